/*
 * Renders quiz questions. Each TiItem row shows a numbered title with its type and score, plus a
 * column of option views built fresh from its TiItemWt list. Tapping an option changes that
 * option's checked flag on the model: multiple choice (lx "2") toggles freely, while other types
 * keep at most one option checked. The adapter then redraws with notifyDataSetChanged and calls
 * checkTop on the host, which must be a TiListActivity. An empty or null list yields one
 * placeholder row from getEmptyView.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.TiListActivity;
import cn.syraren.jg.model.TiItem;
import cn.syraren.jg.model.TiItemWt;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class TiAdapter extends ThreeAdapter implements
        android.view.View.OnClickListener {
	private ArrayList<TiItem> tis;

	public TiAdapter(Context mContext,
			ArrayList<TiItem> tis) {
		super(mContext);
		this.tis = tis;
	}

    @Override
    public int getCount() {
        int count = tis == null ? 0 : tis.size();
        // Reports one placeholder row when empty, so getView can return the empty view.
        return count == 0 ? 1 : tis.size();
    }
    @Override
    public boolean isEmpty() {
        int count = tis == null ? 0 : tis.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ti, null);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		TiItem ti = tis.get(position);
		setData(viewHolder,ti,position);
		return convertView;
	}

	private void setData(ViewHolder viewHolder, final TiItem ti, int position) {
		// For example, position 0, title "X", lx "1" and getF 5 gives "1、X（单选题，5分）".
		viewHolder.tv_title.setText((position + 1) + "、" + ti.getTitle() + getTiType(ti));
		final ArrayList<TiItemWt> wts = ti.getWt();
		final String lx = ti.getLx();
		// Options are rebuilt on every bind, so views from a recycled row must be cleared first or
		// they would stack up.
		viewHolder.ll_wt.removeAllViews();
		for (final TiItemWt wt : wts) {
			boolean check = wt.isChecked();
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_ti, null,false);
			LinearLayout ll_a = (LinearLayout) view.findViewById(R.id.ll_a);
			ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
			TextView tv_nr = (TextView) view.findViewById(R.id.tv_nr);
			// The background follows the checked flag, and lx "2" selects the multiple-choice icon
			// pair instead of the single icon pair.
			if (check) {
				ll_a.setBackgroundResource(R.drawable.bg_ti_item_s);
				if ("2".equals(lx)) {
					iv_left.setImageResource(R.drawable.img_ti_d_s);
				}else{
                    iv_left.setImageResource(R.drawable.img_ti_s);
                }
			}else{
				ll_a.setBackgroundResource(R.drawable.bg_ti_item_n);
				if ("2".equals(lx)) {
					iv_left.setImageResource(R.drawable.img_ti_d_n);
				}else{
					iv_left.setImageResource(R.drawable.img_ti_n);
				}
			}
			tv_nr.setText(wt.getNr());
			// An option whose content is empty by isNull is still inflated but hidden, so it stays
			// in wts without showing.
			if (isNull(wt.getNr())) {
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
			// The tag carries the option model itself, so the click handler changes the same
			// object held in ti.getWt().
			view.setTag(R.id.TAG, wt);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					TiItemWt wt = (TiItemWt) view.getTag(R.id.TAG);
					if ("2".equals(lx)) {
						wt.setChecked(!wt.isChecked());
					}else{
						// For any lx other than "2", tapping a checked option unchecks it. Tapping
						// an unchecked one first clears every option of this question, then checks
						// it.
						if (wt.isChecked()) {
							wt.setChecked(false);
						}else{
							for (TiItemWt wt2 :ti.getWt()) {
								wt2.setChecked(false);
							}
							wt.setChecked(true);
						}
					}
					// The redraw rebuilds option views from the model flags. The cast throws
					// ClassCastException if the context is not a TiListActivity.
					notifyDataSetChanged();
					((TiListActivity)mContext).checkTop();
					return ;
				}
			});
			viewHolder.ll_wt.addView(view);
		}
		
	}
	

    private void findView(View convertView, ViewHolder viewHolder) {
    	viewHolder.allitem = convertView.findViewById(R.id.allitem);
    	viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
    	viewHolder.ll_wt = (LinearLayout) convertView.findViewById(R.id.ll_wt);
    }

    private static class ViewHolder {
		View allitem;
		TextView tv_title;
		LinearLayout ll_wt;
    };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Code "1" is labelled single choice and "2" multiple choice. Any other value, null included,
	 * falls to the true/false label.
	 */
	private String getTiType(TiItem ti){
		StringBuilder sb = new StringBuilder();
		sb.append("（");
		String lx = ti.getLx();
		if ("1".equals(lx)) {
			sb.append("单选题");
		}else if ("2".equals(lx)) {
			sb.append("多选题");
		}else{
			sb.append("判断题");
		}
		sb.append("，");
		sb.append(ti.getF() + "分");
		sb.append("）");
		return sb.toString();
	}
}
