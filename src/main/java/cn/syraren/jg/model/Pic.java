/*
 * Holds one picture entry: a link url, an image pic and a numeric timestamp a. It is built from
 * JSON and implements Serializable, so the whole object can be written out and read back.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Pic extends TBaseObject implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	** 图片地址
	*/
	private String url;
	/**
	** 图片
	*/
	private String pic;
	/**
	** 时间, seconds (optLong: missing or non-numeric gives 0)
	*/
	private long a;

	public Pic(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				url = get(jsonObject, "url");
				pic = get(jsonObject, "pic");
				// Unlike the string reads, optLong cannot stop parsing, and a numeric string such
				// as "1500000000" is also accepted and becomes 1500000000.
				a = jsonObject.optLong("a");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getA() {
		return a;
	}

	public void setA(long a) {
		this.a = a;
	}


	@Override
	public String toString() {
		return "Pic{" +
			"url='" + url + '\'' +
			", pic='" + pic + '\'' +
			", a=" + a +
			'}';
	}

}
