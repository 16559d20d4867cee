/*
 * Shows a post's replies, one Bbs per row, or a single empty-view row when there are none.
 * getCount reports one row for an empty or null list. getView checks isEmpty first and hands back
 * the base adapter's empty view for that row. Otherwise it inflates a row once, keeps its views in
 * a ViewHolder under R.id.TAG_VIEWHOLDER and refills them on reuse.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Bbs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * Reply rows of a post: who replied (avatar and name), when, and the text.
 */
public class HfAdapter extends ThreeAdapter {
	private ArrayList<Bbs> hfs;
	/**
	 * Avatars are cropped to a circle and show default_avatar until the picture loads.
	 */
	private RequestOptions avatarOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.default_avatar);

	public HfAdapter(Context mContext, ArrayList<Bbs> hfs) {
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
		return hfs == null || hfs.size() == 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item, and every id is 0.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_hf, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.username = (TextView) view.findViewById(R.id.username);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.nr = (TextView) view.findViewById(R.id.nr);
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
		}
		Bbs hf = hfs.get(position);
		holder.username.setText(hf.getUsername());
		holder.time.setText(hf.getTime());
		holder.nr.setText(hf.getNr());
		// Loading into the reused ImageView replaces whatever Glide request it held, so a recycled
		// row does not keep another reply's avatar.
		Glide.with(mContext).load(hf.getUserpic()).apply(avatarOptions).into(holder.avatar);
		return view;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView username;
		TextView time;
		TextView nr;
	}
}
