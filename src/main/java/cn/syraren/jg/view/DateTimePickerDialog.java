/*
 * Lays out a DatePicker, a 24-hour TimePicker and two equal buttons in a vertical dialog, and
 * reports button taps to a single OnButtonListener. The buttons never dismiss the dialog
 * themselves; the listener decides what happens and reads the choice through getDate.
 */
package cn.syraren.jg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A dialog that picks a date and a time, built in code; getDate gives them as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickerDialog extends Dialog {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnButtonListener buttonListener;

	public DateTimePickerDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		// Shows hours 0 to 23, the same range getDate writes.
		timePicker.setIs24HourView(true);

		Button left = new Button(context);
		left.setText("取消");
		Button right = new Button(context);
		right.setText("确定");
		LinearLayout buttons = new LinearLayout(context);
		// Zero width with weight 1 splits the row evenly between the cancel and confirm buttons.
		buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(datePicker);
		root.addView(timePicker);
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// A tap with no listener set does nothing, and does not even close the dialog.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null)
					buttonListener.onLeftButtonClick(DateTimePickerDialog.this);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null)
					buttonListener.onRightButtonClick(DateTimePickerDialog.this);
			}
		});
	}

	public void setButtonListener(OnButtonListener listener) {
		buttonListener = listener;
	}

	/** The picked date and time, e.g. "2024-05-06 09:30". */
	public String getDate() {
		// getMonth is zero-based, hence the +1. The fixed-width fields are zero-padded, so month
		// index 0, hour 7 and minute 3 become 01, 07 and 03. The fixed locale keeps the output the
		// same whatever the device language is.
		return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	public interface OnButtonListener {
		void onLeftButtonClick(DateTimePickerDialog dialog);

		void onRightButtonClick(DateTimePickerDialog dialog);
	}
}
