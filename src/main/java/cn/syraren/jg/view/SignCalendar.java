/*
 * The constructor builds, once, a weekday header and a 6×7 grid of cells. Each cell is a
 * FrameLayout with the mark ImageView at child 0 under the day TextView at child 1. showCalendar
 * only refills these views: it rewrites each cell's text and date tag. showMark then looks up the
 * tag in marks, so a mark shows whenever its date's month is on screen. Clicks are passed on only
 * from cells that carry a date.
 */
package cn.syraren.jg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One month as a grid of days (weeks start on Sunday, six rows), each day with an optional mark
 * picture behind its number. Marks are kept by date ("yyyy-MM-dd") across month changes. Each day
 * cell is tagged with its date.
 */
public class SignCalendar extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private int year, month;
	/**
	 * Keys must match the tag format exactly: four-digit year and two-digit month and day,
	 * zero-padded. A later put for the same date replaces its drawable id.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/**
	 * cells[row][col]; six rows of seven fit any month, as at most 6 leading blanks plus 31 days
	 * is 37 cells, under 42.
	 */
	private final FrameLayout[][] cells = new FrameLayout[6][7];
	private OnCalendarClickListener listener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public SignCalendar(Context context) {
		this(context, null);
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout week = new LinearLayout(context);
		for (String name : WEEK) {
			TextView head = new TextView(context);
			head.setGravity(Gravity.CENTER);
			head.setText(name);
			week.addView(head, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				FrameLayout cell = new FrameLayout(context);
				ImageView mark = new ImageView(context);
				mark.setScaleType(ImageView.ScaleType.FIT_CENTER);
				cell.addView(mark, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				TextView day = new TextView(context);
				day.setGravity(Gravity.CENTER);
				day.setTextColor(Color.DKGRAY);
				cell.addView(day, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// Final copies for the listener, which reports the cell's grid position along with
				// its date tag.
				final int fr = r, fc = c;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cells outside the shown month have a null tag, so taps on them are
						// dropped.
						if (v.getTag() != null && listener != null)
							listener.onCalendarClick(fr, fc, (String) v.getTag());
					}
				});
				cells[r][c] = cell;
				row.addView(cell, new LayoutParams(0, (int) (40 * density), 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based; +1 gives the 1 to 12 that showCalendar expects.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/** Shows the month (1 to 12) of the year. */
	public void showCalendar(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so the set below means exactly the first day of
		// the month.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so lead is the number of blank cells
		// before the 1st in a Sunday-first row, 0 to 6.
		int lead = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				// If the 1st is a Wednesday, lead = 3: cell (0,3) gives 0*7+3-3+1 = 1, cell (0,0)
				// gives -2 and is blank, and cell (4,6) gives 32, which is past any month's end
				// and so blank.
				int day = r * 7 + c - lead + 1;
				FrameLayout cell = cells[r][c];
				TextView text = (TextView) cell.getChildAt(1);
				if (day >= 1 && day <= days) {
					text.setText(String.valueOf(day));
					// Locale.ROOT keeps ASCII digits, so tags match the mark keys.
					cell.setTag(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day));
				} else {
					text.setText("");
					cell.setTag(null);
				}
				// Every cell is rechecked, so marks from the previous month are cleared off cells
				// that now show other days or blanks.
				showMark(cell);
			}
		}
	}

	private void showMark(FrameLayout cell) {
		ImageView mark = (ImageView) cell.getChildAt(0);
		Integer res = cell.getTag() == null ? null : marks.get(cell.getTag());
		if (res == null) {
			mark.setImageDrawable(null);
		} else {
			mark.setImageResource(res);
		}
	}

	/**
	 * Repaints all 42 cells after marks change, so a new mark shows at once when its date is in
	 * the shown month.
	 */
	private void refreshMarks() {
		for (FrameLayout[] row : cells)
			for (FrameLayout cell : row)
				showMark(cell);
	}

	/** Marks the day date ("yyyy-MM-dd") with the drawable. */
	public void addMark(String date, int id) {
		marks.put(date, id);
		refreshMarks();
	}

	public void addMarks(List<String> dates, int id) {
		for (String date : dates)
			marks.put(date, id);
		refreshMarks();
	}

	public void removeAllMarks() {
		marks.clear();
		refreshMarks();
	}

	public void lastMonth() {
		// January steps back to December of the previous year; nextMonth wraps the other way.
		if (month == 1)
			showCalendar(year - 1, 12);
		else
			showCalendar(year, month - 1);
	}

	public void nextMonth() {
		if (month == 12)
			showCalendar(year + 1, 1);
		else
			showCalendar(year, month + 1);
	}

	public int getCalendarYear() {
		return year;
	}

	/** The month shown, 1 to 12. */
	public int getCalendarMonth() {
		return month;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.listener = listener;
	}
}
