/*
 * A ViewPager of 1201 month pages centred on the current month. Page p shows month first + p,
 * where first counts months as year*12 + month and lies MONTHS before today. MonthAdapter builds
 * pages on demand through monthPage and removes them when the pager lets them go. The picked day
 * lives in selYear, selMonth and selDay. pick repaints the pages the pager holds, and every new
 * page paints the pick as it is built, so the highlight stays right while paging. Months are
 * 0-based everywhere but in the tag strings.
 */
package cn.syraren.jg.widget.calendar.month;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month grid per page (weeks start on Sunday); paging moves a month back or on, and a tap on a
 * day picks it. Each day cell is tagged with its date, "yyyy-MM-dd".
 */
public class MonthCalendarView extends ViewPager {
	/** Pages on either side of the month shown first (the current one). */
	private static final int MONTHS = 600;
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int SELECTED = Color.parseColor("#3F8FD2");

	private final int firstYear, firstMonth;
	/**
	 * The pick starts as today, so today's cell shows highlighted before any tap.
	 */
	private int selYear, selMonth, selDay;
	private OnCalendarClickListener listener;

	public MonthCalendarView(Context context) {
		this(context, null);
	}

	public MonthCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		selYear = today.get(Calendar.YEAR);
		selMonth = today.get(Calendar.MONTH);
		selDay = today.get(Calendar.DAY_OF_MONTH);
		// MONTHS = 600 is exactly 50 years, so firstYear is today's year minus 50 and firstMonth
		// equals today's month.
		int first = selYear * 12 + selMonth - MONTHS;
		firstYear = first / 12;
		firstMonth = first % 12;
		setAdapter(new MonthAdapter());
		// Page MONTHS is today's month; false skips the scroll animation. The page listener is
		// added after this, so the jump reports no page change.
		setCurrentItem(MONTHS, false);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null)
					listener.onPageChange(yearOf(position), monthOf(position), 1);
			}
		});
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.listener = listener;
	}

	private int yearOf(int position) {
		// Undoes the offset: with firstMonth 10, position 3 gives 10 + 3 = 13, so firstYear + 1
		// and, in monthOf, month 1.
		return (firstYear * 12 + firstMonth + position) / 12;
	}

	private int monthOf(int position) {
		return (firstYear * 12 + firstMonth + position) % 12;
	}

	private void pick(int year, int month, int day) {
		selYear = year;
		selMonth = month;
		selDay = day;
		// Only pages the pager has created are its children; pages built later paint the pick in
		// monthPage.
		for (int i = 0; i < getChildCount(); i++)
			markSelected(getChildAt(i));
		if (listener != null)
			listener.onClickDate(year, month, day);
	}

	private void markSelected(View page) {
		// +1 because the tags hold 1-based months.
		String selected = String.format(Locale.ROOT, "%04d-%02d-%02d", selYear, selMonth + 1, selDay);
		ViewGroup grid = (ViewGroup) page;
		// Starts at 1 to skip the weekday header row.
		for (int r = 1; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				// Blank cells have no tag, so they can't match and stay plain.
				boolean on = selected.equals(cell.getTag());
				cell.setBackgroundColor(on ? SELECTED : Color.TRANSPARENT);
				cell.setTextColor(on ? Color.WHITE : Color.DKGRAY);
			}
		}
	}

	private View monthPage(final int year, final int month) {
		Context context = getContext();
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int lead = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Row 0 is the weekday header and rows 1 to 6 hold the days, so the day formula uses r -
		// 1.
		for (int r = 0; r < 7; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				// With lead = 2, row 1 column 2 gives 0*7+2-2+1 = 1; values below 1 or above days
				// leave a blank cell with no tag or click.
				final int day = (r - 1) * 7 + c - lead + 1;
				if (r == 0) {
					cell.setText(WEEK[c]);
				} else if (day >= 1 && day <= days) {
					cell.setText(String.valueOf(day));
					cell.setTag(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
					cell.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pick(year, month, day);
						}
					});
				}
				row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			// Zero height with weight 1 shares the page height equally among the seven rows.
			grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		markSelected(grid);
		return grid;
	}

	private class MonthAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// MONTHS pages each side of the current one plus the current one: 1201 in all.
			return MONTHS * 2 + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = monthPage(yearOf(position), monthOf(position));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
