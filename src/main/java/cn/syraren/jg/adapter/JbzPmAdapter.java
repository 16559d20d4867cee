/*
 * Renders a ranked list of ZouPmItem entries: each row shows a circular avatar, a rank number
 * taken from its position, the user name and the value from getBu. The first three rows draw that
 * value in the t_c colour and all other rows in t_b. A null or empty list reports one row, which
 * getView fills with the inherited empty view. Rows are recycled through a ViewHolder stored under
 * R.id.TAG_VIEWHOLDER.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.model.ZouPmItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class JbzPmAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<ZouPmItem> items;
    RequestOptions mRequestOptions;

    public JbzPmAdapter(Context mContext, ArrayList<ZouPmItem> items) {
        super(mContext);
        this.items = items;
        // Built once per adapter: avatars are cropped to a circle, with default_avatar as the
        // placeholder.
        mRequestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.default_avatar);
    }

    @Override
    public int getCount() {
        // An empty or null list still counts as one row so the empty view can be shown; isEmpty
        // keeps the real state.
        int count = items == null ? 0 : items.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEmpty() {
        int count = items == null ? 0 : items.size();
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
                // Inflated only when there is no recycled row; otherwise the stored holder is
                // reused.
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_jbzpm, null);
                holder = new ViewHolder();
                findView(view, holder);
                view.setTag(R.id.TAG_VIEWHOLDER, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
            }
            ZouPmItem item = items.get(position);
            setData(holder, position, item);
        }
        return view;
    }

    private void setData(ViewHolder holder, int position, ZouPmItem item) {
        Glide.with(mContext).load(item.getUserpic()).apply(mRequestOptions).into(holder.avatar);
        // The rank is one-based and follows list order, so position 0 shows "1" and the order of
        // items decides the ranking.
        holder.tv_1.setText(String.valueOf(position + 1));
        holder.tv_2.setText(item.getUsername());
        holder.tv_3.setText(item.getBu());
        // The colour is set in both branches because a recycled row from the top three would
        // otherwise keep t_c; position 2 (rank 3) gets t_c and position 3 (rank 4) gets t_b.
        if (position < 3) {
            holder.tv_3.setTextColor(mContext.getResources().getColor(R.color.t_c));
        } else {
            holder.tv_3.setTextColor(mContext.getResources().getColor(R.color.t_b));
        }
    }

    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);
        holder.avatar = view.findViewById(R.id.avatar);
        holder.tv_1 = view.findViewById(R.id.tv_1);
        holder.tv_2 = view.findViewById(R.id.tv_2);
        holder.tv_3 = view.findViewById(R.id.tv_3);
    }

    private static class ViewHolder {
        View allitem;
        ImageView avatar;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
    }

    @Override
    public void onClick(View v) {
    }
}
