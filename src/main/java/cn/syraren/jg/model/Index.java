/*
 * Fills four lists from one JSON object. Array hd becomes Hd objects, gg becomes Gg, gn becomes
 * Type and list becomes Bbs, each kept in array order. All parsing is in the constructor; the
 * accessors then hand out or replace the lists, and the constructor logs toString once parsing
 * ends.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index extends TBaseObject {

	/**
	** 活动链接
			*/
	private ArrayList<Hd> hd = new ArrayList<Hd>();
	/**
	** 公告链接
			*/
	private ArrayList<Gg> gg = new ArrayList<Gg>();
	/**
	** 功能列表
			*/
	private ArrayList<Type> gn = new ArrayList<Type>();
	/**
	** 新闻链接
			*/
	private ArrayList<Bbs> list = new ArrayList<Bbs>();

	/**
	 * The arrays are read in the order hd, gg, gn, list inside one try block. A JSONException
	 * while reading gn, for example, leaves hd and gg filled, gn partly filled and list empty. The
	 * exception is only printed and nothing is logged.
	 */
	public Index(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				// Each block runs only when its key holds a non-null value that also passes the
				// base isNull check, so an absent key leaves that list empty rather than failing.
				if (!jsonObject.isNull("hd") && !isNull(jsonObject.getString("hd"))) {
					JSONArray jsonList = jsonObject.getJSONArray("hd");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						hd.add(new Hd(jsonList.getJSONObject(i)));
					}
				}
				if (!jsonObject.isNull("gg") && !isNull(jsonObject.getString("gg"))) {
					JSONArray jsonList = jsonObject.getJSONArray("gg");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						gg.add(new Gg(jsonList.getJSONObject(i)));
					}
				}
				if (!jsonObject.isNull("gn") && !isNull(jsonObject.getString("gn"))) {
					JSONArray jsonList = jsonObject.getJSONArray("gn");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						gn.add(new Type(jsonList.getJSONObject(i)));
					}
				}
				if (!jsonObject.isNull("list") && !isNull(jsonObject.getString("list"))) {
					JSONArray jsonList = jsonObject.getJSONArray("list");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						list.add(new Bbs(jsonList.getJSONObject(i)));
					}
				}
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Hd> getHd() {
		return hd;
	}

	public void setHd(ArrayList<Hd> hd) {
		this.hd = hd;
	}

	public ArrayList<Gg> getGg() {
		return gg;
	}

	public void setGg(ArrayList<Gg> gg) {
		this.gg = gg;
	}

	public ArrayList<Type> getGn() {
		return gn;
	}

	public void setGn(ArrayList<Type> gn) {
		this.gn = gn;
	}

	/**
	 * Like the other getters, this returns the live list rather than a copy.
	 */
	public ArrayList<Bbs> getList() {
		return list;
	}

	public void setList(ArrayList<Bbs> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Index{" +
			"hd=" + hd +
			", gg=" + gg +
			", gn=" + gn +
			", list=" + list +
			'}';
	}

}
