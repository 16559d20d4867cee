/*
 * Holds one project row with its pending appointment counts: id, title, tz and ky, all parsed as
 * strings from JSON and exposed through getters only.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待处理预约: a project with appointments waiting to be notified (tz) or viewed (ky).
 */
public class Yy extends TBaseObject {
	/** 项目id */
	private String id;
	/** 项目标题 */
	private String title;
	/** 待通知数 */
	private String tz;
	/** 待看样数 */
	private String ky;

	public Yy(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				tz = get(jsonObject, "tz");
				ky = get(jsonObject, "ky");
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

	/**
	 * If the constructor got null or failed before reading this key, this returns null rather than
	 * a count.
	 */
	public String getTz() {
		return tz;
	}

	public String getKy() {
		return ky;
	}

	@Override
	public String toString() {
		return "Yy [id=" + id + ", title=" + title + ", tz=" + tz + ", ky=" + ky + "]";
	}
}
