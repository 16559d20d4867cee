// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class BaseSharedPreferencesUtil {
	/**
	 * All callers share one private file, so keys must be unique across the app.
	 */
	private static final String NAME = "base_frame";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The saved value, or null when nothing is saved under key. */
	public static String get(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	public static void save(Context context, String key, String value) {
		// apply() writes to disk in the background; get() sees the new value at once.
		preferences(context).edit().putString(key, value).apply();
	}
}
