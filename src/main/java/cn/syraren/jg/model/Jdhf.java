/*
 * Holds one reply read from a JSON object with optString, so unlike the get-based models it has no
 * try block and declares no exception. Key a fills author, which getA and setA expose; every other
 * field shares its key's name, and toString labels author as a.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;

import org.json.JSONObject;

public class Jdhf extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 提问人id
	*/
	private String uid;
	/**
	** pid
	*/
	private String pid;
	/**
	** 回复内容
	*/
	private String nr;
	/**
	** 回复人
	*/
	private String author;
	/**
	** 昵称
	*/
	private String nc;
	/**
	** 回复人头像
	*/
	private String pic;
	/**
	** 回复时间
	*/
	private String time;
	/**
	 * With a null object every field stays null and nothing is logged. With an object, a missing
	 * key gives the empty string that optString returns by default, never null.
	 */
	public Jdhf(JSONObject jsonObject) {
		super();
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			uid = jsonObject.optString("uid");
			pid = jsonObject.optString("pid");
			nr = jsonObject.optString("nr");
			author = jsonObject.optString("a");
			nc = jsonObject.optString("nc");
			pic = jsonObject.optString("pic");
			time = jsonObject.optString("time");
			log_d(toString());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public String getA() {
		return author;
	}

	public void setA(String author) {
		this.author = author;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}


	/**
	 * Built from the fields after parsing, so this is also the debug line the constructor writes.
	 */
	@Override
	public String toString() {
		return "Jdhf{" +
			"id='" + id + '\'' +
			", uid='" + uid + '\'' +
			", pid='" + pid + '\'' +
			", nr='" + nr + '\'' +
			", a='" + author + '\'' +
			", nc='" + nc + '\'' +
			", pic='" + pic + '\'' +
			", time='" + time + '\'' +
			'}';
	}

}
