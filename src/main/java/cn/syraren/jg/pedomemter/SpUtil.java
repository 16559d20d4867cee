package cn.syraren.jg.pedomemter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pedometer's counts: step totals by day (key: BaseUtil.getCurrentDate(), yyyy-MM-dd) in the
 * preferences file "pedometer". BaseApplication sets it up when the app starts.
 */
public class SpUtil {
	private static SpUtil instance;
	private final SharedPreferences sp;

	private SpUtil(Context context) {
		sp = context.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the application context, so the instance holds no activity; a later call replaces the
	 * instance.
	 */
	public static void init(Context context) {
		instance = new SpUtil(context.getApplicationContext());
	}

	/**
	 * Null until init has run.
	 */
	public static SpUtil getInstance() {
		return instance;
	}

	public int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public void putInt(String key, int value) {
		// apply writes to disk in the background; a getInt right after already sees the new value.
		sp.edit().putInt(key, value).apply();
	}
}
