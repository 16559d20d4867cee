package com.pelvelor.frameWork.result;

import base.frame.exception.DataParseException;

import org.json.JSONObject;

/**
 * Framework stand-in written from its callers: a list reply with its page size ("pagenum") and record count ("totalCount").
 */
public abstract class BasePageArrayResult<T> extends BaseArrayResult<T> {
	private int pagenum;
	private int totalCount;

	public BasePageArrayResult(JSONObject json) throws DataParseException {
		super(json);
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
