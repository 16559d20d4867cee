/*
 * Fills grid cells with a category's circular icon and title, and sends a tap to a screen chosen
 * by the category's lx code. getView keeps the holder under the keyed TAG_VIEWHOLDER slot and the
 * Type in the plain tag slot, so the two never overwrite each other; onClick reads the Type back.
 * Codes "1" to "5" open fixed activities, and "1" also passes id and title. Any other code opens
 * one of two screens, picked by the "lx" value in shared preferences.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.R;
import cn.syraren.jg.activity.BbsListActivity;
import cn.syraren.jg.activity.CgsTypeActivity;
import cn.syraren.jg.activity.DhListActivity;
import cn.syraren.jg.activity.DyjdzActivity;
import cn.syraren.jg.activity.JdpmActivity;
import cn.syraren.jg.activity.JianbuzouActivity;
import cn.syraren.jg.activity.NoticeActivity;
import cn.syraren.jg.model.Type;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class TypeGridViewAdapter extends ThreeAdapter implements View.OnClickListener {
    private ArrayList<Type> types;
    private Context mActivity;

    RequestOptions mRequestOptions;

    public TypeGridViewAdapter(Context mActivity, ArrayList<Type> types) {
        super(mActivity);
        this.mActivity = mActivity;
        this.types = types;

        // Icons are cropped to circles and skip both the disk and memory caches, so each bind
        // fetches again. default_type shows while an icon loads.
        mRequestOptions = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_type);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells, with no placeholder.
        return types == null ? 0 : types.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_type, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        Type type = types.get(position);
        viewHolder.name.setText(type.getTitle());

        Glide.with(mContext).load(type.getPic()).apply(mRequestOptions).into(viewHolder.avatar);
        // The unkeyed tag holds the Type for onClick. It is reset on each bind, so a recycled cell
        // routes to its current category.
        convertView.setTag(type);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Type type = (Type) v.getTag();
        String typeLx = type.getLx();
        // Only "1" passes extras, namely the category id and title for BbsListActivity. Codes "2"
        // to "5" start their screens with no extras.
        if ("1".equals(typeLx)) {
            Intent intent = new Intent(mContext,BbsListActivity.class);
            intent.putExtra("id", type.getId());
            intent.putExtra("title", type.getTitle());
            mContext.startActivity(intent);
        }else if ("2".equals(typeLx)) {
            Intent intent = new Intent(mContext,NoticeActivity.class);
            mContext.startActivity(intent);
        }else if ("3".equals(typeLx)) {
            Intent intent = new Intent(mContext,CgsTypeActivity.class);
            mContext.startActivity(intent);
        }else if ("4".equals(typeLx)) {
            Intent intent = new Intent(mContext,JianbuzouActivity.class);
            mContext.startActivity(intent);
        }else if ("5".equals(typeLx)) {
            Intent intent = new Intent(mContext,DhListActivity.class);
            mContext.startActivity(intent);
        }else{
            // In this fallback, a stored "0" opens JdpmActivity. Any other value, null included,
            // opens DyjdzActivity.
            String lx = BaseSharedPreferencesUtil.get(mContext,"lx");
            if ("0".equals(lx)){
                Intent intent = new Intent(mContext, JdpmActivity.class);
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, DyjdzActivity.class);
                mContext.startActivity(intent);
            }
        }

    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
    }


}
