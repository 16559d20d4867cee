package cn.syraren.jg.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image (path as given to Banner.setImages) into the page's ImageView.
 */
public abstract class ImageLoader {

	/**
	 * Called for each page every time Banner.start runs, and only when a loader is set.
	 */
	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
