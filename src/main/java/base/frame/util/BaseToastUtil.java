package base.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Framework stand-in written from its callers: short toasts.
 */
public class BaseToastUtil {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
