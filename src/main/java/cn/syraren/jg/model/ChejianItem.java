/*
 * Parses one workshop member from a JSON object into four string fields, reading each by key
 * through the inherited get. It then logs the result with log_d using toString. Getters and
 * setters give plain access to the fields.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车间成员. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class ChejianItem extends TBaseObject {

	/**
	** 昵称
	*/
	private String nc;
	/**
	** 上传
	*/
	private String sc;
	/**
	** 总分
	*/
	private String zf;
	/**
	** 分
	*/
	private String f;

	public ChejianItem(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				// All reads sit inside one try, so a JSONException on one key leaves that field
				// and the ones after it unset.
				nc = get(jsonObject, "nc");
				sc = get(jsonObject, "sc");
				zf = get(jsonObject, "zf");
				f = get(jsonObject, "f");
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

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}


	@Override
	public String toString() {
		return "ChejianItem{" +
			"nc='" + nc + '\'' +
			", sc='" + sc + '\'' +
			", zf='" + zf + '\'' +
			", f='" + f + '\'' +
			'}';
	}

}
