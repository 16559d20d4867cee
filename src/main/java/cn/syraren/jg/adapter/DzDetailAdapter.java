/*
 * Lists disposal records as rows of title and time, one Dz per row, reusing a recycled row view
 * when the list offers one.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Dz;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * The disposal records of an unsold lot: what was done and when.
 */
public class DzDetailAdapter extends ThreeAdapter {
	private ArrayList<Dz> dzs;

	public DzDetailAdapter(Context mContext, ArrayList<Dz> dzs) {
		super(mContext);
		this.dzs = dzs;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getItem and getView are never asked for a position.
		return dzs == null ? 0 : dzs.size();
	}

	@Override
	public Object getItem(int position) {
		return dzs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_dz_detail, parent, false);
		}
		// The record's time a is in seconds; timeStamp2Date shows it to the minute in the
		// yyyy-MM-dd HH:mm pattern.
		Dz dz = dzs.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(dz.getTitle());
		((TextView) convertView.findViewById(R.id.a)).setText(BaseUtil.timeStamp2Date(dz.getA(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}
}
