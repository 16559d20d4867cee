/*
 * Holds one row of the supervisor ranking: place pm, nickname nc and score f, all kept as text.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监督长排名. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Jdpm extends TBaseObject {

	/**
	** 名次
	*/
	private String pm;
	/**
	** 昵称
	*/
	private String nc;
	/**
	** 分
	*/
	private String f;

	/**
	 * Reads the three keys in field order; a null argument builds an empty row whose toString
	 * shows pm='null', nc='null' and f='null'.
	 */
	public Jdpm(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				pm = get(jsonObject, "pm");
				nc = get(jsonObject, "nc");
				f = get(jsonObject, "f");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}


	@Override
	public String toString() {
		return "Jdpm{" +
			"pm='" + pm + '\'' +
			", nc='" + nc + '\'' +
			", f='" + f + '\'' +
			'}';
	}

}
