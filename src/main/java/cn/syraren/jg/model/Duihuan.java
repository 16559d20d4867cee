/*
 * Parses one exchange item from a JSON object into eight string fields read by key through the
 * inherited get. Among them, f and the remaining count num are kept as text, not numbers. toString
 * lists every field and is what log_d records after parsing. Every field has both a getter and a
 * setter, so any of them can be changed after parsing.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Duihuan extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 标题
	*/
	private String title;
	/**
	** 图片
	*/
	private String pic;
	/**
	** 生命值
	*/
	private String f;
	/**
	** 剩余数量
	*/
	private String num;
	/**
	** 内容
	*/
	private String nr;
	/**
	** 兑换时间
	*/
	private String a;
	/**
	** 状态
	*/
	private String zt;

	public Duihuan(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			// A null object leaves all eight fields null; a JSONException on one key leaves that
			// key and the later ones null.
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				pic = get(jsonObject, "pic");
				f = get(jsonObject, "f");
				num = get(jsonObject, "num");
				nr = get(jsonObject, "nr");
				// The exchange time a is stored as the server's text, unchanged.
				a = get(jsonObject, "a");
				zt = get(jsonObject, "zt");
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}


	@Override
	public String toString() {
		return "Duihuan{" +
			"id='" + id + '\'' +
			", title='" + title + '\'' +
			", pic='" + pic + '\'' +
			", f='" + f + '\'' +
			", num='" + num + '\'' +
			", nr='" + nr + '\'' +
			", a='" + a + '\'' +
			", zt='" + zt + '\'' +
			'}';
	}

}
