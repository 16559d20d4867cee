// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of the models and listeners (JSON reading, empty check, logging).
 */
public class TBaseObject {

	/** The value of key as a string, or null when the key is missing or JSON null. */
	public String get(JSONObject json, String key) throws JSONException {
		if (json == null || !json.has(key) || json.isNull(key))
			return null;
		// getString also returns numbers and booleans as their text.
		return json.getString(key);
	}

	/** True for null, an empty or blank string, and the text "null". */
	public boolean isNull(String s) {
		// Trimmed first, so " null " also counts; the check is case-sensitive, so "NULL" does not.
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public void log_d(String msg) {
		// The tag is the runtime class, so subclasses log under their own name; a null message
		// logs as "null".
		Log.d(getClass().getName(), String.valueOf(msg));
	}

	public void log_i(String msg) {
		Log.i(getClass().getName(), String.valueOf(msg));
	}

	public void log_e(String msg) {
		Log.e(getClass().getName(), String.valueOf(msg));
	}
}
