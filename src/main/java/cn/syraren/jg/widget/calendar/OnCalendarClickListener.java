package cn.syraren.jg.widget.calendar;

/**
 * Told by MonthCalendarView when a day is picked and when another month is paged in. Months are
 * 0-based, as in Calendar.MONTH.
 */
public interface OnCalendarClickListener {
	void onClickDate(int year, int month, int day);

	/**
	 * MonthCalendarView passes day 1, the first day of the month paged in.
	 */
	void onPageChange(int year, int month, int day);
}
