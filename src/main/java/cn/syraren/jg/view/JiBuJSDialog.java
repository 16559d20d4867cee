/*
 * Builds a titled, padded dialog with scrolling text, all in code. setText can fill the text
 * before or after show, and the button only dismisses the dialog.
 */
package cn.syraren.jg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The step-walk activity's introduction: a title, the text (scrolling when long) and a button
 * that closes it. Built in code; show() is Dialog's own.
 */
public class JiBuJSDialog extends Dialog {
	private TextView textView;

	public JiBuJSDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp rounded to whole pixels, e.g. 48 at density 3 or 24 at density 1.5.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText("活动简介");
		title.setTextSize(18);
		layout.addView(title);
		ScrollView scroll = new ScrollView(context);
		textView = new TextView(context);
		textView.setTextSize(15);
		textView.setPadding(0, pad, 0, pad);
		scroll.addView(textView);
		// Zero height with weight 1 gives the scroll area whatever room the title and button
		// leave, so a long text scrolls inside it.
		layout.addView(scroll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button close = new Button(context);
		close.setText("知道了");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
