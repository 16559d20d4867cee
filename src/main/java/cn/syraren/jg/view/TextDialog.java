/*
 * A small titleless Dialog laid out in code: centred 16sp text above a full-width OK button, in a
 * vertical LinearLayout with 16dp padding. The button calls cancel(), so OK closes the dialog as
 * cancelling does. The TextView is kept in a field, so setText works before or after show.
 */
package cn.syraren.jg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog built in code: one TextView with the text and an OK button that cancels it.
 * show() and cancel() are Dialog's own.
 */
public class TextDialog extends Dialog {
	private TextView textView;

	public TextDialog(Context context) {
		super(context);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels; the +0.5 rounds to the nearest pixel before the int cast drops the
		// fraction.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		layout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same 16dp gap separates the button from the text.
		params.topMargin = pad;
		layout.addView(ok, params);
		setContentView(layout);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

}
