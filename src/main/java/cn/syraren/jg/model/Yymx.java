package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约明细: one appointment of a project. Passed between screens as an Intent extra.
 */
public class Yymx extends TBaseObject implements Serializable {
	/**
	 * Part of the serialized form used for Intent extras. Changing it breaks reading objects
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/** 预约人 */
	private String name;
	/** 预约码 */
	private String sn;
	/** 0 未通知, 1 已通知, 2 已看样, -1 已过期, -2 已取消 */
	private String state;
	/** 提交时间, seconds */
	private long a;
	/** 通知时间, seconds */
	private long k;
	/** chosen on the batch screen; not sent by the server */
	private boolean selected;

	public Yymx(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				name = get(jsonObject, "name");
				sn = get(jsonObject, "sn");
				state = get(jsonObject, "state");
				a = jsonObject.optLong("a");
				// optLong gives 0 for a missing or non-numeric "k", so a 0 time also means no
				// value.
				k = jsonObject.optLong("k");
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

	public String getSn() {
		return sn;
	}

	public String getState() {
		return state;
	}

	public long getA() {
		return a;
	}

	public long getK() {
		return k;
	}

	/**
	 * This flag is not in toString and not read from JSON, so every new object starts unselected.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "Yymx [id=" + id + ", name=" + name + ", sn=" + sn + ", state=" + state + ", a=" + a + ", k=" + k + "]";
	}
}
