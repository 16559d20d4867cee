/*
 * Holds one level's question group: the level g, the total count z and a list of TiItem questions
 * built from the nested listItems array.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题组. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Ti extends TBaseObject {

	/**
	** 关
	*/
	private String g;
	/**
	** 总题数
	*/
	private String z;
	/**
	** 题目
	*/
	private ArrayList<TiItem> listItems = new ArrayList<TiItem>();

	public Ti(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				g = get(jsonObject, "g");
				z = get(jsonObject, "z");
				// The array is read only when the key is present and not JSON null, and the
				// inherited isNull check on its text also fails; otherwise listItems stays the
				// empty list it starts as.
				if (!jsonObject.isNull("listItems")
						&& !isNull(jsonObject.getString("listItems"))) {
					JSONArray jsonList = jsonObject.getJSONArray("listItems");
					int size = jsonList.length();
					for (int i = 0; i < size; i++) {
						// Each element must be an object; a non-object element throws a
						// JSONException, which ends the loop and keeps the items already added.
						listItems.add(new TiItem(jsonList.getJSONObject(i)));
					}
				}
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getZ() {
		return z;
	}

	public void setZ(String z) {
		this.z = z;
	}

	/**
	 * Returns the list field itself, not a copy, so a caller that adds or removes items changes
	 * this Ti.
	 */
	public ArrayList<TiItem> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<TiItem> listItems) {
		this.listItems = listItems;
	}


	@Override
	public String toString() {
		return "Ti{" +
			"g='" + g + '\'' +
			", z='" + z + '\'' +
			", listItems=" + listItems +
			'}';
	}

}
