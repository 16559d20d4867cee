package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到记录 (xm.php act=qd_list). A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Qd extends TBaseObject {

	/**
	** 标题
	*/
	private String w;
	/**
	** 地点
	*/
	private String addr;
	/**
	** 签到时间 (seconds since the epoch)
	*/
	private String a;

	public Qd(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				w = get(jsonObject, "w");
				addr = get(jsonObject, "addr");
				// The time stays a string here, not a long as in Dz or Yymx, so it must be parsed
				// before use.
				a = get(jsonObject, "a");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getW() {
		return w;
	}

	public String getAddr() {
		return addr;
	}

	public String getA() {
		return a;
	}

	@Override
	public String toString() {
		return "Qd{" +
			"w='" + w + '\'' +
			", addr='" + addr + '\'' +
			", a='" + a + '\'' +
			'}';
	}

}
