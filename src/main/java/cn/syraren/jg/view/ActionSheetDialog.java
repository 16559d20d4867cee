/*
 * Builds a choice sheet docked to the bottom of the screen, all in code, and wires each line to
 * its listener. builder() creates the Dialog, the scrolling item area and the cancel line. It must
 * run before setCancelable, setCanceledOnTouchOutside, show or showNoDataChange, since they all
 * use the dialog it makes. addSheetItem only queues items; each call to show turns the whole queue
 * into lines.
 */
package cn.syraren.jg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sheet of choices shown from the bottom of the screen, with a cancel line under them. The items are
 * numbered from 1 in the order they are added.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	/**
	 * Items queued by addSheetItem are kept across show calls, so each later show lists every item
	 * added so far, with the new ones after the old.
	 */
	private ArrayList<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		// The item list scrolls inside its ScrollView, and the cancel line is added after it, so
		// it always sits below the items.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The cancel line only dismisses the sheet; it calls no item listener.
		TextView cancel = line("取消", Color.GRAY);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Bottom gravity with full width and wrapped height docks the sheet to the bottom edge
		// across the whole screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItems.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/** Builds the item lines from the items added so far, then shows the sheet. */
	public void show() {
		// Clearing first keeps a second show from adding each line twice.
		content.removeAllViews();
		for (int i = 0; i < sheetItems.size(); i++) {
			// Positions are one-based: the first item added reports 1, and the third reports 3.
			final int which = i + 1;
			final SheetItem item = sheetItems.get(i);
			TextView line = line(item.name, item.color.color);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss; an item with a null listener still closes
					// the sheet.
					if (item.listener != null)
						item.listener.onClick(which);
					dialog.dismiss();
				}
			});
			content.addView(line);
		}
		dialog.show();
	}

	/** Shows the sheet again with the lines it already has. */
	public void showNoDataChange() {
		dialog.show();
	}

	private TextView line(String text, int color) {
		TextView tv = new TextView(context);
		// The padding is 14dp converted to pixels for this screen, e.g. 42px at a density of 3.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv.setTextColor(color);
		tv.setText(text);
		return tv;
	}

	public interface OnSheetItemClickListener {
		/** which: the item's position, counted from 1. */
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	/**
	 * Custom is the only colour; its value is the ARGB int passed to setTextColor.
	 */
	public enum SheetItemColor {
		Custom(0xFF037BFF);

		private int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}
}
