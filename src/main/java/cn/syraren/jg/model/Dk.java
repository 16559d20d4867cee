/*
 * Parses a loan-application project from a JSON object into four strings read by key through the
 * inherited get. The fields are read-only after parsing, with getters and no setters.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款申请: a project with loan applications and their count (sl).
 */
public class Dk extends TBaseObject {
	/** 项目id */
	private String id;
	private String title;
	/** 申请数 */
	private String sl;
	/** 案号 */
	private String ano;

	public Dk(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			// A null object leaves every field null; a JSONException stops parsing at that key and
			// is printed, not thrown.
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				sl = get(jsonObject, "sl");
				ano = get(jsonObject, "ano");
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

	public String getSl() {
		return sl;
	}

	public String getAno() {
		return ano;
	}

	@Override
	public String toString() {
		return "Dk [id=" + id + ", title=" + title + ", sl=" + sl + ", ano=" + ano + "]";
	}
}
