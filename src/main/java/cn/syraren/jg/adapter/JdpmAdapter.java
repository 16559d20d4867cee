/*
 * Shows the monthly ranking, one Jdpm per row with rank, name and score copied as text. getCount
 * returns 1 for an empty or null list, so that getView, seeing isEmpty, can return the base
 * adapter's empty view in that one row.
 */
package cn.syraren.jg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Jdpm;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * Rows of the monthly supervisor ranking: rank, name and score.
 */
public class JdpmAdapter extends ThreeAdapter {
	private ArrayList<Jdpm> pms;

	public JdpmAdapter(Activity mContext, ArrayList<Jdpm> pms) {
		super(mContext);
		this.pms = pms;
	}

	@Override
	public int getCount() {
		int count = pms == null ? 0 : pms.size();
		return count == 0 ? 1 : count;
	}

	@Override
	public boolean isEmpty() {
		return pms == null || pms.size() == 0;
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
		if (isEmpty())
			return getEmptyView(parent);
		View view;
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only for a new row; the holder tagged on it under R.id.TAG_VIEWHOLDER saves
			// the three view lookups when the row is reused.
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_jdpm, null);
			holder = new ViewHolder();
			holder.pm = (TextView) view.findViewById(R.id.tv_pm);
			holder.nc = (TextView) view.findViewById(R.id.tv_nc);
			holder.f = (TextView) view.findViewById(R.id.tv_f);
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
		}
		Jdpm jdpm = pms.get(position);
		// Rank, name and score are set as given, with no text added to them here.
		holder.pm.setText(jdpm.getPm());
		holder.nc.setText(jdpm.getNc());
		holder.f.setText(jdpm.getF());
		return view;
	}

	private static class ViewHolder {
		TextView pm;
		TextView nc;
		TextView f;
	}
}
