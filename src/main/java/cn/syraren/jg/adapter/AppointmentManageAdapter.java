/*
 * Renders a list of Yy items, one row each, showing a title with counts pending notification and
 * pending viewing. A null or empty list is shown as a single placeholder row built by
 * getEmptyView. Rows are recycled through a ViewHolder stored as a view tag, and tapping a row
 * opens YYKYActivity with that item's id.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.YYKYActivity;
import cn.syraren.jg.model.Yy;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class AppointmentManageAdapter extends ThreeAdapter implements View.OnClickListener{

	private ArrayList<Yy> yys;
	
	public AppointmentManageAdapter(Context mContext, ArrayList<Yy> yys) {
		super(mContext);
		this.yys = yys;
	}

	@Override
	public int getCount() {
		// An empty or null list still reports one row so the placeholder appears, for example 0
		// items gives 1 and 3 items give 3.
		int count = yys == null ? 0 : yys.size();
		return count == 0 ? 1 : yys.size();
	}

	@Override
	public boolean isEmpty() {
		// getView checks this to return the placeholder for every position when there is no data.
		int count = yys == null ? 0 : yys.size();
		return count == 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not reached through getItem; each row carries its Yy in a view tag instead.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_appointment_manage, null);
			holder = new ViewHolder();
			findView(convertView,holder);
			// The holder is stored under a keyed tag so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// 设置数据
		Yy info = yys.get(position);
		setData(holder,info);

		return convertView;
	}
	
    private void setData(ViewHolder holder, Yy info) {
    	// The listener and tag are reset on every bind, so a recycled row opens the item it
    	// currently shows.
    	holder.allitem.setOnClickListener(this);
    	holder.allitem.setTag(R.id.TAG, info);

    	holder.title.setText(info.getTitle());
    	// Counts are appended to fixed labels, so a getTz of 2 displays "待通知2".
    	holder.tz.setText("待通知"+info.getTz());
    	holder.ky.setText("待看样"+info.getKy());
	}

	private static class ViewHolder{
    	View allitem;
    	TextView title;
    	TextView tz;
    	TextView ky;
    }
	
	private void findView(View convertView, ViewHolder holder) {
    	holder.allitem = convertView.findViewById(R.id.allitem);
    	holder.title = (TextView) convertView.findViewById(R.id.title);
    	holder.tz = (TextView) convertView.findViewById(R.id.tz);
    	holder.ky = (TextView) convertView.findViewById(R.id.ky);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.allitem:{
				// Reads the item stored by setData on this row.
				Yy info = (Yy) v.getTag(R.id.TAG);
				Intent intent = new Intent(mContext,YYKYActivity.class);
				// The item's id is passed under the key "id" for the started activity to read.
				intent.putExtra("id",info.getId());
				mContext.startActivity(intent);
				break;
			}
		}
	}
}
