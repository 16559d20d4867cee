/*
 * Holds five strings read from one JSON object through the base class's get helper, with keys
 * tree, sm, rs, jr and my each filling the field of the same name.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Tree extends TBaseObject {

	/**
	** 章节树
	*/
	private String tree;
	/**
	** 说明书
	*/
	private String sm;
	/**
	** 认识交规
	*/
	private String rs;
	/**
	** 交规测试
	*/
	private String jr;
	/**
	** 交规模拟
	*/
	private String my;
	/**
	 * A null object leaves all five fields null and logs nothing. A JSONException is printed and
	 * swallowed, leaving null every field from the failing key onward.
	 */
	public Tree(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				tree = get(jsonObject, "tree");
				sm = get(jsonObject, "sm");
				rs = get(jsonObject, "rs");
				jr = get(jsonObject, "jr");
				my = get(jsonObject, "my");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getJr() {
		return jr;
	}

	public void setJr(String jr) {
		this.jr = jr;
	}

	public String getMy() {
		return my;
	}

	public void setMy(String my) {
		this.my = my;
	}


	/**
	 * Written to the debug log at the end of the constructor.
	 */
	@Override
	public String toString() {
		return "Tree{" +
			"tree='" + tree + '\'' +
			", sm='" + sm + '\'' +
			", rs='" + rs + '\'' +
			", jr='" + jr + '\'' +
			", my='" + my + '\'' +
			'}';
	}

}
