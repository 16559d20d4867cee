/*
 * Holds one deduction entry as two strings, time and title, taken from a JSON object and exposed
 * through getters and setters.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扣分. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Koufen extends TBaseObject {

	/**
	** 时间
	*/
	private String time;
	/**
	** 标题
	*/
	private String title;

	/**
	 * Only time and title are read and any other keys are ignored; a null object gives an entry
	 * whose getters both return null.
	 */
	public Koufen(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				time = get(jsonObject, "time");
				title = get(jsonObject, "title");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String toString() {
		return "Koufen{" +
			"time='" + time + '\'' +
			", title='" + title + '\'' +
			'}';
	}

}
