/*
 * Holds one check-in day as two strings, the date in data and the mood in xq, read from a JSON
 * object.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class QdList extends TBaseObject {

	/**
	** 日期
	*/
	private String data;
	/**
	** 心情
	*/
	private String xq;

	/**
	 * The date is read from the key "data", matching the field name; xq is read second, so an
	 * error on the first key leaves both null.
	 */
	public QdList(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				data = get(jsonObject, "data");
				xq = get(jsonObject, "xq");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}


	@Override
	public String toString() {
		return "QdList{" +
			"data='" + data + '\'' +
			", xq='" + xq + '\'' +
			'}';
	}

}
