/*
 * Shows a list of picture URLs full screen, one per ViewPager page, with an optional title and an
 * optional "n/N" counter. The static show method packs the URLs, start page, title and counter
 * flag into the Intent. onCreate reads them back, builds the pager with GalleryAdapter and jumps
 * to the start page. GalleryAdapter creates each page's ImageView only when the pager asks for it
 * and has Glide fill it. showIndex refreshes the counter both at start and on every page change,
 * so urls and indexText must be set before its first call.
 */
package cn.syraren.jg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;

import com.bumptech.glide.Glide;

/**
 * Picture viewer: the pictures one at a time, swiped, starting at the given position.
 */
public class ImageGalleryActivity extends Activity {
	private String[] urls;
	private boolean showIndex;
	private TextView indexText;

	/**
	 * @param title     text shown above the pictures ("" for none)
	 * @param showIndex whether "n/N" is shown under the pictures
	 */
	public static void show(Context context, String[] urls, int position, String title, boolean showIndex) {
		Intent intent = new Intent(context, ImageGalleryActivity.class);
		intent.putExtra("urls", urls);
		intent.putExtra("position", position);
		intent.putExtra("title", title);
		intent.putExtra("showIndex", showIndex);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallery);
		urls = getIntent().getStringArrayExtra("urls");
		// A missing extra becomes an empty array, so getCount and the counter can read urls.length
		// without a null check.
		if (urls == null)
			urls = new String[0];
		showIndex = getIntent().getBooleanExtra("showIndex", false);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
		indexText = (TextView) findViewById(R.id.tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Setting page 0 on a new pager is no change, so the listener would not fire for it; the
		// counter is filled directly here.
		showIndex(position);
	}

	/**
	 * position is zero-based: the third of five pictures (position 2) reads "3/5".
	 */
	private void showIndex(int position) {
		indexText.setVisibility(showIndex ? View.VISIBLE : View.GONE);
		indexText.setText((position + 1) + "/" + urls.length);
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImageGalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The page view must be added to the container and returned itself, because
			// isViewFromObject matches pages by identity and destroyItem removes that same object.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			Glide.with(ImageGalleryActivity.this).load(urls[position]).into(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
