/*
 * Shows Qd entries as rows with an optional title, an address and a date-time. When there are no
 * entries, a single full-height message row takes the place of the list. getCount reports one row
 * when empty so that getView runs once, and getView then returns getEmptyView instead of a data
 * row. The message text lives in emptyString, and setEmptyString also pushes it into the most
 * recently inflated empty view.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Qd;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class SignAdapter extends ThreeAdapter implements
        android.view.View.OnClickListener {
	private ArrayList<Qd> qds;
	public SignAdapter(Context mContext, ArrayList<Qd> qds) {
		super(mContext);
		this.qds = qds;
	}
	@Override
	public int getCount() {
		int count = qds == null ? 0 : qds.size();
		// A null or empty list reports one placeholder row so the empty message is drawn. For
		// example, 0 entries gives 1 row and 3 entries gives 3 rows.
		return count == 0 ? 1 : qds.size();
	}
    @Override
    public boolean isEmpty() {
    	int count = qds == null ? 0 : qds.size();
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
		// This check must come before qds.get, since placeholder position 0 has no entry behind
		// it.
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_sign, null);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Qd qd = qds.get(position);
		setData(viewHolder, qd);
		return convertView;
	}

	private void setData(ViewHolder viewHolder, Qd qd) {
		// The title is hidden when isNull holds for getW, and made visible again otherwise because
		// a recycled row may have been hidden.
		if (isNull(qd.getW())) {
			viewHolder.title.setVisibility(View.GONE);
		}else{
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(qd.getW());
		}
		viewHolder.tv_location.setText(qd.getAddr());
		// getA is parsed as a long timestamp, so non-numeric text throws NumberFormatException.
		viewHolder.tv_datetime.setText(BaseUtil.timeStamp2Date(Long.valueOf(qd.getA()), "yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void findView(View convertView, ViewHolder viewHolder) {
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
		viewHolder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
	}
	

	private static class ViewHolder {
		TextView title;
		TextView tv_location;
		TextView tv_datetime;
	}


    /**
     * This default message is used until setEmptyString replaces it.
     */
    private String emptyString = "列表为空";
    /**
     * Holds the text view of the last inflated empty view, so setEmptyString can change the
     * visible text in place.
     */
    private TextView emptyTextView;
    @Override
    public View getEmptyView(ViewGroup parent){
        View emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_empty, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.textview);
        emptyTextView.setText(emptyString);
        // The empty view spans the parent's width and the parent's height minus dip2px of 100. If
        // dip2px returns 300, a 1200-pixel parent gives a 900-pixel row.
        int width = parent.getWidth();
        int height = parent.getHeight() - BaseUtil.dip2px(mContext, 100);
        // AbsListView.LayoutParams is used because the view is returned as a list row.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    @Override
    public void setEmptyString(String string) {
        // Updates text that is already on screen. The stored string then covers empty views
        // inflated later.
        if (emptyTextView != null) {
            emptyTextView.setText(string);
        }
        emptyString = string;
    }

    @Override
    public void setEmptyString(int string) {
        // Resolves the resource to text, then delegates to the String overload so any visible
        // empty view is updated too.
        emptyString = mContext.getResources().getString(string);
        this.setEmptyString(emptyString);
    }
	
}
