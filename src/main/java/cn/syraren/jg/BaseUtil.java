package cn.syraren.jg;

import android.content.Context;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.model.User;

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
		BaseSharedPreferencesUtil.save(context, "uid", "");
		BaseSharedPreferencesUtil.save(context, "password", "");
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * @param seconds seconds since the epoch
	 * @param pattern e.g. "yyyy-MM-dd HH:mm"
	 */
	public static String timeStamp2Date(long seconds, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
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
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Turns a date such as "2024-3-7" into the calendar's form "2024-03-07".
	 */
	public static String strToDateFormat(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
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

}
