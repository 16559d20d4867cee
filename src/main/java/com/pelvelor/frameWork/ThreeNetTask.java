// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import base.frame.net.BaseNetTask;

import java.util.HashMap;

/**
 * A task whose id and URL come from its ThreeHttpInfomation.
 */
public abstract class ThreeNetTask extends BaseNetTask {
	private ThreeHttpInfomation httpInformation;

	/**
	 * information must not be null: it is read for the id and URL before the superclass is built,
	 * then kept for getHttpInformation.
	 */
	public ThreeNetTask(ThreeHttpInfomation information, HashMap<String, String> params, HashMap<String, String> files) {
		super(information.getId(), information.getUrlPath(), params, files);
		this.httpInformation = information;
	}

	public ThreeHttpInfomation getHttpInformation() {
		return httpInformation;
	}
}
