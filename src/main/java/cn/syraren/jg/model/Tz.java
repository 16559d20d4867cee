/*
 * Holds one notice: id, title, short description ms, time a and full content nr. Each is a string
 * read from JSON and can be changed through a setter.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Tz extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 标题
	*/
	private String title;
	/**
	** 描述
	*/
	private String ms;
	/**
	** 时间
	*/
	private String a;
	/**
	** 内容
	*/
	private String nr;

	/**
	 * Reads the five keys in field order; ms and nr are separate keys, so either may be null while
	 * the other is set.
	 */
	public Tz(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				ms = get(jsonObject, "ms");
				a = get(jsonObject, "a");
				nr = get(jsonObject, "nr");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	/**
	 * Returns the time exactly as sent, as a string; unlike the long a in Pic, no numeric
	 * conversion is applied.
	 */
	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}


	@Override
	public String toString() {
		return "Tz{" +
			"id='" + id + '\'' +
			", title='" + title + '\'' +
			", ms='" + ms + '\'' +
			", a='" + a + '\'' +
			", nr='" + nr + '\'' +
			'}';
	}

}
