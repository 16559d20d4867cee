// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import android.content.Context;
import android.content.pm.PackageManager;

import base.frame.util.BaseSharedPreferencesUtil;

/**
 * App version and the third-party-save flag.
 */
public class ThreeUtil {
	private static final String THIRD_SAVE = "third_save";

	/** The installed versionName ("" when unknown). */
	public static String getAppVersionForSever(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A package without a versionName also yields "", so callers never get null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** True when the server's dotted version ("1.10.2") is newer than the current one. */
	public static boolean isNeedUpDate(String current, String server) {
		// An empty server version is never newer. Missing parts count as 0, so "2" and "2.0" are
		// equal. "1.9" against "1.10.2" is true because 10 > 9.
		if (server == null || server.trim().length() == 0)
			return false;
		// A null current version compares as all zeros.
		String[] c = current == null ? new String[0] : current.trim().split("\\.");
		String[] s = server.trim().split("\\.");
		for (int i = 0; i < Math.max(c.length, s.length); i++) {
			int a = i < c.length ? number(c[i]) : 0;
			int b = i < s.length ? number(s[i]) : 0;
			if (a != b)
				return b > a;
		}
		return false;
	}

	/** The leading digits of part, 0 when there are none. */
	private static int number(String part) {
		int n = 0;
		// Stops once n reaches 100000000, so n is at most 999999999 and cannot overflow an int.
		// "2beta" reads as 2.
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && n < 100000000; i++)
			n = n * 10 + (part.charAt(i) - '0');
		return n;
	}

	public static boolean isThirdSave(Context context) {
		return "true".equals(BaseSharedPreferencesUtil.get(context, THIRD_SAVE));
	}

	public static void setThirdSave(Context context, boolean thirdSave) {
		BaseSharedPreferencesUtil.save(context, THIRD_SAVE, String.valueOf(thirdSave));
	}
}
