package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选项. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class TiItemWt extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 内容
	*/
	private String nr;
	/**
	** 是否选中 (set on the screen, not read from JSON)
	*/
	private boolean checked;

	/**
	 * Only id and nr come from JSON. checked always starts false and changes only through
	 * setChecked.
	 */
	public TiItemWt(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				nr = get(jsonObject, "nr");
				// Skipped if either key throws; the object is still returned with the later field
				// null.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}


	@Override
	public String toString() {
		return "TiItemWt{" +
			"id='" + id + '\'' +
			", nr='" + nr + '\'' +
			", checked=" + checked +
			'}';
	}

}
