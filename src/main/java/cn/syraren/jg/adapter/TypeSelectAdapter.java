/*
 * Shows each Type's name as a grid label with one fixed background and text color, and wires no
 * tap handling. getView follows the holder pattern: it inflates and looks up the label only for a
 * fresh cell, and reads the holder back from TAG_VIEWHOLDER on recycled cells. A null or empty
 * list reports zero cells.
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

public class TypeSelectAdapter extends ThreeAdapter implements
        android.view.View.OnClickListener {
	private ArrayList<Type> types;

	public TypeSelectAdapter(Context mContext,
			ArrayList<Type> types) {
		super(mContext);
		this.types = types;
	}

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }
    @Override
    public boolean isEmpty() {
        int count = types == null ? 0 : types.size();
        return count == 0;
    }
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder viewHolder;
		// Only a fresh cell is inflated here. A recycled one must already carry its holder under
		// TAG_VIEWHOLDER, or the cast in the else branch yields null.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_type, null);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Type type = types.get(position);
		setData(viewHolder,type);
		return convertView;
	}

	private void setData(ViewHolder viewHolder, final Type type) {
		// Uses getName, not getTitle, as the label text.
		viewHolder.name.setText(type.getName());
		// Every label gets the same background and color whatever its position, so all cells look
		// alike.
		viewHolder.name.setBackgroundResource(R.drawable.cornerbg_type_s);
		viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.t_2));

	}
	
	private void findView(View convertView, ViewHolder viewHolder) {
		viewHolder.name = (TextView) convertView.findViewById(R.id.name);
	}
	
	private static class ViewHolder {
		TextView name;
    };

	/**
	 * The switch has only a default branch, and no view here registers this listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

}
