package cn.syraren.jg.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown shown as minutes and seconds. setTimes gives the time left ({minutes, seconds}, as
 * BaseUtil.getTime returns it), run() starts counting it down by the clock, second by second, and
 * the listener hears timeOver() when none is left.
 */
public class TimeTextView extends TextView implements Runnable {

	private long mmin;
	private long msecond;
	/** "2" shows "mm:ss"; any other value shows "m分s秒". */
	private String keytype;
	private TimeOverListener listener;

	/** When the time runs out, in SystemClock.uptimeMillis() terms. */
	private long endMillis;

	/** Shows the time left by the clock (a late tick does not slow the countdown) and waits for the next whole second. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long millis = Math.max(0, endMillis - SystemClock.uptimeMillis());
			// Rounds up. 1500 ms shows 2 s and 1 ms shows 1 s, so 0 appears only when the time is
			// truly out.
			long left = (millis + 999) / 1000;
			mmin = left / 60;
			msecond = left % 60;
			show();
			if (left == 0) {
				if (listener != null) {
					listener.timeOver();
				}
			} else {
				// Waits until the shown second drops by one. With 1500 ms left, left is 2 and the
				// next tick comes in 500 ms.
				postDelayed(this, millis - (left - 1) * 1000);
			}
		}
	};

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * times needs at least two entries. The display changes only on the next run.
	 */
	public void setTimes(long[] times) {
		mmin = times[0];
		msecond = times[1];
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	/** Shows the time left and starts the countdown (again from the time left, if it already runs). */
	@Override
	public void run() {
		// Drops any pending tick, so a restart never leaves two counting.
		removeCallbacks(tick);
		// uptimeMillis stops while the device sleeps, so the countdown pauses with it.
		endMillis = SystemClock.uptimeMillis() + (mmin * 60 + msecond) * 1000;
		show();
		postDelayed(tick, 1000);
	}

	private void show() {
		if ("2".equals(keytype)) {
			setText(String.format("%02d:%02d", mmin, msecond));
		} else {
			setText(mmin + "分" + msecond + "秒");
		}
	}

	public long getMmin() {
		return mmin;
	}

	public long getMsecond() {
		return msecond;
	}

	public void setListener(TimeOverListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Once detached, ticking stops and timeOver is not heard. Reattaching does not resume it;
		// call run again.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	public interface TimeOverListener {
		void timeOver();
	}
}
