package cn.syraren.jg.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The video player of a post: the standard cn.jzvd player with two labels over its cover, the
 * playing time and the video size, which a screen may hide.
 */
public class QuanjingEasyJCVideoPlayer extends JZVideoPlayerStandard {
	public TextView post_video_play_time;
	public TextView post_video_play_size;

	public QuanjingEasyJCVideoPlayer(Context context) {
		super(context);
	}

	public QuanjingEasyJCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * cn.jzvd calls init from its own constructor. These fields therefore must not get
	 * initializers, which would run later and reset them.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		// Added after super.init, so the labels lie above the player's own views.
		post_video_play_time = label(context, Gravity.BOTTOM | Gravity.LEFT);
		post_video_play_size = label(context, Gravity.BOTTOM | Gravity.RIGHT);
	}

	private TextView label(Context context, int gravity) {
		TextView label = new TextView(context);
		label.setTextColor(0xFFFFFFFF);
		label.setTextSize(12);
		// Padding is in raw pixels; the text size 12 is in sp.
		label.setPadding(12, 6, 12, 6);
		addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		return label;
	}
}
