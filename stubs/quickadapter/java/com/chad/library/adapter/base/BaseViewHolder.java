// Stand-in for BaseViewHolder of the adapter helper library (com.chad.library), which is not served.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row of BaseQuickAdapter; getView finds a view of the row once and keeps it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
}
