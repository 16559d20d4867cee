package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处置记录: one disposal record of an unsold lot (what was done, and when).
 */
public class Dz extends TBaseObject {
	private String id;
	/** 处置内容 */
	private String title;
	/** 时间, seconds (optLong: missing or non-numeric gives 0) */
	private long a;

	/**
	 * A null object leaves id and title null and a at 0. A JSONException is printed, not thrown,
	 * so a half-read record can be returned.
	 */
	public Dz(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				a = jsonObject.optLong("a");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getA() {
		return a;
	}

	@Override
	public String toString() {
		return "Dz [id=" + id + ", title=" + title + ", a=" + a + "]";
	}
}
