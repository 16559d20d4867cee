/*
 * Parses one score entry from a JSON object into four string fields, each read by key through the
 * inherited get, and logs the parsed object. The fields are plain text with getters and setters;
 * nothing is converted to a number here.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩项. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class CjItem extends TBaseObject {

	/**
	** 关
	*/
	private String g;
	/**
	** 用时
	*/
	private String ys;
	/**
	** 分
	*/
	private String f;
	/**
	** 状态
	*/
	private String zt;

	public CjItem(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				g = get(jsonObject, "g");
				ys = get(jsonObject, "ys");
				f = get(jsonObject, "f");
				zt = get(jsonObject, "zt");
				// log_d prints toString, so the logged line shows every field as parsed, nulls
				// included.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getYs() {
		return ys;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}


	@Override
	public String toString() {
		return "CjItem{" +
			"g='" + g + '\'' +
			", ys='" + ys + '\'' +
			", f='" + f + '\'' +
			", zt='" + zt + '\'' +
			'}';
	}

}
