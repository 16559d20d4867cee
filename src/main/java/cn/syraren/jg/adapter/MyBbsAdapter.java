/*
 * Shows the user's own Bbs posts as rows of listitem_mybbs and picks one of four layouts per post
 * from getLx: text only, one image, one image with the iv_video overlay, or an image grid. getView
 * reuses a ViewHolder stored on each row. setData fills the row and tags allitem, zan and delete
 * with the post, so the single onClick can tell which post was tapped. A zan tap calls
 * MyBbsActivity.zan, and an allitem tap opens BbsInfoActivity. A delete tap stores the post in the
 * bbs field and shows a confirm dialog, whose right button hands that post to
 * MyBbsActivity.delete; both zan and delete need the context to be a MyBbsActivity.
 */
package cn.syraren.jg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.BbsInfoActivity;
import cn.syraren.jg.activity.MyBbsActivity;
import cn.syraren.jg.model.Bbs;
import cn.syraren.jg.view.NoScrollGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;

import java.util.ArrayList;

public class MyBbsAdapter extends ThreeAdapter implements View.OnClickListener {

	private ArrayList<Bbs> bbses;
	
	public MyBbsAdapter(Context mContext, ArrayList<Bbs> bbses) {
		super(mContext);
		this.bbses = bbses;
		// setCompoundDrawables draws a drawable only inside its bounds, so both zan icons get
		// their minimum size here once instead of on every bind.
		drawable = mContext.getResources().getDrawable(R.drawable.img_zan);
		sDrawable = mContext.getResources().getDrawable(R.drawable.img_zan_s);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		sDrawable.setBounds(0, 0, sDrawable.getMinimumWidth(), sDrawable.getMinimumHeight());

		int width = BaseWindowSize.getWidth(mContext);
		// The three thumbnails share the screen width minus 34dp of margins, kept at a 225:170
		// ratio; e.g. a 1080px screen with dip2px returning 102 gives (1080-102)/3 = 326 wide and
		// 326*170/225 = 246 high after integer division.
		image_width = (width - BaseUtil.dip2px(mContext ,34)) / 3;
		image_height = image_width * 170 / 225;
	}

	Drawable drawable,sDrawable;
	private int image_width ;
	private int image_height ;
	@Override
	public int getCount() {
		// A null or empty list still reports one row so the list asks getView for it and gets the
		// empty view; 0 posts gives 1, 5 posts gives 5.
		int count = (bbses == null ? 0 : bbses.size());
		return count == 0 ? 1 : bbses.size();
	}

	@Override
	public boolean isEmpty() {
		int count = (bbses == null ? 0 : bbses.size());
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
		// isEmpty, not getCount, tells the placeholder row apart from a real post at position 0.
		if (isEmpty()) {
			return getEmptyView(parent);
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_mybbs, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				// The holder uses the TAG_VIEWHOLDER key, separate from the R.id.TAG key that
				// setData puts on child views for the post.
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			}
			Bbs bbs = bbses.get(position);
			setData(holder, bbs);
		}
		return convertView;
	}

	private void setData(ViewHolder holder, Bbs bbs) {
		
		String lx = bbs.getLx();
		// Every branch sets the visibility of title, ms, fl_video and gridview, because a recycled
		// row may still show another layout.
		if("1".equals(lx)){
			holder.title.setVisibility(View.VISIBLE);
			holder.ms.setVisibility(View.VISIBLE);
			holder.title.setMaxLines(2);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.ms.setMaxLines(3);
			holder.ms.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.title.setText(bbs.getTitle());
			holder.ms.setText(bbs.getMs());
			
			holder.fl_video.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
		}else if("2".equals(lx) && bbs.getPic().size() == 1){
			holder.title.setVisibility(View.VISIBLE);
			holder.ms.setVisibility(View.VISIBLE);
			holder.title.setMaxLines(2);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.ms.setMaxLines(2);
			holder.ms.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.title.setText(bbs.getTitle());
			holder.ms.setText(bbs.getMs());
			
			holder.fl_video.setVisibility(View.VISIBLE);
			holder.iv_1.setVisibility(View.VISIBLE);
			holder.iv_video.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
			Glide.with(mContext).load(bbs.getPic().get(0).getUrl()).apply(mRequestOptions).into(holder.iv_1);
		}else if("4".equals(lx)){
			holder.title.setVisibility(View.VISIBLE);
			holder.ms.setVisibility(View.VISIBLE);
			holder.title.setMaxLines(2);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.ms.setMaxLines(2);
			holder.ms.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.title.setText(bbs.getTitle());
			holder.ms.setText(bbs.getMs());
			
			holder.fl_video.setVisibility(View.VISIBLE);
			holder.iv_1.setVisibility(View.VISIBLE);
			holder.iv_video.setVisibility(View.VISIBLE);
			holder.gridview.setVisibility(View.GONE);
			Glide.with(mContext).load(bbs.getPic().get(0).getUrl()).apply(mRequestOptions).into(holder.iv_1);
		}else{
			holder.title.setVisibility(View.VISIBLE);
			holder.ms.setVisibility(View.GONE);
			holder.title.setMaxLines(1);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.title.setText(bbs.getTitle());
			
			holder.fl_video.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.VISIBLE);
			BbsPicAdapter adapter = new BbsPicAdapter(mContext, bbs.getPic(),bbs.getId(), "详情");
			holder.gridview.setAdapter(adapter);
		}
		
		// myz "0" gets the plain icon; any other value, including null, gets the selected one.
		if("0".equals(bbs.getMyz())){
			holder.zan.setCompoundDrawables(drawable, null, null, null);
		}else{
			holder.zan.setCompoundDrawables(sDrawable, null, null, null);
		}

		holder.time.setText(bbs.getTime());
		holder.reply.setText(bbs.getHf());
		holder.zan.setText(bbs.getZ());

		// The post is tagged on each clickable view and re-tagged on every bind, so a recycled row
		// always reports its current post.
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(R.id.TAG, bbs);

		holder.zan.setOnClickListener(this);
		holder.zan.setTag(R.id.TAG, bbs);

		holder.delete.setOnClickListener(this);
		holder.delete.setTag(R.id.TAG, bbs);

	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.ms = (TextView) view.findViewById(R.id.ms);
		holder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		holder.gridview = (NoScrollGridView) view.findViewById(R.id.gridview);

		holder.delete = (TextView) view.findViewById(R.id.delete);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.reply = (TextView) view.findViewById(R.id.reply);
		holder.zan = (TextView) view.findViewById(R.id.zan);

		holder.fl_video = (FrameLayout) view.findViewById(R.id.fl_video);
		holder.iv_video = (ImageView) view.findViewById(R.id.iv_video);

		// The cast requires iv_1's parent to be a FrameLayout; the size is set once per inflated
		// row, since every row uses the same thumbnail size.
		FrameLayout.LayoutParams pa = (FrameLayout.LayoutParams) holder.iv_1.getLayoutParams();
		pa.height = image_height;
		pa.width = image_width;
		holder.iv_1.setLayoutParams(pa);
		
	}

	private static class ViewHolder {
		View allitem;

		TextView title, ms, delete, time, reply, zan;
		NoScrollGridView gridview;
		FrameLayout fl_video;
		ImageView iv_1, iv_video;
	}

	/**
	 * Last post whose zan, allitem or delete was tapped; the confirm dialog reads it later, so it
	 * must still hold the post that opened the dialog.
	 */
	Bbs bbs;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.zan:
			bbs = (Bbs) v.getTag(R.id.TAG);
			// Only posts whose myz is "0" send a zan request; a tap on a post that already has one
			// does nothing.
			if("0".equals(bbs.getMyz())){
				((MyBbsActivity)mContext).zan(bbs.getId());
			}
			break;
		case R.id.allitem:
			bbs = (Bbs) v.getTag(R.id.TAG);
			intent = new Intent(mContext, BbsInfoActivity.class);
			intent.putExtra("id", bbs.getId());
			intent.putExtra("title", "详情");
			mContext.startActivity(intent);
			break;
		case R.id.delete:
			bbs = (Bbs) v.getTag(R.id.TAG);
			showDeleteDialog();
			break;
		}
	}

	private ThreeButtonDialog deleteDialog;

	private void showDeleteDialog() {
		// The dialog is built once and reused; its listener reads the bbs field at click time, not
		// when the dialog was created.
		if (deleteDialog == null) {
			deleteDialog = new ThreeButtonDialog(mContext);
			deleteDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.t_a));
			deleteDialog.setText("确定要删除？");
			deleteDialog.setLeftButtonText("取消");
			deleteDialog.setRightButtonText("确定");
			deleteDialog.setButtonListener(new ButtonDeleteListener());
		}
		deleteDialog.show();
	}

	private class ButtonDeleteListener implements ThreeButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			// The dialog closes first, then the post from the most recent delete tap goes to the
			// activity.
			dialog.cancel();
			((MyBbsActivity) mContext).delete(bbs);
		}
	}
	
	/**
	 * Center-crops each thumbnail and shows default_bbs until it loads; as a field initializer it
	 * is ready before the constructor body and the first setData run.
	 */
	RequestOptions mRequestOptions = RequestOptions.centerCropTransform()
			.placeholder(R.drawable.default_bbs);

}
