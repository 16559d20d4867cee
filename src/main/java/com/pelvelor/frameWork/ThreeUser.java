// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The logged-in user's framework fields.
 */
public class ThreeUser extends TBaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String token;
	private String android_last_version;

	public ThreeUser(JSONObject json) throws DataParseException {
		// A null json leaves both fields null. A missing key reads as an empty string through
		// optString.
		if (json != null) {
			token = json.optString("token");
			android_last_version = json.optString("android_last_version");
		}
	}

	public String getToken() {
		return token;
	}

	public String getAndroid_last_version() {
		return android_last_version;
	}
}
