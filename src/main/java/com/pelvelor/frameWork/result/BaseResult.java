package com.pelvelor.frameWork.result;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Framework stand-in written from its callers: the reply envelope {"success", "error_code", "msg", ...}.
 */
public class BaseResult extends TBaseObject {
	private boolean success;
	private int error_code;
	private String msg;

	public BaseResult(JSONObject json) throws DataParseException {
		try {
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
