// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.net;

import base.frame.exception.DataParseException;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One request (id, URL, form fields, files) and how its reply is read.
 */
public abstract class BaseNetTask {
	private int id;
	private String path;
	private HashMap<String, String> params;
	private HashMap<String, String> files;

	/**
	 * @param files form field name to local file path; a non-empty map sends the request as multipart/form-data
	 */
	public BaseNetTask(int id, String path, HashMap<String, String> params, HashMap<String, String> files) {
		this.id = id;
		this.path = path;
		// Null maps become empty, so getParams and getFiles never return null.
		this.params = params == null ? new HashMap<String, String>() : params;
		// The maps are kept, not copied; changes made before executeTask are still sent.
		this.files = files == null ? new HashMap<String, String>() : files;
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getFiles() {
		return files;
	}

	/** Turns the whole reply JSON into the result object (a BaseResult subclass). */
	public abstract Object parse(JSONObject json) throws DataParseException;
}
