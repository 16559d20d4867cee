/*
 * Mirrors a ViewPager in a row of TextView tabs. setViewPager must be called first: it stores the
 * pager and hooks a page listener that keeps selected in step and forwards every event to the
 * optional delegate. It then builds the tabs. The style setters only store a value and rerun
 * updateTabStyles, which restyles every tab from selected. onDraw then paints the indicator under
 * the child at that index.
 */
package cn.syraren.jg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager: one tab per page titled by the adapter's getPageTitle, sharing the width;
 * a tap selects the page, and the selected tab has its own text colour and size and a line under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int selected;
	private int textColor = Color.parseColor("#333333");
	private int selectedTextColor = Color.parseColor("#3F8FD2");
	private int textSize;
	private int selectedTextSize;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width so the weighted tabs share that width.
		setFillViewport(true);
		// A HorizontalScrollView, being a ViewGroup, skips onDraw by default; this turns drawing
		// on for the indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = context.getResources().getDisplayMetrics().density;
		// 2dp rounded to pixels, e.g. 6 at density 3.
		indicatorHeight = (int) (2 * density + 0.5f);
		// Both sizes start at 14sp converted to pixels, e.g. 42px at a scaled density of 3; the
		// pixel setters replace them.
		textSize = selectedTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
		// The indicator takes the default selected colour once. setSelectedTextColor does not
		// change it later; setIndicatorColor does.
		indicatorPaint.setColor(selectedTextColor);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Adding a listener rather than setting one leaves other listeners on the pager in place.
		// The delegate is read at each event, so setOnPageChangeListener may be called before or
		// after this.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (delegatePageListener != null)
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				selected = position;
				updateTabStyles();
				if (delegatePageListener != null)
					delegatePageListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null)
					delegatePageListener.onPageScrollStateChanged(state);
			}
		});
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter (after its titles changed). */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager with no adapter yields no tabs, and onDraw then finds no child to underline.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Reading the pager's current item keeps the highlight correct right after a rebuild,
		// without waiting for a page change.
		selected = pager.getCurrentItem();
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** In pixels. */
	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	/** In pixels. */
	public void setSelectedTabTextSize(int px) {
		selectedTextSize = px;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Sizes are stored in pixels, so COMPLEX_UNIT_PX keeps TextView from scaling them
			// again.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? selectedTextSize : textSize);
			tab.setTextColor(i == selected ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for an index with no tab, e.g. before any tabs exist, so nothing
		// is drawn then. The indicator jumps on selection and does not follow a swipe.
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
