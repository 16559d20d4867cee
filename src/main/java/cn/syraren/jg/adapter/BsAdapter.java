/*
 * Lists Bs entries, each with a title followed by its status in colour, a tv_js line, and up to
 * three action links. getView inflates or reuses a row through a ViewHolder, and setData stores
 * the Bs under R.id.TAG on each link it enables. onClick reads the tag back to start
 * TiListActivity, MyChengjiActivity or PmListActivity for that entry's id.
 */
package cn.syraren.jg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.MyChengjiActivity;
import cn.syraren.jg.activity.PmListActivity;
import cn.syraren.jg.activity.TiListActivity;
import cn.syraren.jg.model.Bs;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class BsAdapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Bs> bses;
	private String title;
	public BsAdapter(Context mContext, ArrayList<Bs> bses, String title) {
		super(mContext);
		this.bses = bses;
		this.title = title;
	}

	@Override
	public int getCount() {
		int size = bses == null ? 0 : bses.size();
		// With no entries, one row is still reported, so getView can return the empty view in its
		// place.
		return size == 0 ? 1 : bses.size();
	}
	@Override
	public boolean isEmpty() {
		int size = bses == null ? 0 : bses.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_bs,
					null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Bs bs = bses.get(position);
		setData(holder, bs);
		return convertView;
	}

	private void setData(ViewHolder holder, Bs bs) {
		// Only a status equal to this literal shows tv_3 and a green status suffix; any other
		// status hides tv_3 and uses grey.
		if ("进行中".equals(bs.getZt())) {
			holder.tv_3.setVisibility(View.VISIBLE);
			holder.tv_3.setOnClickListener(this);
			holder.tv_3.setTag(R.id.TAG,bs);
			// The status is appended in a font tag inside parentheses; for example, a title "A"
			// becomes "A(" + status + ")", with the parenthesised part coloured.
			holder.tv_title.setText(Html.fromHtml(bs.getTitle()+"<font color = '#0FC23D'>("+bs.getZt()+")</font>"));
		}else{
			holder.tv_3.setVisibility(View.GONE);
			holder.tv_title.setText(Html.fromHtml(bs.getTitle()+"<font color = '#BABABA'>("+bs.getZt()+")</font>"));
		}
		holder.tv_js.setText(bs.getJs());
		// tv_1 and tv_2 are wired on every row; tv_3 gets its tag and listener only in the branch
		// that shows it.
		holder.tv_1.setOnClickListener(this);
		holder.tv_1.setTag(R.id.TAG,bs);
		holder.tv_2.setOnClickListener(this);
		holder.tv_2.setTag(R.id.TAG,bs);
	}

	private void findView(View convertView, ViewHolder holder) {
		holder.allitem =  convertView.findViewById(R.id.allitem);
		holder.tv_title =  convertView.findViewById(R.id.tv_title);
		holder.tv_1 =  convertView.findViewById(R.id.tv_1);
		holder.tv_2 =  convertView.findViewById(R.id.tv_2);
		holder.tv_3 =  convertView.findViewById(R.id.tv_3);
		holder.tv_js = convertView.findViewById(R.id.tv_js);
	}

	private static class ViewHolder {
		View allitem;
		TextView tv_title,tv_1,tv_2,tv_3,tv_js;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens TiListActivity with the entry id, the adapter's list title and the extra "g" set
		// to "1".
		case R.id.tv_1:
			Bs bs = (Bs) v.getTag(R.id.TAG);
			Intent intent = new Intent(mContext,
					TiListActivity.class);
			intent.putExtra("id", bs.getId());
			intent.putExtra("title", title);
			intent.putExtra("g", "1");
			mContext.startActivity(intent);
			break;
		// Opens MyChengjiActivity with only the entry id.
		case R.id.tv_2:
			Bs b2 = (Bs) v.getTag(R.id.TAG);
			Intent it2 = new Intent(mContext,
					MyChengjiActivity.class);
			it2.putExtra("id", b2.getId());
			mContext.startActivity(it2);
			break;
		// Unlike tv_1, this passes the entry's own title rather than the adapter's list title.
		case R.id.tv_3:
			Bs b = (Bs) v.getTag(R.id.TAG);
			Intent it = new Intent(mContext,
					PmListActivity.class);
			it.putExtra("id", b.getId());
			it.putExtra("title", b.getTitle());
			mContext.startActivity(it);
			break;
		default:
			break;
		}
	}

}
