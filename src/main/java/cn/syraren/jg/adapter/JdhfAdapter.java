/*
 * Shows a problem's replies, one Jdhf per row with name, time and text. An empty or null list
 * still counts as one row, for which getView returns the base adapter's empty view. Otherwise row
 * views are inflated once and their TextViews kept in a ViewHolder tagged under
 * R.id.TAG_VIEWHOLDER.
 */
package cn.syraren.jg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Jdhf;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * Reply rows of a problem: who replied, when, and the text.
 */
public class JdhfAdapter extends ThreeAdapter {
	private ArrayList<Jdhf> hfs;

	public JdhfAdapter(Activity mContext, ArrayList<Jdhf> hfs) {
		super(mContext);
		this.hfs = hfs;
	}

	@Override
	public int getCount() {
		int count = hfs == null ? 0 : hfs.size();
		return count == 0 ? 1 : count;
	}

	@Override
	public boolean isEmpty() {
		// Drives getView's choice between the empty view and a reply row, whatever the count of 1
		// says.
		return hfs == null || hfs.size() == 0;
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty())
			return getEmptyView(parent);
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_jdhf, null);
			holder = new ViewHolder();
			holder.nc = (TextView) view.findViewById(R.id.tv_nc);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.nr = (TextView) view.findViewById(R.id.tv_nr);
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
		}
		Jdhf hf = hfs.get(position);
		holder.nc.setText(hf.getNc());
		holder.time.setText(hf.getTime());
		holder.nr.setText(hf.getNr());
		return view;
	}

	private static class ViewHolder {
		TextView nc;
		TextView time;
		TextView nr;
	}
}
