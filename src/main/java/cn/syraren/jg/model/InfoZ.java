/*
 * Wraps one like record as four strings: nickname nc, time, content t and type lx. They are copied
 * from a JSON object once in the constructor and later read or replaced through accessors.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class InfoZ extends TBaseObject {

	/**
	** 昵称
	*/
	private String nc;
	/**
	** 时间
	*/
	private String time;
	/**
	** 内容
	*/
	private String t;
	/**
	** 类型
	*/
	private String lx;

	/**
	 * Reads nc, time, t and lx in that order; time is kept as the raw string, with no date
	 * conversion done in this class.
	 */
	public InfoZ(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				nc = get(jsonObject, "nc");
				time = get(jsonObject, "time");
				t = get(jsonObject, "t");
				lx = get(jsonObject, "lx");
				// Reached only when the object was non-null and every read before it succeeded.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}


	@Override
	public String toString() {
		return "InfoZ{" +
			"nc='" + nc + '\'' +
			", time='" + time + '\'' +
			", t='" + t + '\'' +
			", lx='" + lx + '\'' +
			'}';
	}

}
