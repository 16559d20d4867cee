package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排名规则. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Pmgz extends TBaseObject {

	/**
	** 内容
	*/
	private String nr;

	/**
	 * Holds only the rule text nr. A null object or a JSONException leaves it null, so callers
	 * showing it must handle null.
	 */
	public Pmgz(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				nr = get(jsonObject, "nr");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}


	@Override
	public String toString() {
		return "Pmgz{" +
			"nr='" + nr + '\'' +
			'}';
	}

}
