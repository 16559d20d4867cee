package base.frame.util;

import android.content.Context;

/**
 * Framework stand-in written from its callers: window size in pixels.
 */
public class BaseWindowSize {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
