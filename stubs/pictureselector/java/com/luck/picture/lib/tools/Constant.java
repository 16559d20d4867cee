// Stand-in for the picture selector library (com.luck.picture.lib), which is not served: the camera output folder.
package com.luck.picture.lib.tools;

public final class Constant {
	/** Folder for photos taken from the picker (the stand-in hands picking to the system and takes no photos itself). */
	public static final String IMAGE_CACHE = "/jg/image/";

	private Constant() {
	}
}
