/*
 * Shows a list of Dk records as rows with a title and an application count, and opens
 * DksqDetailActivity when a row is tapped. The record's id, ano and title are passed to it as
 * extras. A null or empty list yields one row, which getView fills with the inherited empty view:
 * getCount never returns 0, while isEmpty reports the real state. Inflated rows keep their
 * ViewHolder under R.id.TAG_VIEWHOLDER and are rebound on every getView call.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.DksqDetailActivity;
import cn.syraren.jg.model.Dk;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class DksqAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<Dk> dks;

    public DksqAdapter(Context mContext, ArrayList<Dk> dks) {
        super(mContext);
        this.dks = dks;
    }

    @Override
    public int getCount() {
        // Zero records count as one row so the empty view has a slot; isEmpty below tells getView
        // which case applies.
        int count = dks == null ? 0 : dks.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEmpty() {
        int count = dks == null ? 0 : dks.size();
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
            // A fresh row is inflated without a parent, while a recycled convertView reuses its
            // stored holder and skips the lookups in findView.
            if (convertView == null) {// 如果已有缓存的view，则不去渲染View了
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dksq, null);
                holder = new ViewHolder();
                findView(view, holder);
                view.setTag(R.id.TAG_VIEWHOLDER, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
            }
            Dk dk = dks.get(position);
            setData(holder, dk);
        }
        return view;
    }

    private void setData(ViewHolder holder, Dk dk) {
        holder.title.setText(dk.getTitle());
        holder.sl.setText("申请数" + dk.getSl());
        // The record rides on the row's tag under R.id.TAG and is overwritten on each bind, so
        // recycled rows stay matched to the Dk they currently show.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG, dk);
    }

    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);
        holder.title = view.findViewById(R.id.title);
        holder.sl = view.findViewById(R.id.sl);
    }

    private static class ViewHolder {
        View allitem;
        TextView title;
        TextView sl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allitem:
                Dk dk = (Dk) v.getTag(R.id.TAG);
                Intent intent = new Intent(mContext, DksqDetailActivity.class);
                intent.putExtra("id", dk.getId());
                intent.putExtra("ano", dk.getAno());
                intent.putExtra("title", dk.getTitle());
                mContext.startActivity(intent);
                break;
        }
    }
}
