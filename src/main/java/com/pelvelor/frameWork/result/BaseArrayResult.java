// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork.result;

import base.frame.exception.DataParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An envelope whose "objects" array is read item by item with parse.
 */
public abstract class BaseArrayResult<T> extends BaseResult {
	private ArrayList<T> objects = new ArrayList<T>();

	/**
	 * parse runs inside this constructor, before a subclass's own fields are initialised, so it
	 * cannot rely on them.
	 */
	public BaseArrayResult(JSONObject json) throws DataParseException {
		super(json);
		JSONArray array = json.optJSONArray("objects");
		// A missing "objects" leaves the list empty. An item that is not an object throws
		// DataParseException.
		if (array == null)
			return;
		try {
			for (int i = 0; i < array.length(); i++)
				objects.add(parse(array.getJSONObject(i)));
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}

	/** Builds one object of the list. */
	public abstract T parse(JSONObject jsonObject) throws DataParseException;

	public ArrayList<T> getObjects() {
		return objects;
	}
}
