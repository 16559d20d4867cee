/*
 * An EditText drawn as six equal boxes, the nth character centred in the nth box. onDraw does not
 * call super, so only these boxes are painted, and the cursor and background are turned off as
 * well. Input is capped at six characters on a number keyboard. getPassWord and clearPassword read
 * and reset the EditText's own text.
 */
package cn.syraren.jg.widget.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A code entry drawn as a row of cells, one character in each.
 */
public class GridPasswordView extends EditText {
	private static final int CELLS = 6;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Caps the text at CELLS characters, so onDraw has at most one character per box.
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(CELLS)});
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
	}

	public String getPassWord() {
		return getText().toString();
	}

	public void clearPassword() {
		setText("");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Box width as a float: 600px wide gives 100px boxes, box i running from i*100+1 to
		// (i+1)*100-1; the 1px inset keeps the stroke inside the view.
		float cell = getWidth() / (float) CELLS;
		float h = getHeight();
		textPaint.setTextSize(h / 2);
		String code = getPassWord();
		for (int i = 0; i < CELLS; i++) {
			canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, linePaint);
			if (i < code.length()) {
				// ascent is negative, so h/2 - (ascent + descent)/2 puts the glyph's middle on the
				// box's vertical centre; Align.CENTER centres it across.
				canvas.drawText(code.substring(i, i + 1), i * cell + cell / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			}
		}
	}
}
