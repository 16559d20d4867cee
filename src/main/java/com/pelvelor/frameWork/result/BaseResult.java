// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork.result;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply envelope {"success", "error_code", "msg", ...}.
 */
public class BaseResult extends TBaseObject {
	private boolean success;
	private int error_code;
	private String msg;

	public BaseResult(JSONObject json) throws DataParseException {
		try {
			// "success" is required: a missing or non-boolean value throws DataParseException.
			// error_code defaults to 0 and msg to "".
			success = json.getBoolean("success");
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
		error_code = json.optInt("error_code");
		msg = json.optString("msg");
	}

	public boolean isSuccess() {
		return success;
	}

	public int getError_code() {
		return error_code;
	}

	public String getMsg() {
		return msg;
	}
}
