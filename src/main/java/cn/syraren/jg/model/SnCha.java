/*
 * Holds the appointment returned by a code lookup: id, project, person, time and a state code. All
 * five are strings read once from JSON, and there are getters only, so the object does not change
 * after construction.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约码查询: the appointment found by its code.
 */
public class SnCha extends TBaseObject {
	/** 预约id */
	private String id;
	/** 项目名称 */
	private String xm;
	/** 预约人 */
	private String name;
	/** 预约时间, seconds */
	private String a;
	/** 0 未通知, 1 已通知, 2 已看样, -1 已过期 */
	private String state;

	/**
	 * Reads id, xm, name, a and state in that order; a JSONException leaves the later fields null.
	 */
	public SnCha(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				xm = get(jsonObject, "xm");
				name = get(jsonObject, "name");
				a = get(jsonObject, "a");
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

	public String getXm() {
		return xm;
	}

	public String getName() {
		return name;
	}

	public String getA() {
		return a;
	}

	/**
	 * Returns the state code as text, for example "-1", so callers compare strings rather than
	 * numbers.
	 */
	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "SnCha [id=" + id + ", xm=" + xm + ", name=" + name + ", a=" + a + ", state=" + state + "]";
	}
}
