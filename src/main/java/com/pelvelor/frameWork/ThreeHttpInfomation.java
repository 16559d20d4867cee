// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

/**
 * One server interface (an enum implements it).
 */
public interface ThreeHttpInfomation {
	/**
	 * ThreeNetTask passes getId and getUrlPath on as the task's id and URL.
	 */
	int getId();

	String getUrlPath();

	String getDescription();

	boolean isRootPath();
}
