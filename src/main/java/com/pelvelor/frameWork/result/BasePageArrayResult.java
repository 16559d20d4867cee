// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork.result;

import base.frame.exception.DataParseException;

import org.json.JSONObject;

/**
 * A list reply with its page size ("pagenum") and record count ("totalCount").
 */
public abstract class BasePageArrayResult<T> extends BaseArrayResult<T> {
	private int pagenum;
	private int totalCount;

	public BasePageArrayResult(JSONObject json) throws DataParseException {
		super(json);
		// Read after the list is built. A missing or non-numeric field reads as 0.
		pagenum = json.optInt("pagenum");
		totalCount = json.optInt("totalCount");
	}

	public int getPagenum() {
		return pagenum;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
