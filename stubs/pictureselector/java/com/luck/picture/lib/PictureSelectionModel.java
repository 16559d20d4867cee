// Stand-in for the picture selector library (com.luck.picture.lib), which is not served: the picker's settings.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The builder the app chains. The system picker is asked for the media kind and whether several may be picked;
 * the other settings (theme, preview, camera, compression ...) belong to the real selector's own screen and are kept
 * by nothing here.
 */
public class PictureSelectionModel {
	private final Activity activity;
	private final int chooseMode;
	private int maxSelectNum = 9;
	private int selectionMode = PictureConfig.MULTIPLE;

	PictureSelectionModel(Activity activity, int chooseMode) {
		this.activity = activity;
		this.chooseMode = chooseMode;
	}

	public PictureSelectionModel theme(int themeStyleId) {
		return this;
	}

	public PictureSelectionModel maxSelectNum(int maxSelectNum) {
		this.maxSelectNum = maxSelectNum;
		return this;
	}

	public PictureSelectionModel minSelectNum(int minSelectNum) {
		return this;
	}

	public PictureSelectionModel imageSpanCount(int imageSpanCount) {
		return this;
	}

	public PictureSelectionModel selectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
		return this;
	}

	public PictureSelectionModel previewImage(boolean enable) {
		return this;
	}

	public PictureSelectionModel previewVideo(boolean enable) {
		return this;
	}

	public PictureSelectionModel enablePreviewAudio(boolean enable) {
		return this;
	}

	public PictureSelectionModel isCamera(boolean isCamera) {
		return this;
	}

	public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
		return this;
	}

	public PictureSelectionModel setOutputCameraPath(String path) {
		return this;
	}

	public PictureSelectionModel compress(boolean compress) {
		return this;
	}

	public PictureSelectionModel compressMode(int mode) {
		return this;
	}

	public PictureSelectionModel glideOverride(int width, int height) {
		return this;
	}

	public PictureSelectionModel isGif(boolean isGif) {
		return this;
	}

	public PictureSelectionModel openClickSound(boolean openClickSound) {
		return this;
	}

	public PictureSelectionModel compressGrade(int grade) {
		return this;
	}

	public PictureSelectionModel compressMaxKB(int kb) {
		return this;
	}

	public PictureSelectionModel minimumCompressSize(int kb) {
		return this;
	}

	public PictureSelectionModel videoSecond(int seconds) {
		return this;
	}

	public PictureSelectionModel recordVideoSecond(int seconds) {
		return this;
	}

	/** Opens the system picker for images or videos; the answer comes to the activity's onActivityResult. */
	public void forResult(int requestCode) {
		int max = selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1;
		PictureSelector.chooseMode = chooseMode;
		PictureSelector.maxSelectNum = max;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(chooseMode == PictureMimeType.ofVideo() ? "video/*" : "image/*");
		if (max > 1) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
