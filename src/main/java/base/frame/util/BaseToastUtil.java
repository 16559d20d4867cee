// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class BaseToastUtil {

	public static void showShortToast(Context context, String text) {
		// Must be called on a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
