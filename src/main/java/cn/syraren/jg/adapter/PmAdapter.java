/*
 * Shows one contest's ranking, one Paiming per row. An empty or null list becomes one row that
 * getView fills with the base adapter's empty view. Otherwise a row is inflated once, its four
 * TextViews kept in a ViewHolder tagged under R.id.TAG_VIEWHOLDER, and refilled from the Paiming
 * at that position.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Paiming;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * Ranking rows of one contest: rank, name, total score and total time used (seconds).
 */
public class PmAdapter extends ThreeAdapter {

	private ArrayList<Paiming> paimings;

	public PmAdapter(Context mContext, ArrayList<Paiming> paimings) {
		super(mContext);
		this.paimings = paimings;
	}

	@Override
	public int getCount() {
		int size = paimings == null ? 0 : paimings.size();
		// One row for an empty list, so that getView can return the empty view.
		return size == 0 ? 1 : size;
	}

	@Override
	public boolean isEmpty() {
		// getView checks this before any list access, so the single placeholder row never reads
		// paimings.
		return paimings == null || paimings.size() == 0;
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
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pm, null);
			holder = new ViewHolder();
			holder.tv_pm = (TextView) convertView.findViewById(R.id.tv_pm);
			holder.tv_nc = (TextView) convertView.findViewById(R.id.tv_nc);
			holder.tv_f = (TextView) convertView.findViewById(R.id.tv_f);
			holder.tv_ys = (TextView) convertView.findViewById(R.id.tv_ys);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Paiming paiming = paimings.get(position);
		holder.tv_pm.setText(paiming.getPm());
		holder.tv_nc.setText(paiming.getNc());
		// Score and time get their units appended: a score of 95 and a time of 120 read "95分" and
		// "120秒".
		holder.tv_f.setText(paiming.getF() + "分");
		holder.tv_ys.setText(paiming.getYs() + "秒");
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_pm, tv_nc, tv_f, tv_ys;
	}
}
