/*
 * Carries a set of counts from the backend as text. The constructor reads them from one JSON
 * object into twelve string fields, read-only getters expose them, and toString prints them all
 * for the debug log.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计: figures counted by the backend, each a number as text. fy courts; x1-x4 projects (all, 公告中,
 * 已成交, 已流拍); y1-y6 appointments (all, 未通知, 已通知, 已看样, 已过期, 已取消); y7 loan applications.
 */
public class Tj extends TBaseObject {
	private String fy;
	private String x1, x2, x3, x4;
	private String y1, y2, y3, y4, y5, y6, y7;

	/**
	 * Each key matches its field name; values are kept as String, so a count must be parsed before
	 * any arithmetic.
	 */
	public Tj(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				fy = get(jsonObject, "fy");
				x1 = get(jsonObject, "x1");
				x2 = get(jsonObject, "x2");
				x3 = get(jsonObject, "x3");
				x4 = get(jsonObject, "x4");
				y1 = get(jsonObject, "y1");
				y2 = get(jsonObject, "y2");
				y3 = get(jsonObject, "y3");
				y4 = get(jsonObject, "y4");
				y5 = get(jsonObject, "y5");
				y6 = get(jsonObject, "y6");
				y7 = get(jsonObject, "y7");
				// Runs only after all twelve reads succeed; a JSONException skips this call and
				// leaves every field after the failing one null.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getFy() {
		return fy;
	}

	public String getX1() {
		return x1;
	}

	public String getX2() {
		return x2;
	}

	public String getX3() {
		return x3;
	}

	public String getX4() {
		return x4;
	}

	public String getY1() {
		return y1;
	}

	public String getY2() {
		return y2;
	}

	public String getY3() {
		return y3;
	}

	public String getY4() {
		return y4;
	}

	public String getY5() {
		return y5;
	}

	public String getY6() {
		return y6;
	}

	public String getY7() {
		return y7;
	}

	@Override
	public String toString() {
		return "Tj [fy=" + fy + ", x1=" + x1 + ", x2=" + x2 + ", x3=" + x3 + ", x4=" + x4 + ", y1=" + y1 + ", y2=" + y2
				+ ", y3=" + y3 + ", y4=" + y4 + ", y5=" + y5 + ", y6=" + y6 + ", y7=" + y7 + "]";
	}
}
