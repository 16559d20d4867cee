/*
 * Holds one question item read from a JSON object. Eight string fields come through the base
 * class's get helper, and each element of the wt array becomes a TiItemWt, in order. Keys g, f and
 * a fill grade, score and analysis, and the accessors getG, getF and getA keep the key names. The
 * constructor does all the parsing and logs toString when it finishes.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiItem extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** pid
	*/
	private String pid;
	/**
	** 年级
	*/
	private String grade;
	/**
	** 类型
	*/
	private String lx;
	/**
	** 题目
	*/
	private String title;
	/**
	** 答案
	*/
	private String da;
	/**
	 * Filled from key f.
	 */
	private String score;
	/**
	** 解析
	*/
	private String analysis;
	private ArrayList<TiItemWt> wt = new ArrayList<TiItemWt>();
	/**
	 * A null object leaves the fields null and wt empty. A JSONException is only printed, so an
	 * element that fails part way through wt keeps the items already added and skips the log line.
	 */
	public TiItem(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				pid = get(jsonObject, "pid");
				grade = get(jsonObject, "g");
				lx = get(jsonObject, "lx");
				title = get(jsonObject, "title");
				da = get(jsonObject, "da");
				score = get(jsonObject, "f");
				analysis = get(jsonObject, "a");
				// wt is read only when the key has a non-null value that also passes the base
				// isNull check on its string form.
				if (!jsonObject.isNull("wt") && !isNull(jsonObject.getString("wt"))) {
					JSONArray jsonList = jsonObject.getJSONArray("wt");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						wt.add(new TiItemWt(jsonList.getJSONObject(i)));
					}
				}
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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getG() {
		return grade;
	}

	public void setG(String grade) {
		this.grade = grade;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getF() {
		return score;
	}

	public void setF(String score) {
		this.score = score;
	}

	public String getA() {
		return analysis;
	}

	public void setA(String analysis) {
		this.analysis = analysis;
	}

	public ArrayList<TiItemWt> getWt() {
		return wt;
	}

	public void setWt(ArrayList<TiItemWt> wt) {
		this.wt = wt;
	}


	@Override
	public String toString() {
		return "TiItem{" +
			"id='" + id + '\'' +
			", pid='" + pid + '\'' +
			", g='" + grade + '\'' +
			", lx='" + lx + '\'' +
			", title='" + title + '\'' +
			", wt=" + wt +
			", da='" + da + '\'' +
			", f='" + score + '\'' +
			", a='" + analysis + '\'' +
			'}';
	}

}
