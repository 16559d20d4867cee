/*
 * Builds a result record from one JSON object. The strings title, pid, zt, zf and zys are read
 * through the base class's get helper, and each element of the listItems array becomes a CjItem,
 * kept in array order. All parsing happens in the constructor, and the getters and setters then
 * expose the fields directly.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chengji extends TBaseObject {

	/**
	 * 课目
	 */
	private String title;
	/**
	 * pid
	 */
	private String pid;
	/**
	 * 总题
	 */
	private String zt;

	/**
	 * 总分
	 */
	private String zf;
	/**
	 * 总用时
	 */
	private String zys;

	/**
	 * List
	 */
	private ArrayList<CjItem> listItems = new ArrayList<CjItem>();

	/**
	 * A null object leaves every string null and listItems empty. Only JSONException is caught,
	 * and it is only printed. A failing element therefore stops the loop, keeps the CjItems
	 * already added and skips the log line.
	 */
	public Chengji(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				title = get(jsonObject, "title");
				pid = get(jsonObject, "pid");
				zt = get(jsonObject, "zt");
				zf = get(jsonObject, "zf");
				zys = get(jsonObject, "zys");
				// The array is read only when the key holds a non-null value that also passes the
				// base isNull check on its string form. An absent key leaves listItems empty
				// instead of failing.
				if (!jsonObject.isNull("listItems")
						&& !isNull(jsonObject.getString("listItems"))) {
					JSONArray jsonList = jsonObject.getJSONArray("listItems");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						listItems
								.add(new CjItem(jsonList.getJSONObject(i)));
					}
				}
				// Runs after every field and item is set, so the logged line shows the finished
				// object.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @param pid
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * @return zt
	 */
	public String getZt() {
		return zt;
	}

	/**
	 * @param zt
	 */
	public void setZt(String zt) {
		this.zt = zt;
	}

	/**
	 * @return zf
	 */
	public String getZf() {
		return zf;
	}

	/**
	 * @param zf
	 */
	public void setZf(String zf) {
		this.zf = zf;
	}

	/**
	 * @return zys
	 */
	public String getZys() {
		return zys;
	}

	/**
	 * @param zys
	 */
	public void setZys(String zys) {
		this.zys = zys;
	}

	/**
	 * @return listItems
	 */
	public ArrayList<CjItem> getListItems() {
		// Returns the list itself, not a copy, so a caller that adds or removes items changes this
		// object.
		return listItems;
	}

	/**
	 * @param listItems
	 */
	public void setListItems(ArrayList<CjItem> listItems) {
		this.listItems = listItems;
	}

	@Override
	public String toString() {
		return "Chengji{" + "title='" + title + '\'' + ", pid='" + pid + '\''
				+ ", zt='" + zt + '\'' + ", zf='" + zf + '\'' + ", zys='" + zys
				+ '\'' + ", listItems=" + listItems + '}';
	}

}
