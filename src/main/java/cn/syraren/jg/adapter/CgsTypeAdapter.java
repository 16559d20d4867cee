/*
 * Shows Type items as a two-column grid of fixed-size text cells. The cell size is worked out once
 * from the screen width and applied when each cell is inflated. Tapping a cell opens
 * BsListActivity for that Type, with a fixed suffix added to its title.
 */
package cn.syraren.jg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.BsListActivity;
import cn.syraren.jg.model.Type;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class CgsTypeAdapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Type> types;
	private int image_width, image_height;
	public CgsTypeAdapter(Context mContext, ArrayList<Type> types) {
		super(mContext);
		this.types = types;
		int width = BaseWindowSize.getWidth(mContext);
		// Two columns after the margins. With a 1080 px width and dip2px returning 75: (1080 - 75)
		// / 2 = 502 wide, and 502 * 160 / 350 = 229 high (integer division).
		image_width = (width - BaseUtil.dip2px(mContext, 25)) / 2;
		image_height = (image_width * 160 / 350);
	}

	@Override
	public int getCount() {
		// Zero cells for an empty or null list, so no empty view is produced through getView.
		return types == null ? 0 : types.size();
	}
	@Override
	public boolean isEmpty() {
		int size = types == null ? 0 : types.size();
		return size == 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_cgs_type,
					null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Type type = types.get(position);
		setData(holder, position, type);
		return convertView;
	}
	private void setData(ViewHolder holder, int position, Type type) {
		holder.title.setText(type.getTitle());
		// The tag is reset on each bind, so a recycled cell opens the Type it now shows.
		holder.title.setOnClickListener(this);
		holder.title.setTag(R.id.TAG,type);
	}
	private void findView(View convertView, ViewHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.title);
		// The cast requires the title's parent in griditem_cgs_type to be a LinearLayout.
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
		pa.height = image_height;
		pa.width = image_width;
		holder.title.setLayoutParams(pa);
	}
	
	private static class ViewHolder {
		TextView title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			Type type = (Type) v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext, BsListActivity.class);
			intent.putExtra("id", type.getId());
			// The title passed on is the Type's title with the fixed suffix string added after it.
			intent.putExtra("title", type.getTitle()+"闯关赛");
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
