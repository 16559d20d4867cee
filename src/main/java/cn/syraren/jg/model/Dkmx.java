/*
 * Parses one loan applicant from a JSON object: id, name, phone and state as strings, and the
 * application time as a long. Only state has a setter, so it is the one field that can change
 * after parsing.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款申请明细: one applicant of a project.
 */
public class Dkmx extends TBaseObject {
	private String id;
	private String name;
	private String phone;
	/** 申请时间, seconds */
	private long a;
	/** 0 未处理, 1 已处理 */
	private String state;

	public Dkmx(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				name = get(jsonObject, "name");
				phone = get(jsonObject, "phone");
				// optLong gives 0 when the key is missing or its value is not a number, so a bad
				// time reads as 0 seconds instead of failing the parse.
				a = jsonObject.optLong("a");
				state = get(jsonObject, "state");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public long getA() {
		return a;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "Dkmx [id=" + id + ", name=" + name + ", phone=" + phone + ", a=" + a + ", state=" + state + "]";
	}
}
