/*
 * Holds the walking goal: a target step count bu and an introduction text js, both strings read
 * from JSON.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健步走目标. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class ZouZ extends TBaseObject {

	/**
	** 目标步数
	*/
	private String bu;
	/**
	** 介绍
	*/
	private String js;

	/**
	 * Reads bu and then js; a null object leaves both null and skips the log call, so both getters
	 * return null.
	 */
	public ZouZ(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				bu = get(jsonObject, "bu");
				js = get(jsonObject, "js");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}


	@Override
	public String toString() {
		return "ZouZ{" +
			"bu='" + bu + '\'' +
			", js='" + js + '\'' +
			'}';
	}

}
