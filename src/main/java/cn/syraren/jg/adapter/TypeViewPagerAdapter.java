/*
 * Splits the home entries into pages and shows each page as a four-column grid in a ViewPager,
 * with a row of dots in typeView marking the pages. setInfors runs from the constructor and again
 * for new entries, and rebuilds both the page lists and the dot group. instantiateItem then makes
 * a grid over one page list on demand. Checking the right dot on a page change is left to whoever
 * holds getIndicator().
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Type;

import java.util.ArrayList;

/**
 * The home function grid: pages of up to 8 entries (4 columns), each page a grid drawn by
 * TypeGridViewAdapter. The indicator, one RadioButton per page, sits at the bottom of typeView.
 */
public class TypeViewPagerAdapter extends PagerAdapter {
	private static final int PAGE_SIZE = 8;
	private static final String INDICATOR = "type_indicator";

	private Context mContext;
	private FrameLayout typeView;
	private RadioGroup indicator;
	private ArrayList<ArrayList<Type>> pages = new ArrayList<ArrayList<Type>>();

	public TypeViewPagerAdapter(Context mContext, ArrayList<Type> types, FrameLayout typeView) {
		this.mContext = mContext;
		this.typeView = typeView;
		setInfors(types);
	}

	/** Splits the entries into pages and puts a new indicator into typeView, in place of any earlier one. */
	public void setInfors(ArrayList<Type> types) {
		pages.clear();
		// Each slice is copied rather than kept as a subList view. For example, 19 entries give
		// pages of 8, 8 and 3: i runs 0, 8, 16, and the last end is min(19, 24).
		for (int i = 0; i < types.size(); i += PAGE_SIZE)
			pages.add(new ArrayList<Type>(types.subList(i, Math.min(types.size(), i + PAGE_SIZE))));
		// The tag marks the indicator, so the next call finds and removes it instead of stacking a
		// second row of dots.
		View old = typeView.findViewWithTag(INDICATOR);
		if (old != null)
			typeView.removeView(old);
		indicator = new RadioGroup(mContext);
		indicator.setTag(INDICATOR);
		indicator.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < pages.size(); i++) {
			RadioButton rb = new RadioButton(mContext);
			rb.setButtonDrawable(R.drawable.type_dot);
			// The dots only show the page; touching one does nothing.
			rb.setClickable(false);
			indicator.addView(rb);
		}
		// No entries means no pages and an empty dot row; otherwise the first dot starts checked.
		if (indicator.getChildCount() > 0)
			((RadioButton) indicator.getChildAt(0)).setChecked(true);
		typeView.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * Each setInfors replaces the group, so a reference fetched earlier points at the removed one.
	 */
	public ViewGroup getIndicator() {
		return indicator;
	}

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
		GridView grid = new GridView(mContext);
		// With 8 entries per page and 4 columns, a full page fills two rows.
		grid.setNumColumns(4);
		grid.setAdapter(new TypeGridViewAdapter(mContext, pages.get(position)));
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
