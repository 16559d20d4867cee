package cn.syraren.jg.view.banner.listener;

/**
 * A tap on a banner page; position is the index of its image in the list given to setImages.
 */
public interface OnBannerListener {

	/**
	 * Comes from the page's click listener, on the UI thread.
	 */
	void OnBannerClick(int position);
}
