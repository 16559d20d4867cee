/*
 * Parses one page of the walking ranking: the page size, the current user's own entry u and the
 * list of ranking rows. The constructor builds a ZouPmU and the ZouPmItem objects from the nested
 * JSON, so one call yields the whole page.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健步走排名. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class ZouPm extends TBaseObject {

	/**
	** 每页条数 (optInt: missing gives 0)
	*/
	private int pagenum;
	/**
	** 我的排名
	*/
	private ZouPmU u;
	/**
	** 排名列表
	*/
	private ArrayList<ZouPmItem> listItems = new ArrayList<ZouPmItem>();

	public ZouPm(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				pagenum = jsonObject.optInt("pagenum");
				// u is built only when the key is present and not null; otherwise getU returns
				// null, and callers must handle that.
				if (!jsonObject.isNull("u") && !isNull(jsonObject.getString("u"))) {
					u = new ZouPmU(jsonObject.getJSONObject("u"));
				}
				// Rows are appended in array order; a bad element stops the loop, keeps the rows
				// added before it and skips the log call.
				if (!jsonObject.isNull("listItems")
						&& !isNull(jsonObject.getString("listItems"))) {
					JSONArray jsonList = jsonObject.getJSONArray("listItems");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						listItems.add(new ZouPmItem(jsonList.getJSONObject(i)));
					}
				}
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public ZouPmU getU() {
		return u;
	}

	public void setU(ZouPmU u) {
		this.u = u;
	}

	/**
	 * Returns the list itself; it starts empty and is never null unless setListItems is given
	 * null.
	 */
	public ArrayList<ZouPmItem> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<ZouPmItem> listItems) {
		this.listItems = listItems;
	}


	@Override
	public String toString() {
		return "ZouPm{" +
			"pagenum=" + pagenum +
			", u=" + u +
			", listItems=" + listItems +
			'}';
	}

}
