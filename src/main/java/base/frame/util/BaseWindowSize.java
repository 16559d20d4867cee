// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.util;

import android.content.Context;

/**
 * Window size in pixels.
 */
public class BaseWindowSize {

	public static int getWidth(Context context) {
		// Taken from the display metrics, not a view, so it follows the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
