// Stand-in for the picture selector library (com.luck.picture.lib), which is not served: the media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
	private PictureMimeType() {
	}

	public static int ofImage() {
		return 1;
	}

	public static int ofVideo() {
		return 2;
	}

	/** The kind of a MIME type: 1 for an image, 2 for a video, 0 otherwise. */
	public static int isPictureType(String mimeType) {
		if (mimeType == null) {
			return 0;
		}
		if (mimeType.startsWith("image")) {
			return ofImage();
		}
		if (mimeType.startsWith("video")) {
			return ofVideo();
		}
		return 0;
	}
}
