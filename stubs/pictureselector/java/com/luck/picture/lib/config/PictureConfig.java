// Stand-in for the picture selector library (com.luck.picture.lib), which is not served: its selection-mode constant.
package com.luck.picture.lib.config;

public final class PictureConfig {
	/** Several items may be picked. */
	public static final int MULTIPLE = 2;

	private PictureConfig() {
	}
}
