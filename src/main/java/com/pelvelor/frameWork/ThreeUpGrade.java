// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import base.frame.TBaseObject;

/**
 * Update notice after an automatic login. Its caller
 * hands it no Context, so it can only log; the app's own update dialog is cn.syraren.jg.UpGrade.
 */
public class ThreeUpGrade extends TBaseObject {

	/**
	 * The user is not kept. alert shows nothing and only writes an info log line.
	 */
	public ThreeUpGrade(ThreeUser user) {
	}

	public void alert(String currentVersion, String serverVersion) {
		log_i("new version " + serverVersion + " (installed " + currentVersion + ")");
	}
}
