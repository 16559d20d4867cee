/*
 * Lists Dkmx entries with a name, phone, formatted time and a per-row action, and lets the user
 * confirm handling an entry through a two-button dialog. Rows whose state is "0" show an operate
 * button. Tapping it stores that entry in the public dkmx field and shows the dialog, whose
 * confirm button calls dk_save on the hosting DksqDetailActivity with that entry's id. The adapter
 * builds its own empty view, sized to the parent, and keeps its text view so setEmptyString can
 * change the message after the view exists. A null or empty list is drawn as one empty row.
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
import cn.syraren.jg.activity.DksqDetailActivity;
import cn.syraren.jg.model.Dkmx;

import com.pelvelor.frameWork.ThreeAdapter;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;

import java.util.ArrayList;

public class DksqDetailAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<Dkmx> dkmxs;
    /**
     * Holds the entry behind the last tapped operate button; the dialog listener reads it, so it
     * must be set before showConfirmDialog runs.
     */
    public Dkmx dkmx;

    public DksqDetailAdapter(Context mContext, ArrayList<Dkmx> dkmxs) {
        super(mContext);
        this.dkmxs = dkmxs;
    }

    @Override
    public int getCount() {
        int count = dkmxs == null ? 0 : dkmxs.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEmpty() {
        int count = dkmxs == null ? 0 : dkmxs.size();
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
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dksq_detail, null);
                holder = new ViewHolder();
                findView(view, holder);
                view.setTag(R.id.TAG_VIEWHOLDER, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
            }
            Dkmx dkmx = dkmxs.get(position);
            setData(holder, dkmx);
        }
        return view;
    }

    private void setData(ViewHolder holder, Dkmx dkmx) {
        holder.name.setText(dkmx.getName() + "   " + dkmx.getPhone());
        holder.time.setText(BaseUtil.timeStamp2Date(dkmx.getA(), "yyyy-MM-dd HH:mm"));
        String state = dkmx.getState();
        // Only the exact string "0" counts as pending; any other value, null included, takes the
        // handled branch and shows "已处理".
        if ("0".equals(state)) {
            // Each branch sets the visibility of both views because rows are recycled and would
            // otherwise keep the previous entry's layout.
            holder.state.setVisibility(View.GONE);
            holder.operate.setVisibility(View.VISIBLE);
            holder.operate.setOnClickListener(this);
            holder.operate.setTag(R.id.TAG, dkmx);
        } else {
            holder.state.setVisibility(View.VISIBLE);
            holder.operate.setVisibility(View.GONE);
            holder.state.setText("已处理");
        }
    }

    private void findView(View view, ViewHolder holder) {
        holder.allitem = view.findViewById(R.id.allitem);
        holder.name = view.findViewById(R.id.name);
        holder.time = view.findViewById(R.id.a);
        holder.state = view.findViewById(R.id.state);
        holder.operate = view.findViewById(R.id.operate);
    }

    private static class ViewHolder {
        View allitem;
        TextView name;
        TextView time;
        TextView state;
        TextView operate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate:
                dkmx = (Dkmx) v.getTag(R.id.TAG);
                showConfirmDialog();
                break;
        }
    }

    /**
     * Message used whenever a new empty view is built; both setEmptyString overloads update it.
     */
    private String emptyString = "列表为空";
    /**
     * Points at the text view of the most recently built empty view, and stays null until
     * getEmptyView has run.
     */
    private TextView emptyTextView;

    @Override
    public View getEmptyView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_empty, null);
        emptyTextView = view.findViewById(R.id.textview);
        emptyTextView.setText(emptyString);
        int w = parent.getWidth();
        // The empty view takes the parent's full width and its height minus
        // BaseUtil.dip2px(mContext, 100); for a parent 1000 px high and a conversion result of
        // 300, the row is 700 px high.
        int h = parent.getHeight() - BaseUtil.dip2px(mContext, 100);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void setEmptyString(String emptyString) {
        if (emptyTextView != null) {
            emptyTextView.setText(emptyString);
        }
        this.emptyString = emptyString;
    }

    @Override
    public void setEmptyString(int emptyStrID) {
        // Resolves the resource, then goes through the String overload so an empty view already on
        // screen is updated too.
        emptyString = mContext.getResources().getString(emptyStrID);
        setEmptyString(emptyString);
    }

    private ThreeButtonDialog confirmDialog;

    private void showConfirmDialog() {
        // The dialog is built once and reused; later taps only call show, and the listener uses
        // whichever entry dkmx holds when the button is pressed.
        if (confirmDialog == null) {
            confirmDialog = new ThreeButtonDialog(mContext);
            confirmDialog.setText("确定处理？");
            confirmDialog.setLeftButtonText("取消");
            confirmDialog.setRightButtonText("确定");
            confirmDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.t_a));
            confirmDialog.setButtonListener(new ButtonListener());
        }
        confirmDialog.show();
    }

    private class ButtonListener implements ThreeButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            // Closes the dialog, then asks the hosting activity to save the selected entry; the
            // cast requires the adapter to be created with a DksqDetailActivity as its context.
            dialog.cancel();
            ((DksqDetailActivity) mContext).dk_save(dkmx.getId());
        }
    }

}
