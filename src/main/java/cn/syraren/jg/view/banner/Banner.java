/*
 * The constructor stacks a ViewPager and a translucent bar holding a title and a dot row. start()
 * makes one ImageView page and one dot per image, hands the pages to a new PagerAdapter and
 * schedules advance. Every page change, by swipe or by advance, goes through showPage, which sets
 * the title and selects one dot. advance keeps going by reposting itself. It is removed and posted
 * again on each start() and when the view rejoins the window, and removed when the view leaves it.
 */
package cn.syraren.jg.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.view.banner.listener.OnBannerListener;
import cn.syraren.jg.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, moving on by itself every 3 seconds. A bar inside the bottom edge
 * shows the title of the page shown and a dot per page; style 0 hides the bar. A tap on a page reports its
 * position. The setters return the banner, so they chain; start() shows what they set.
 */
public class Banner extends FrameLayout {
	private static final int DELAY = 3000;

	private ViewPager pager;
	private LinearLayout bar;
	private TextView titleView;
	private LinearLayout dots;
	private List<?> images = new ArrayList<Object>();
	private List<String> titles = new ArrayList<String>();
	private int style = 1;
	private ImageLoader imageLoader;
	private OnBannerListener listener;

	/**
	 * Steps to the next page, wrapping from the last back to 0: with 3 images, page 2 goes to
	 * (2+1)%3 = 0. It then reposts itself for the next step.
	 */
	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
			postDelayed(this, DELAY);
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// ARGB black at alpha 0x66, so the pages show through under the title.
		bar.setBackgroundColor(0x66000000);
		int pad = dp(8);
		bar.setPadding(pad, pad / 2, pad, pad / 2);
		titleView = new TextView(context);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setSingleLine(true);
		// Zero width with weight 1 gives the title all space the dots don't need, so the dots sit
		// at the right end.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		dots = new LinearLayout(context);
		bar.addView(dots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// FrameLayout overlaps its children, so BOTTOM lays the bar over the lower edge of the
		// pages.
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public Banner setImages(List<?> images) {
		// Copied, with null as empty, so later changes to the caller's list don't reach the
		// banner; titles are handled the same way.
		this.images = images == null ? new ArrayList<Object>() : new ArrayList<Object>(images);
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles = titles == null ? new ArrayList<String>() : new ArrayList<String>(titles);
		return this;
	}

	public Banner setBannerStyle(int style) {
		this.style = style;
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Builds the pages and dots from what was set, shows the first page and (re)starts the carousel. */
	public Banner start() {
		final List<ImageView> pages = new ArrayList<ImageView>();
		// Cleared so that calling start() again doesn't add a second set of dots.
		dots.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			final int position = i;
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the loop index, so it equals the image's index in the list from
					// setImages.
					if (listener != null)
						listener.OnBannerClick(position);
				}
			});
			if (imageLoader != null)
				imageLoader.displayImage(getContext(), images.get(i), page);
			pages.add(page);
			ImageView dot = new ImageView(getContext());
			// showPage sets the selected state of these dots; any look that differs by state comes
			// from this drawable.
			dot.setImageResource(R.drawable.banner_dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = dp(4);
			dots.addView(dot, lp);
		}
		// A new adapter on each start. Pages come from the kept list, so instantiateItem adds back
		// the same ImageView; destroyItem must remove it first, or adding it again would find it
		// still attached to the pager.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The bar is hidden for style 0 and for an empty image list.
		bar.setVisibility(style == 0 || images.isEmpty() ? GONE : VISIBLE);
		// Called directly, so the title and dots match the first page even if setting the adapter
		// fires no page-selected event.
		showPage(0);
		// Removed first, so repeated start() calls leave one loop, not several; one image or none
		// gets no loop at all.
		removeCallbacks(advance);
		if (images.size() > 1)
			postDelayed(advance, DELAY);
		return this;
	}

	private void showPage(int position) {
		// Titles shorter than the image list give an empty title for the extra pages.
		titleView.setText(position < titles.size() ? titles.get(position) : "");
		for (int i = 0; i < dots.getChildCount(); i++)
			dots.getChildAt(i).setSelected(i == position);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the loop, so it is started again here, with the same remove-first
		// guard as in start().
		removeCallbacks(advance);
		if (images.size() > 1)
			postDelayed(advance, DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(advance);
		super.onDetachedFromWindow();
	}

	private int dp(int dp) {
		// dp to pixels, rounded to the nearest one: 8dp at density 1.5 gives 12.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
