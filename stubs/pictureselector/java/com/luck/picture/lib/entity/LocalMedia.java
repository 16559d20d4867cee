// Stand-in for the picture selector library (com.luck.picture.lib), which is not served: one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
	private final String path;
	private final String pictureType;
	private final int width;
	private final int height;

	public LocalMedia(String path, String pictureType, int width, int height) {
		this.path = path;
		this.pictureType = pictureType;
		this.width = width;
		this.height = height;
	}

	/** The local file of the pick. */
	public String getPath() {
		return path;
	}

	/** The stand-in does not compress: there is no compressed copy. */
	public String getCompressPath() {
		return null;
	}

	/** The MIME type ("image/png", "video/mp4" ...). */
	public String getPictureType() {
		return pictureType;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
