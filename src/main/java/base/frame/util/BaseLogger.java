// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class BaseLogger {

	public static void d(String tag, String msg) {
		// A null message reaches Log as the text "null".
		Log.d(tag, String.valueOf(msg));
	}
}
