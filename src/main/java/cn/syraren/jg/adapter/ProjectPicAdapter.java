/*
 * Binds a list of Pic items to grid cells that show a Glide-loaded image and a date, and opens an
 * image gallery when an image is tapped. getView reuses a holder cached on the cell under
 * TAG_VIEWHOLDER. setData fills the holder and tags the image with its position. onClick reads
 * that position back and starts the gallery there, passing the addresses of all pictures in list
 * order.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.ImageGalleryActivity;
import cn.syraren.jg.model.Pic;

import com.bumptech.glide.Glide;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

/**
 * 图片列表adapter，继承自ThreeAdapter
 */
public class ProjectPicAdapter extends ThreeAdapter implements
        android.view.View.OnClickListener {
	private ArrayList<Pic> pics;

	public ProjectPicAdapter(Context mContext, ArrayList<Pic>pics ) {
		super(mContext);
		this.pics = pics;
	}

    @Override
    public int getCount() {
        // A null or empty list counts as zero cells, so no placeholder row is requested.
        return pics == null ? 0 : pics.size();
    }
    @Override
    public boolean isEmpty() {
        int count = pics == null ? 0 : pics.size();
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
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder viewHolder;
		// Child views are looked up only for a fresh cell. A recycled cell already carries its
		// holder under TAG_VIEWHOLDER, which the else branch casts back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.griditem_pic, null);
			viewHolder = new ViewHolder();
			findView(convertView, viewHolder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Pic pic = pics.get(position);
		setData(viewHolder,position, pic);
		return convertView;
	}

	private void setData(ViewHolder viewHolder, int position, Pic pic) {
        Glide.with(mContext).load(pic.getPic()).into(viewHolder.image);
        // getA is formatted as a timestamp with the date part only, for example year-month-day.
        viewHolder.regdate.setText(BaseUtil.timeStamp2Date(pic.getA(), "yyyy-MM-dd"));
        viewHolder.image.setOnClickListener(this);
        // The position tag is rewritten on every bind because a recycled cell may have shown
        // another position, and onClick relies on this tag.
        viewHolder.image.setTag(R.id.TAG, position);
      }
    private void findView(View convertView, ViewHolder viewHolder) {
    	viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
    	viewHolder.regdate = (TextView) convertView.findViewById(R.id.regdate);
    }
	
	private static class ViewHolder {
		ImageView image;
		TextView regdate;
    };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.image:
        	// This is the position stored by setData, and it becomes the gallery's starting index.
        	int position = (int) view.getTag(R.id.TAG);

            // Addresses are copied in list order, so index position in images is the tapped
            // picture.
            String[] images = new String[pics.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = pics.get(i).getPic();
            }
            ImageGalleryActivity.show(mContext, images, position, "", true);
            break;

		default:
			break;
		}
	}

}
