/*
 * Holds one row of the walking ranking: name, avatar link and step count, all strings read from
 * one element of the ranking array.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排名项. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class ZouPmItem extends TBaseObject {

	/**
	** 昵称
	*/
	private String username;
	/**
	** 头像
	*/
	private String userpic;
	/**
	** 步数
	*/
	private String bu;

	/**
	 * ZouPm builds one of these for each array element; the constructor reads username, userpic
	 * and bu in that order.
	 */
	public ZouPmItem(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				username = get(jsonObject, "username");
				userpic = get(jsonObject, "userpic");
				bu = get(jsonObject, "bu");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	/**
	 * Returns the step count as text; sorting or summing steps needs a parse to a number first.
	 */
	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}


	@Override
	public String toString() {
		return "ZouPmItem{" +
			"username='" + username + '\'' +
			", userpic='" + userpic + '\'' +
			", bu='" + bu + '\'' +
			'}';
	}

}
