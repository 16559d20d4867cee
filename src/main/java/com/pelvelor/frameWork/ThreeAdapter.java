package com.pelvelor.frameWork;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Framework stand-in written from its callers: base of the app's list adapters, with the row shown
 * for an empty list (layout listitem_empty, its text set by setEmptyString).
 */
public abstract class ThreeAdapter extends BaseAdapter {
	protected Context mContext;
	private String emptyString = "列表为空";
	private TextView emptyTextView;

	public ThreeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/** A new empty row; the last one made is kept so that setEmptyString changes its text. */
	public View getEmptyView(ViewGroup parent) {
		// Inflated without a parent, so the row's own layout params are dropped; they are set
		// below to fit a list.
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_empty, null);
		// Kept so that setEmptyString also reaches a row already on screen; rows made earlier are
		// no longer updated.
		emptyTextView = (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/** The empty row has a view type of its own, so it is never handed back as a row to reuse. */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets type 1 while the list is empty, so the empty row and item rows never
		// share a recycled view.
		return isEmpty() ? 1 : 0;
	}

	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
		// Before the first getEmptyView the text is only stored, and it shows when the row is
		// made.
		if (emptyTextView != null)
			emptyTextView.setText(emptyString);
	}

	public void setEmptyString(int emptyStrID) {
		setEmptyString(mContext.getResources().getString(emptyStrID));
	}

	/** True for null, an empty or blank string, and the text "null". */
	public boolean isNull(String s) {
		// "null" is matched case-sensitively after trimming, so " null " counts but "NULL" does
		// not.
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public void log_e(String msg) {
		Log.e(getClass().getName(), String.valueOf(msg));
	}
}
