/*
 * Builds a user from one JSON object on top of ThreeUser, which receives the same object first.
 * The id, nc, sm, pic, pass, zt, qd and lx strings are then read through the get helper. Unlike
 * the other models here, a JSONException is rethrown as a DataParseException, so a JSON error
 * reaches the caller instead of only being printed.
 */
package cn.syraren.jg.model;

import base.frame.exception.DataParseException;

import com.pelvelor.frameWork.ThreeUser;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends ThreeUser {
    static final long serialVersionUID = 1L;
	/**
	** id
	*/
	private String id;
	/**
	** 昵称
	*/
	private String nc;
	/**
	** 公司
	*/
	private String sm;
	/**
	** 头像 
	*/
	private String pic;
	/**
	** 途径
	*/
	private String pass;
	/**
	** 职务
	*/
	private String zt;
	/**
	** 签到
	*/
	private String qd;
	/**
	** level
	*/
	private String lx;
	public User(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				nc = get(jsonObject, "nc");
				sm = get(jsonObject, "sm");
				pic = get(jsonObject, "pic");
				pass = get(jsonObject, "pass");
				zt = get(jsonObject, "zt");
				qd = get(jsonObject, "qd");
				// A non-null userlx wins over lx. {"lx":"1","userlx":"2"} gives 2, while
				// {"lx":"1"} or {"lx":"1","userlx":null} gives 1.
				if (jsonObject.isNull("userlx")) {
					lx = get(jsonObject, "lx");
				} else {
					lx = get(jsonObject, "userlx");
				}
				// Logged at info level, unlike the debug logging in the other models, once every
				// field is set.
				log_i(toString());
			}
		} catch (JSONException e) {
            throw new DataParseException(e);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getQd() {
		return qd;
	}

	public void setQd(String qd) {
		this.qd = qd;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}


	@Override
	public String toString() {
		// pass is masked because this string is written to the log
		return "User{" +
			"id='" + id + '\'' +
			", nc='" + nc + '\'' +
			", sm='" + sm + '\'' +
			", pic='" + pic + '\'' +
			", pass='" + (pass == null ? null : "******") + '\'' +
			", zt='" + zt + '\'' +
			", qd='" + qd + '\'' +
			", lx='" + lx + '\'' +
			'}';
	}

}
