/*
 * Holds one entry of four strings: picture, title, type code lx and link. The constructor fills
 * them from a JSON object, getter and setter pairs expose them, and toString supplies the text for
 * the debug log call after parsing.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Hd extends TBaseObject {

	/**
	** 图片
	*/
	private String pic;
	/**
	** 标题
	*/
	private String title;
	/**
	** 类型
	*/
	private String lx;
	/**
	** 链接
	*/
	private String url;

	/**
	 * Reads pic, title, lx and url in that order; a JSONException stops the sequence, so only the
	 * keys read before it are set and the rest stay null.
	 */
	public Hd(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				pic = get(jsonObject, "pic");
				title = get(jsonObject, "title");
				lx = get(jsonObject, "lx");
				url = get(jsonObject, "url");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public String toString() {
		return "Hd{" +
			"pic='" + pic + '\'' +
			", title='" + title + '\'' +
			", lx='" + lx + '\'' +
			", url='" + url + '\'' +
			'}';
	}

}
