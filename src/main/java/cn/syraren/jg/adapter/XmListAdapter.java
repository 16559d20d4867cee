/*
 * Binds Xm project entries to rows through BaseQuickAdapter, which inflates listitem_xm and calls
 * convert for each item it shows. convert fills in the title, view count, reservation count and a
 * status label. It also sets a row click that opens ProjectDetailActivity with the item's id.
 */
package cn.syraren.jg.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.ProjectDetailActivity;
import cn.syraren.jg.model.Xm;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class XmListAdapter extends BaseQuickAdapter<Xm, BaseViewHolder> {
    public XmListAdapter(ArrayList<Xm> data) {
        super(R.layout.listitem_xm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Xm bean) {
        ImageView image = (ImageView) helper.getView(R.id.image);

        TextView name = (TextView) helper.getView(R.id.name);
        // trim is called directly, so getTitle must not return null.
        name.setText(bean.getTitle().trim());

        TextView viewCount = (TextView) helper.getView(R.id.view);
        // Produces text such as "12人围观" from a view count of 12.
        viewCount.setText(bean.getView()+"人围观");

        TextView ord = (TextView) helper.getView(R.id.ord);
        ord.setText(bean.getOrd()+"人预约");

        TextView tv_state = (TextView) helper.getView(R.id.state);
        String state = bean.getState();
        // A switch on a String throws NullPointerException when getState is null. Codes "0" to "6"
        // map to labels, and an unknown code leaves the label as it was, possibly text from a
        // recycled row.
        switch (state){
            case "0":
                tv_state.setText("待发布");
                break;
            case "1":
                tv_state.setText("公告中");
                break;
            case "2":
                tv_state.setText("已中止");
                break;
            case "3":
                tv_state.setText("已撤回");
                break;
            case "4":
                tv_state.setText("已暂缓");
                break;
            case "5":
                tv_state.setText("已流拍");
                break;
            case "6":
                tv_state.setText("已成交");
                break;
            default:
                break;
        }

        // A new listener is created on each bind and captures this bean, so a recycled row opens
        // its current project.
        helper.getView(R.id.allitem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
