/*
 * Lists Yymx entries with a name, a status label and a selection icon, and toggles an entry's
 * selected flag when its row is tapped. setData tags the row with its Yymx. onClick flips that
 * model flag, redraws with notifyDataSetChanged and calls checkSelected on the host, which must be
 * a YYSelectActivity. An empty or null list yields one placeholder row from getEmptyView.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.YYSelectActivity;
import cn.syraren.jg.model.Yymx;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class YySelectAdapter extends ThreeAdapter implements
        android.view.View.OnClickListener {
	private ArrayList<Yymx> yymxs;

	public YySelectAdapter(Context mContext,
			ArrayList<Yymx> yymxs) {
		super(mContext);
		this.yymxs = yymxs;
	}

    @Override
    public int getCount() {
        int count = yymxs == null ? 0 : yymxs.size();
        // Reports one placeholder row when empty, for example 0 entries gives 1 and 4 entries
        // gives 4.
        return count == 0 ? 1 : yymxs.size();
    }
    @Override
    public boolean isEmpty() {
        int count = yymxs == null ? 0 : yymxs.size();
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
		// This check must come before yymxs.get, since the placeholder position has no entry
		// behind it.
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_yy_select, null);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Yymx yymx = yymxs.get(position);
		setData(viewHolder,yymx);
		return convertView;
	}
	
	private void setData(ViewHolder viewHolder, Yymx yymx) {
		viewHolder.name.setText(yymx.getName());
        String state = yymx.getState();
        // A null state throws NullPointerException in this switch. An unknown code leaves the
        // label unchanged, possibly text from a recycled row.
        switch (state){
            case "0":
                viewHolder.state.setText("未通知");
                break;
            case "1":
                viewHolder.state.setText("已通知");
                break;
            case "2":
                viewHolder.state.setText("已看样");
                break;
            case "-1":
                viewHolder.state.setText("已过期");
                break;
            default:
                break;
        }
        // The icon is set from the model flag on every bind, so a recycled row shows the current
        // entry's state.
        if (yymx.isSelected()) {
        	viewHolder.iv_select.setImageResource(R.drawable.img_select_s);
		}else{
			viewHolder.iv_select.setImageResource(R.drawable.img_select_n);
		}
        viewHolder.allitem.setOnClickListener(this);
        // The tag is reset on each bind so that onClick acts on the entry now shown in this row.
        viewHolder.allitem.setTag(R.id.TAG, yymx);
	}
	
	private void findView(View convertView, ViewHolder viewHolder) {
		viewHolder.allitem = convertView.findViewById(R.id.allitem);
		viewHolder.name = (TextView) convertView.findViewById(R.id.name);
		viewHolder.state = (TextView) convertView.findViewById(R.id.state);
		viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
    }
	
	private static class ViewHolder {
		View allitem;
		TextView name;
		TextView state;
		ImageView iv_select;
    };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.allitem:
        	Yymx yymx = (Yymx) view.getTag(R.id.TAG);
        	// Flips the flag in place on the model object, which is the same object held in yymxs.
        	if (yymx.isSelected()) {
        		yymx.setSelected(false);
        	}else{
        		yymx.setSelected(true);
        	}
        	// The redraw updates every icon from the model. The cast throws ClassCastException if
        	// the context is not a YYSelectActivity.
        	notifyDataSetChanged();
        	((YYSelectActivity)mContext).checkSelected();
        	break;
        default:
        	break;
        }
	}

}
