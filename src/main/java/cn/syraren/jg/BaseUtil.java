package cn.syraren.jg;

import android.content.Context;
import android.provider.Settings;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.model.User;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * App-wide helpers: the saved login, dp/sp conversion and date text. Timestamps are seconds since
 * the epoch.
 */
public class BaseUtil {

	/**
	 * Saves the logged-in user into the preferences that the screens and requests read.
	 */
	public static void saveUser(Context context, User user) {
		// Every field is overwritten on each login, so nothing from an earlier user survives.
		BaseSharedPreferencesUtil.save(context, "uid", user.getId());
		BaseSharedPreferencesUtil.save(context, "nc", user.getNc());
		BaseSharedPreferencesUtil.save(context, "pic", user.getPic());
		BaseSharedPreferencesUtil.save(context, "sm", user.getSm());
		BaseSharedPreferencesUtil.save(context, "lx", user.getLx());
		// 角色
		BaseSharedPreferencesUtil.save(context, "type", user.getZt());
	}

	/**
	 * Clears the saved login.
	 */
	public static void clientLoginout(Context context) {
		// Only uid and password are blanked; name, picture, role and the rest stay until the next
		// saveUser overwrites them.
		BaseSharedPreferencesUtil.save(context, "uid", "");
		BaseSharedPreferencesUtil.save(context, "password", "");
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * True when a file exists at the path (false for null or an empty path).
	 */
	public static boolean fileIsExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * @param seconds seconds since the epoch
	 * @param pattern e.g. "yyyy-MM-dd HH:mm"
	 */
	public static String timeStamp2Date(long seconds, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// A new formatter on each call, working in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Multiplying by 1000 turns seconds into the milliseconds Date takes; the product is a
		// long, so it does not overflow.
		return sdf.format(new Date(seconds * 1000));
	}

	/**
	 * @param seconds seconds since the epoch
	 * @return the day of the week, e.g. "星期一"
	 */
	public static String timeStamp2Week(long seconds) {
		String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one and the array
		// starting with Sunday.
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Today as yyyy-MM-dd: the pedometer's key for today's steps and the date they are uploaded for.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The device's id (ANDROID_ID), sent with the uploaded steps.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Turns a date such as "2024-3-7" into the calendar's form "2024-03-07".
	 */
	public static String strToDateFormat(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing is lenient, so single digits pass and out-of-range parts roll over: "2024-13-01"
		// gives "2025-01-01". Text that does not start with a date throws.
		return sdf.format(sdf.parse(date));
	}

	/**
	 * Re-formats a date string with the given pattern; a string that does not fit is returned as is.
	 */
	public static String formatStringToString(String date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return sdf.format(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}

	/**
	 * The time allowed for one quiz level, as {minutes, seconds}: 10 minutes (TiListActivity counts
	 * the time used from 600 seconds).
	 */
	public static long[] getTime() {
		return new long[] {10, 0};
	}

	/**
	 * A number from 0 to 99 in Chinese numerals, e.g. "1" gives "一" and "12" gives "十二"; other
	 * text is returned as is.
	 */
	public static String toChinese(String number) {
		String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
		int n;
		try {
			// A null number throws NullPointerException in trim; it is caught with the parse
			// failures, so null comes back as null.
			n = Integer.parseInt(number.trim());
		} catch (RuntimeException e) {
			return number;
		}
		if (n < 0 || n > 99) {
			return number;
		}
		if (n < 10) {
			return digits[n];
		}
		// A tens digit of 1 is left out: 10 gives 十, 12 gives 十二, 20 gives 二十, 35 gives 三十五.
		return (n / 10 == 1 ? "" : digits[n / 10]) + "十" + (n % 10 == 0 ? "" : digits[n % 10]);
	}

}
