package base.frame.util;

import android.util.Log;

/**
 * Framework stand-in written from its callers: debug logging.
 */
public class BaseLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
