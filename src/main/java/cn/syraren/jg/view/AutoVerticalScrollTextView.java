package cn.syraren.jg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line ticker: next() scrolls up, so that the line set right after it comes in from below.
 */
public class AutoVerticalScrollTextView extends TextView {

	public AutoVerticalScrollTextView(Context context) {
		super(context);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void next() {
		// Slides from one full height below into place over 500 ms; a new call replaces the
		// running animation.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(500);
		startAnimation(in);
	}
}
