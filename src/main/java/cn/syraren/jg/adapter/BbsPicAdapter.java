/*
 * Fills the thumbnail grid inside one post row with that post's pictures. Each cell is an
 * ImageView sized to a third of the screen width less margins, and its picture is loaded by Glide
 * with a center crop and placeholder. Every cell opens BbsInfoActivity for the post id and title
 * given to the constructor, no matter which picture is tapped.
 */
package cn.syraren.jg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.BbsInfoActivity;
import cn.syraren.jg.model.Pic;
import cn.syraren.jg.view.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class BbsPicAdapter extends ThreeAdapter implements
        View.OnClickListener {
    private ArrayList<Pic> pics;
    /**
     * id and title belong to the whole post, not to any one picture; onClick sends these same
     * values for every cell.
     */
    private String id, title;
    private int image_width, image_height;
    RequestOptions mRequestOptions = RequestOptions.centerCropTransform().placeholder(
            R.drawable.default_bbs);
    RequestOptions options;

    public BbsPicAdapter(Context mContext, ArrayList<Pic> pics, String id, String title) {
        super(mContext);
        this.pics = pics;
        this.id = id;
        this.title = title;
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 5);
        transform.setNeedCorner(true, true, true, true);
        options = new RequestOptions().placeholder(
                R.color.t_3).transform(transform).centerCrop();
        int width = BaseWindowSize.getWidth(mContext);
        // Same formula as the post row's single image: with a 1080 px width and dip2px returning
        // 102, each cell is 326 by 246.
        image_width = (width - BaseUtil.dip2px(mContext, 34)) / 3;
        image_height = (image_width * 170 / 225);
    }

    @Override
    public int getCount() {
        // Unlike the post list, an empty or null list gives zero cells, so the grid shows nothing.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isEmpty() {
        int size = pics == null ? 0 : pics.size();
        return size == 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmpty()) {
            return getEmptyView(parent);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.griditem_pic, null);
            holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        Pic pic = pics.get(position);
        setData(holder, position, pic);
        return convertView;
    }

    private void setData(ViewHolder holder, int position, Pic pic) {
        // mRequestOptions center-crops each picture into the fixed cell size and shows default_bbs
        // while loading.
        Glide.with(mContext)
                .asBitmap()
                .load(pic.getUrl())
                .apply(mRequestOptions)
                .into(holder.image);
        // The listener needs no tag, because onClick uses the adapter's own id and title fields.
        holder.image.setOnClickListener(this);
    }

    private void findView(View convertView, ViewHolder holder) {
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        // The cast requires the image's parent in griditem_pic to be a LinearLayout. The size is
        // set once, when the cell is inflated.
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.image
                .getLayoutParams();
        pa.height = image_height;
        pa.width = image_width;
        holder.image.setLayoutParams(pa);
    }

    private static class ViewHolder {
        ImageView image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                Intent intent = new Intent(mContext, BbsInfoActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
