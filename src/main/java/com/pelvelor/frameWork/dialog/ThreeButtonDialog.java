// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a text and a left and a right button, built in code.
 */
public class ThreeButtonDialog extends Dialog {
	/**
	 * Centred message view; the constructor pads it by one 16 dp unit at the sides and two units
	 * above and below.
	 */
	private TextView textView;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Null until setButtonListener is called; a click with no listener does nothing, and neither
	 * button dismisses the dialog by itself, so a listener has to call dismiss when the dialog
	 * should close.
	 */
	private OnButtonListener buttonListener;

	public ThreeButtonDialog(Context context) {
		super(context);
		// Android accepts window features only before content is added, so this has to precede
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels with the screen density; at density 2.0 this gives 32 px, so
		// the text gets 32 px at the sides and 64 px above and below.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(pad, pad * 2, pad, pad * 2);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		leftButton = new Button(context);
		rightButton = new Button(context);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 on both buttons splits the row in equal halves, whatever the
		// length of their texts.
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set or replaced after
				// construction.
				if (buttonListener != null)
					buttonListener.onLeftButtonClick(ThreeButtonDialog.this);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null)
					buttonListener.onRightButtonClick(ThreeButtonDialog.this);
			}
		});
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setButtonListener(OnButtonListener listener) {
		buttonListener = listener;
	}

	public interface OnButtonListener {
		void onLeftButtonClick(ThreeButtonDialog dialog);

		void onRightButtonClick(ThreeButtonDialog dialog);
	}
}
