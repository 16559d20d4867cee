package com.pelvelor;

/**
 * Framework stand-in written from its callers: framework switches.
 */
public class ThreeConfig {
	/** Whether network failures (no network, HTTP, data) are toasted. */
	public static final boolean TOAST_NET_ENABLE = true;
}
