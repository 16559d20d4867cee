package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONException from get is printed and swallowed, so the fields read before the failure stay
 * set and the rest stay null.
 */
public class Mp3 extends TBaseObject {

	/**
	** 主叫
	*/
	private String zj;
	/**
	** 被叫
	*/
	private String bj;
	/**
	** 音频地址
	*/
	private String mp3;
	/**
	** 通话时长
	*/
	private String sc;
	/**
	** 通话时间, seconds
	*/
	private Long a;
	/**
	** 文件类型
	*/
	private String lx;
	public Mp3(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				zj = get(jsonObject, "zj");
				bj = get(jsonObject, "bj");
				mp3 = get(jsonObject, "mp3");
				sc = get(jsonObject, "sc");
				// The time comes from key "a" with optLong, so a missing or non-numeric value
				// becomes 0L, not null. It is null only when the JSON object is null.
				a = jsonObject.optLong("a");
				lx = get(jsonObject, "lx");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getZj() {
		return zj;
	}

	public void setZj(String zj) {
		this.zj = zj;
	}

	public String getBj() {
		return bj;
	}

	public void setBj(String bj) {
		this.bj = bj;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	/**
	 * Returns a boxed Long, so unboxing it throws when the object was built from a null JSON
	 * object.
	 */
	public Long getA() {
		return a;
	}

	public void setA(Long a) {
		this.a = a;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}


	@Override
	public String toString() {
		return "Mp3{" +
			"zj='" + zj + '\'' +
			", bj='" + bj + '\'' +
			", mp3='" + mp3 + '\'' +
			", sc='" + sc + '\'' +
			", a=" + a +
			", lx='" + lx + '\'' +
			'}';
	}

}
