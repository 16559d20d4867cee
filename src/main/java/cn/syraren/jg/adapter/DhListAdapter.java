/*
 * Binds a list of Duihuan records into list rows showing each record's picture, title, remaining
 * quantity and health value, and opens DhDetailActivity with the record's id when a row is tapped.
 * getCount and isEmpty work as a pair: a null or empty list still reports one row, and getView
 * fills that row with the inherited empty view instead of indexing the list. Rows are recycled
 * through a ViewHolder kept in the view's tag under R.id.TAG_VIEWHOLDER, and setData rebinds every
 * field and the click tag on each call.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.DhDetailActivity;
import cn.syraren.jg.model.Duihuan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class DhListAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<Duihuan> duihuans;
    /**
     * Shared by every row's image load: the picture is center-cropped, with default_dh shown as
     * the placeholder.
     */
    RequestOptions mRequestOptions =
            RequestOptions.centerCropTransform()
                    .placeholder(R.drawable.default_dh);

    public DhListAdapter(Context mContext, ArrayList<Duihuan> duihuans) {
        super(mContext);
        this.duihuans = duihuans;
    }

    @Override
    public int getCount() {
        // Reports one row when the list is null or empty so the list has a slot for the empty
        // view; a null list gives 1, and a list of 4 gives 4.
        int count = duihuans == null ? 0 : duihuans.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEmpty() {
        int count = duihuans == null ? 0 : duihuans.size();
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
        View view;
        if (isEmpty()) {
            view = getEmptyView(parent);
        } else {
            ViewHolder holder;
            if (convertView == null) {// 如果已有缓存的view，则不去渲染View了
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dhlist, null);
                holder = new ViewHolder();
                findView(view, holder);
                view.setTag(R.id.TAG_VIEWHOLDER, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
            }
            // Reached only when the list has records, so position indexes a real entry.
            Duihuan dh = duihuans.get(position);
            setData(holder, dh);
        }
        return view;
    }

    private void setData(ViewHolder holder, Duihuan dh) {
        Glide.with(mContext).load(dh.getPic()).apply(mRequestOptions).into(holder.pic);
        holder.title.setText(dh.getTitle());
        holder.num.setText("剩余数量：" + dh.getNum());
        holder.health.setText(dh.getF() + "生命值");
        // The listener and tag are set on every bind so that a recycled row opens the record it
        // now shows, not the one it was first built for.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG, dh);
    }

    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);
        holder.title = view.findViewById(R.id.title);
        holder.pic = view.findViewById(R.id.pic);
        holder.num = view.findViewById(R.id.num);
        holder.health = view.findViewById(R.id.f);
    }

    private static class ViewHolder {
        View allitem;
        TextView title;
        ImageView pic;
        TextView num;
        TextView health;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allitem:
                // Reads back the record that setData stored on this row.
                Duihuan dh = (Duihuan) v.getTag(R.id.TAG);
                Intent intent = new Intent(mContext, DhDetailActivity.class);
                intent.putExtra("id", dh.getId());
                mContext.startActivity(intent);
                break;
        }
    }
}
