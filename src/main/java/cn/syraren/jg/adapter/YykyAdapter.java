/*
 * Feeds a ListView with Yymx records and shows a single placeholder row when the list is null or
 * empty. getCount and isEmpty agree on emptiness. getView then either builds the sized placeholder
 * through getEmptyView, or binds a recycled row through findView and setData. A tap on a row
 * reaches onClick, which hands the tagged Yymx to the hosting YYKYActivity. The placeholder text
 * lives in emptyString and, once a placeholder exists, in emptyTextView, so setEmptyString can
 * change it while it is shown.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.YYKYActivity;
import cn.syraren.jg.model.Yymx;

import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * 预约看样
 */
public class YykyAdapter extends ThreeAdapter implements View.OnClickListener{
    /**
     * Text for the placeholder row; it is applied each time getEmptyView inflates one.
     */
    private String emptyString = "列表为空";
    /**
     * Label of the last inflated placeholder, kept so setEmptyString can update it in place; null
     * until the first placeholder is built.
     */
    private TextView emptyTextView;
    private ArrayList<Yymx> yymxs;
    public YykyAdapter(Context mContext, ArrayList<Yymx> yymxs) {
        super(mContext);
        this.yymxs = yymxs;
    }

    @Override
    public int getCount() {
        // Reports one row when there is no data so the placeholder can occupy it, e.g. null or 0
        // items gives 1, and 3 items gives 3.
        return (yymxs == null ? 0 : yymxs.size()) == 0 ? 1 : yymxs.size();
    }
    @Override
    public boolean isEmpty(){
        return (yymxs == null ? 0 : yymxs.size()) == 0;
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
        // The emptiness check comes first, so yymxs.get is never reached with an empty or null
        // list.
        if(isEmpty()){
            return getEmptyView(parent);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_yyky, null);
            holder = new ViewHolder();
            findView(convertView,holder);
            // The holder is stored under its own tag key so the row can also carry its Yymx under
            // R.id.TAG.
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else{
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        Yymx yymx = yymxs.get(position);
        setData(holder,yymx);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allitem:
                Yymx yymx = (Yymx) v.getTag(R.id.TAG);
                ((YYKYActivity)mContext).toDetial(yymx);
                break;
        }
    }
    private void setData(ViewHolder holder, Yymx yymx){
        holder.name.setText(yymx.getName());
        holder.sn.setText(yymx.getSn());
        holder.date.setText(BaseUtil.timeStamp2Date(yymx.getA(),"yyyy-MM-dd HH:mm"));
        String state = yymx.getState();
        // Only the five codes below set a label; any other value leaves the label unchanged.
        switch (state){
            case "0":
                holder.state.setText("未通知");
                break;
            case "1":
                holder.state.setText("已通知");
                break;
            case "2":
                holder.state.setText("已看样");
                break;
            case "-1":
                holder.state.setText("已过期");
                break;
            case "-2":
                holder.state.setText("已取消");
                break;
        }
        // Listener and tag are set on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG,yymx);
    }
    private void findView(View v, ViewHolder holder){
        holder.allitem = v.findViewById(R.id.allitem);
        holder.name = (TextView)v.findViewById(R.id.name);
        holder.sn = (TextView)v.findViewById(R.id.sn);
        holder.date = (TextView)v.findViewById(R.id.a);
        holder.state = (TextView)v.findViewById(R.id.state);
    }
    private static class ViewHolder {
        View allitem;
        TextView name;
        TextView date;
        TextView sn;
        TextView state;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.listitem_empty, null);
        emptyTextView = (TextView) v.findViewById(R.id.textview);
        emptyTextView.setText(emptyString);
        // Sizes the placeholder to the parent's current width and to its height minus 100dp, so it
        // fills most of the list area.
        int width = parent.getWidth();
        int height = parent.getHeight()
                - BaseUtil.dip2px(mContext, 100);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                width, height);
        v.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    public void setEmptyString(String string) {
        if (null != emptyTextView) {
            emptyTextView.setText(string);
        }
        this.emptyString = string;
    }

    @Override
    public void setEmptyString(int stringID) {
        // Resolves the resource and then goes through the String overload, which also updates any
        // placeholder already on screen.
        emptyString = mContext.getResources().getString(stringID);
        setEmptyString(emptyString);
    }
}
