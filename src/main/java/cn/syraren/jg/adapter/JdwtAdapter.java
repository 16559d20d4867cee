/*
 * Lists Jdwt entries, showing for each the values of getNr, getNc, getTime and getHf as content,
 * nickname, time and reply. Tapping a row opens JdInfoActivity with the entry's id. A null or
 * empty list still yields one row, and isEmpty decides whether getView returns the inherited empty
 * view or a bound row. Rows inflate listitem_jdwt once and then reuse the ViewHolder stored under
 * R.id.TAG_VIEWHOLDER.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.JdInfoActivity;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class JdwtAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<Jdwt> jdwts;

    public JdwtAdapter(Context mContext, ArrayList<Jdwt> jdwts) {
        super(mContext);
        this.jdwts = jdwts;
    }

    @Override
    public int getCount() {
        // Never 0: zero entries become one row, which isEmpty sends to the empty view, so a null
        // list gives 1 and a list of 3 gives 3.
        int count = jdwts == null ? 0 : jdwts.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEmpty() {
        int count = jdwts == null ? 0 : jdwts.size();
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
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_jdwt, null);
                holder = new ViewHolder();
                findView(view, holder);
                view.setTag(R.id.TAG_VIEWHOLDER, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
            }
            // Reached only when the list has entries, so get(position) stays within its size.
            Jdwt jdwt = jdwts.get(position);
            setData(holder, jdwt);
        }
        return view;
    }

    private void setData(ViewHolder holder, Jdwt jdwt) {
        holder.title.setText(jdwt.getNr());
        holder.username.setText(jdwt.getNc());
        holder.time.setText(jdwt.getTime());
        holder.reply.setText(jdwt.getHf());
        // Rebound each time so a recycled row carries the entry it currently shows.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG, jdwt);
    }

    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);
        holder.title = view.findViewById(R.id.title);
        holder.username = view.findViewById(R.id.username);
        holder.time = view.findViewById(R.id.time);
        holder.reply = view.findViewById(R.id.reply);
    }

    private static class ViewHolder {
        View allitem;
        TextView title;
        TextView username;
        TextView time;
        TextView reply;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allitem:
                // The entry comes from the tag set in setData rather than from a position, so it
                // matches the row's current content.
                Jdwt jdwt = (Jdwt) v.getTag(R.id.TAG);
                Intent intent = new Intent(mContext, JdInfoActivity.class);
                intent.putExtra("id", jdwt.getId());
                mContext.startActivity(intent);
                break;
        }
    }
}
