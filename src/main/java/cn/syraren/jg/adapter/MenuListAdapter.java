/*
 * Lists filter options, one Type name per row, reusing a recycled row when given one.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Type;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * The options of a drop-down filter, one name per row.
 */
public class MenuListAdapter extends ThreeAdapter {
	private ArrayList<Type> types;

	public MenuListAdapter(Context mContext, ArrayList<Type> types) {
		super(mContext);
		this.types = types;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; there is no empty-view row here.
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Type itself, so a click handler can read the chosen option from the adapter.
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the row's layout parameters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_menu, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(types.get(position).getName());
		return convertView;
	}
}
