/*
 * Lists Tz notices as listitem_notice rows with title, getMs and getA, and opens
 * NoticeDetailActivity with the notice's id and title when a row is tapped. A null or empty list
 * gives one row holding the base adapter's empty view, stretched to the list's height. The tapped
 * notice is tagged on each row's allitem view and copied into the public tz field by onClick.
 */
package cn.syraren.jg.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.NoticeDetailActivity;
import cn.syraren.jg.model.Tz;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class NoticeAdapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Tz> tzs;
	private ListView listView;

	public NoticeAdapter(Context mContext, ArrayList<Tz> tzs, ListView listView) {
		super(mContext);
		this.tzs = tzs;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		int count = (tzs == null ? 0 : tzs.size());
		// One row is still reported for no data, so the empty view has a slot.
		return count == 0 ? 1 : tzs.size();
	}

	@Override
	public boolean isEmpty() {
		int count = (tzs == null ? 0 : tzs.size());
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
			View emptyView = getEmptyView(parent);
			// The empty view is stretched to the parent's measured height so it fills the list;
			// before the parent's first measure this is 0 and sets no minimum.
			emptyView.setMinimumHeight(parent.getMeasuredHeight());
			return emptyView;
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_notice, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			}
			Tz tz = tzs.get(position);
			// The position is passed on, but setData only uses the holder and the notice.
			setData(position,holder, tz);
		}
		return convertView;
	}

	private void setData(final int position,ViewHolder holder, Tz tz) {
		holder.title.setText(tz.getTitle());
		holder.nr.setText(tz.getMs());
		holder.regdate.setText(tz.getA());
		holder.allitem.setOnClickListener(this);
		// The notice is re-tagged on every bind, so a recycled row opens the notice it now shows.
		holder.allitem.setTag(R.id.TAG,tz);
	}

	@TargetApi(11)
	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.nr = (TextView) view.findViewById(R.id.nr);
	}

	private static class ViewHolder {
		View allitem;
		TextView regdate, title, nr;
	}

	/**
	 * Holds the most recently tapped notice; it is public, so code outside the adapter can read
	 * it.
	 */
	public Tz tz;

	@Override
	public void onClick(View v) {
		// The tag is read before the switch; allitem is the only view this adapter registers as a
		// listener.
		tz = (Tz) v.getTag(R.id.TAG);
		Intent intent;
		switch (v.getId()) {
		case R.id.allitem:
			intent = new Intent(mContext, NoticeDetailActivity.class);
			intent.putExtra("id", tz.getId());
			intent.putExtra("title", tz.getTitle());
			mContext.startActivity(intent);
			break;
		}
	}

}
