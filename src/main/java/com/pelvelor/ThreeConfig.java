// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor;

/**
 * Framework switches.
 */
public class ThreeConfig {
	/** Whether network failures (no network, HTTP, data) are toasted. */
	public static final boolean TOAST_NET_ENABLE = true;
}
