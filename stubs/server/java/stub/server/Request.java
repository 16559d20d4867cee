// A request to the stand-in backend: module file name, form fields and uploaded files (as URLs).
package stub.server;

import java.util.Collections;
import java.util.Map;

public final class Request {
	/** File name of the module, e.g. "user.php". */
	public final String module;
	/** Form fields (query string, url-encoded body or multipart fields). */
	public final Map<String, String> params;
	/** Multipart file fields: field name to the URL the stored file is served at. */
	public final Map<String, String> files;

	Request(String module, Map<String, String> params, Map<String, String> files) {
		this.module = module;
		this.params = Collections.unmodifiableMap(params);
		this.files = Collections.unmodifiableMap(files);
	}

	/** The "act" field, "" when absent. */
	public String act() {
		return get("act");
	}

	/** A form field, "" when absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** URL of the file uploaded in this field, null when none was sent. */
	public String file(String field) {
		return files.get(field);
	}

	@Override
	public String toString() {
		return module + " " + params + (files.isEmpty() ? "" : " files " + files);
	}
}
