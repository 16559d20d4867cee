/*
 * Draws a grey full ring with a blue arc over it for progress/max, sized to the view's shorter
 * side and centred, and puts the raw progress number in the middle. The setters only store a value
 * and invalidate; all layout is worked out in onDraw.
 */
package cn.syraren.jg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, from the top clockwise, covers progress/max of it (all of it at or past max),
 * with the progress number in the middle.
 */
public class ArcProgress extends View {
	private int max;
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28 * density);
		textPaint.setColor(Color.parseColor("#3F8FD2"));
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		// The square is inset by half the stroke width on each side so the thick stroke stays
		// inside the view. For example, a 300×200 view with a 36px stroke gives a 164px oval that
		// starts 68px from the left and 18px from the top.
		oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		ringPaint.setColor(Color.parseColor("#E0E0E0"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// With max 0 no arc is drawn, so the sweep never divides by zero; a progress at or below 0
		// shows only the grey ring.
		if (max > 0 && progress > 0) {
			ringPaint.setColor(Color.parseColor("#3F8FD2"));
			// Starting at -90 degrees puts the start of the arc at the top. For example, progress
			// 30 of max 120 sweeps 90 degrees, and 150 of 100 is clamped to 360.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, ringPaint);
		}
		// ascent is negative, so subtracting half of descent+ascent moves the baseline down until
		// the middle of the text sits on the centre of the view.
		canvas.drawText(String.valueOf(progress), getWidth() / 2f,
				getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
