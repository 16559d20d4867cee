/*
 * Holds the current user's own place in the walking ranking: name, avatar, place pm and steps bu,
 * parsed from the u object of a ranking page.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的排名. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class ZouPmU extends TBaseObject {

	/**
	** 昵称
	*/
	private String username;
	/**
	** 头像
	*/
	private String pic;
	/**
	** 名次
	*/
	private String pm;
	/**
	** 步数
	*/
	private String bu;

	/**
	 * Unlike ZouPmItem, the avatar is read from the key pic, not userpic, and the place pm is read
	 * as well; reading userpic here would not pick up the avatar.
	 */
	public ZouPmU(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				username = get(jsonObject, "username");
				pic = get(jsonObject, "pic");
				pm = get(jsonObject, "pm");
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Returns the place as text, for example "3", exactly as read from the JSON.
	 */
	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}


	@Override
	public String toString() {
		return "ZouPmU{" +
			"username='" + username + '\'' +
			", pic='" + pic + '\'' +
			", pm='" + pm + '\'' +
			", bu='" + bu + '\'' +
			'}';
	}

}
