/*
 * Holds one question read from a JSON object with optString, with no try block and no declared
 * exception. Several fields take a differently named key: z fills likes, c fills comments, a fills
 * answer and lm fills lx. The accessors for the first three (getZ, getC, getA) follow the key
 * rather than the field, and toString prints those key names too.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;

import org.json.JSONObject;

public class Jdwt extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 提问人id
	*/
	private String uid;
	/**
	** 科目id
	*/
	private String cid;
	/**
	** pid
	*/
	private String pid;
	/**
	** 提问内容
	*/
	private String nr;
	/**
	** 赞数目
	*/
	private String likes;
	/**
	** 评论数目
	*/
	private String comments;
	/**
	** 在线回复数目
	*/
	private String answer;
	private String nc;
	private String time;
	private String hf;
	/**
	 * Filled from key lm, not lx.
	 */
	private String lx;
	private String zg;
	/**
	 * A null object leaves every field null and skips the log. Otherwise each missing key becomes
	 * the empty string that optString returns by default, so callers see either null or a string
	 * and never an exception.
	 */
	public Jdwt(JSONObject jsonObject) {
		super();
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			uid = jsonObject.optString("uid");
			cid = jsonObject.optString("cid");
			pid = jsonObject.optString("pid");
			nr = jsonObject.optString("nr");
			likes = jsonObject.optString("z");
			comments = jsonObject.optString("c");
			answer = jsonObject.optString("a");
			nc = jsonObject.optString("nc");
			time = jsonObject.optString("time");
			hf = jsonObject.optString("hf");
			lx = jsonObject.optString("lm");
			zg = jsonObject.optString("zg");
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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getZ() {
		return likes;
	}

	public void setZ(String likes) {
		this.likes = likes;
	}

	public String getC() {
		return comments;
	}

	public void setC(String comments) {
		this.comments = comments;
	}

	public String getA() {
		return answer;
	}

	public void setA(String answer) {
		this.answer = answer;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHf() {
		return hf;
	}

	public void setHf(String hf) {
		this.hf = hf;
	}

	/**
	 * Returns the value read from key lm.
	 */
	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getZg() {
		return zg;
	}

	public void setZg(String zg) {
		this.zg = zg;
	}


	/**
	 * Logged by the constructor once all thirteen fields are set.
	 */
	@Override
	public String toString() {
		return "Jdwt{" +
			"id='" + id + '\'' +
			", uid='" + uid + '\'' +
			", cid='" + cid + '\'' +
			", pid='" + pid + '\'' +
			", nr='" + nr + '\'' +
			", z='" + likes + '\'' +
			", c='" + comments + '\'' +
			", a='" + answer + '\'' +
			", nc='" + nc + '\'' +
			", time='" + time + '\'' +
			", hf='" + hf + '\'' +
			", lx='" + lx + '\'' +
			", zg='" + zg + '\'' +
			'}';
	}

}
