/*
 * Shows a list of Duihuan records as listitem_mydh rows, each with a Glide-loaded picture, the
 * title, getA behind a time label, getF with a suffix, and a zt status text and color. Null or
 * empty data yields one row that the base adapter's empty view fills.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.Duihuan;

import com.bumptech.glide.Glide;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class MyDhAdapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Duihuan> duihuans;
	
	public MyDhAdapter(Context mContext, ArrayList<Duihuan> duihuans) {
		super(mContext);
		this.duihuans = duihuans;
	}

	@Override
	public int getCount() {
		int count = (duihuans == null ? 0 : duihuans.size());
		// Reports one row for a null or empty list so getView can return the empty view; otherwise
		// one row per record.
		return count == 0 ? 1 : duihuans.size();
	}

	@Override
	public boolean isEmpty() {
		int count = (duihuans == null ? 0 : duihuans.size());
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
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_mydh, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				// The holder is stored under TAG_VIEWHOLDER, and setData tags allitem separately
				// with the record under R.id.TAG.
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			}
			Duihuan dh = duihuans.get(position);
			setData(holder,dh);
		}
		return convertView;
	}

	private void setData(ViewHolder holder, Duihuan dh) {
		// Glide loads getPic straight into the row's ImageView with no placeholder or transform.
		Glide.with(mContext).load(dh.getPic()).into(holder.pic);
		holder.title.setText(dh.getTitle());
		holder.num.setText("兑换时间："+dh.getA());
		holder.lifeValue.setText(dh.getF()+"生命值");
		// Any zt other than "0", null included, takes the second text and the t_b color.
		if("0".equals(dh.getZt())){
			//0未领取，1已领取
			holder.zt.setText("未领取");
			holder.zt.setTextColor(mContext.getResources().getColor(R.color.t_3));
		}else{
			holder.zt.setText("已领取");
			holder.zt.setTextColor(mContext.getResources().getColor(R.color.t_b));
		}
		
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(R.id.TAG,dh);
	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.pic = (ImageView) view.findViewById(R.id.pic);
		holder.num = (TextView) view.findViewById(R.id.num);
		// lifeValue is the view with id f, which shows getF.
		holder.lifeValue = (TextView) view.findViewById(R.id.f);
		holder.zt = (TextView) view.findViewById(R.id.zt);
		
	}

	private static class ViewHolder {
		View allitem;

		TextView title,num, lifeValue,zt;
		ImageView pic;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allitem:
			
			break;
		}
	}

}
