package com.pelvelor.frameWork;

/**
 * Framework stand-in written from its callers: one server interface (an enum implements it).
 */
public interface ThreeHttpInfomation {
	int getId();

	String getUrlPath();

	String getDescription();

	boolean isRootPath();
}
