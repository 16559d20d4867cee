/*
 * Turns one JSON object into a notice entry holding an id and a title, with plain getters and
 * setters around them.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Gg extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 标题
	*/
	private String title;

	/**
	 * Reads id and then title; if a read throws a JSONException, the fields read before it keep
	 * their values and the later ones stay null.
	 */
	public Gg(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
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


	@Override
	public String toString() {
		return "Gg{" +
			"id='" + id + '\'' +
			", title='" + title + '\'' +
			'}';
	}

}
