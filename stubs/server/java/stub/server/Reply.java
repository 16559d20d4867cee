// The reply envelope of the stand-in backend: success, error_code, msg, objects (+ pagenum, totalCount).
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A reply is a map written as one JSON object; the factories fill the envelope the app's result classes read. */
public final class Reply extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	/** Lists are paged by 10; page numbers start at "1". */
	public static final int PAGE_SIZE = 10;

	private Reply(boolean success, int code, String msg) {
		put("success", success);
		put("error_code", code);
		put("msg", msg == null ? "" : msg);
	}

	/** Success without objects. */
	public static Reply ok(String msg) {
		Reply r = new Reply(true, 0, msg);
		r.put("objects", new ArrayList<Object>());
		return r;
	}

	/** Success with a list of objects (a single object is a one-element list). */
	public static Reply ok(List<?> objects) {
		Reply r = new Reply(true, 0, "");
		r.put("objects", objects == null ? new ArrayList<Object>() : objects);
		return r;
	}

	/** One page of a list: the items of the page, the page size and the total number of records. */
	public static Reply okPage(List<?> pageItems, int pagenum, int totalCount) {
		Reply r = ok(pageItems);
		r.put("pagenum", pagenum);
		r.put("totalCount", totalCount);
		return r;
	}

	/** Page number {@code page} ("1" first; empty or bad means "1") of the whole list {@code all}, by PAGE_SIZE. */
	public static Reply okPage(List<?> all, String page) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page.trim()));
		} catch (RuntimeException e) {
			// no page given: first page
		}
		int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
		int to = Math.min(all.size(), from + PAGE_SIZE);
		return okPage(new ArrayList<Object>(all.subList(from, to)), PAGE_SIZE, all.size());
	}

	/** An ordinary failure (error_code 1) with the message the app shows. */
	public static Reply fail(String msg) {
		return new Reply(false, 1, msg);
	}

	/** A failure with a code that has a meaning in the app (200, 404, 102, 106). */
	public static Reply fail(int code, String msg) {
		return new Reply(false, code, msg);
	}

	/** The reply for an act a module does not serve (error_code 404). */
	public static Reply unknownAct(Request r) {
		return fail(404, "unknown act '" + r.act() + "' in " + r.module);
	}

	/** Adds a result-specific top-level key (e.g. "time", "ano", "title"). */
	public Reply with(String key, Object value) {
		put(key, value);
		return this;
	}

	public String toJson() {
		return Json.write(this);
	}
}
