/*
 * Binds a list of Bbs posts to list rows, and picks a layout per item: text only, one image, one
 * image with the iv_video overlay, or a thumbnail grid driven by a nested BbsPicAdapter. getView
 * inflates a row or reuses one, and keeps its views in a ViewHolder under R.id.TAG_VIEWHOLDER.
 * setData then fills the row and stores the Bbs on the clickable views under R.id.TAG. onClick
 * reads that tag back, then either opens BbsInfoActivity or asks the owning fragment to register a
 * zan. The icon drawables and thumbnail size are built once in the constructor and shared by every
 * row.
 */
package cn.syraren.jg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.BbsInfoActivity;
import cn.syraren.jg.fragment.BbsFragment;
import cn.syraren.jg.fragment.HomeFragment;
import cn.syraren.jg.model.Bbs;
import cn.syraren.jg.view.NoScrollGridView;
import cn.syraren.jg.view.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeAdapter;

import java.util.ArrayList;

public class BbsAdapter extends ThreeAdapter implements
        View.OnClickListener {
    private ArrayList<Bbs> bbses;
    private String title;
    /**
     * Picks the cast in onClick: "1" means fragment must be a HomeFragment, and any other value
     * means a BbsFragment. If keytype and fragment disagree, the cast throws.
     */
    private String keytype;
    private int image_width, image_height;
    BaseFragment fragment;
    /**
     * drawable is the zan icon for items whose getMyz is "0", and sDrawable is the icon for every
     * other value.
     */
    Drawable drawable, sDrawable;
    RequestOptions mRequestOptions = RequestOptions.centerCropTransform().placeholder(
            R.drawable.default_bbs);
    RequestOptions options;

    public BbsAdapter(Context mContext, ArrayList<Bbs> bbses, String title, String keytype, BaseFragment fragment) {
        super(mContext);
        this.bbses = bbses;
        this.title = title;
        this.keytype = keytype;
        this.fragment = fragment;
        // setCompoundDrawables draws with a drawable's existing bounds, so both icons get bounds
        // here; without them they would have no size and would not show.
        drawable = mContext.getResources().getDrawable(R.drawable.img_zan);
        sDrawable = mContext.getResources().getDrawable(R.drawable.img_zan_s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        sDrawable.setBounds(0, 0, sDrawable.getMinimumWidth(),
                sDrawable.getMinimumHeight());
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 5);
        transform.setNeedCorner(true, true, true, true);
        options = new RequestOptions().placeholder(
                R.color.t_3).transform(transform);

        int width = BaseWindowSize.getWidth(mContext);
        // Three thumbnails per row after the horizontal margins. With a 1080 px screen and dip2px
        // returning 102: (1080 - 102) / 3 = 326 wide, and 326 * 170 / 225 = 246 high (integer
        // division).
        image_width = (width - BaseUtil.dip2px(mContext, 34)) / 3;
        image_height = (image_width * 170 / 225);
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one row, so the list shows the single view that
        // getView returns as the empty view.
        int size = bbses == null ? 0 : bbses.size();
        return size == 0 ? 1 : bbses.size();
    }

    @Override
    public boolean isEmpty() {
        int size = bbses == null ? 0 : bbses.size();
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
        // Checked before indexing, so the placeholder position 0 never reads from an empty or null
        // bbses.
        if (isEmpty()) {
            return getEmptyView(parent);
        }
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // on the recycled view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_bbs, null);
            holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        Bbs bbs = bbses.get(position);
        setData(holder, bbs);
        return convertView;
    }

    private void setData(ViewHolder holder, Bbs bbs) {
        String lx = bbs.getLx();
        // For lx "1", the row is text only: ms may use up to three lines, and both the image frame
        // and the grid are hidden.
        if ("1".equals(lx)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.ms.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TruncateAt.END);
            holder.ms.setMaxLines(3);
            holder.ms.setEllipsize(TruncateAt.END);
            holder.ms.setText(bbs.getMs());

            // Every branch sets visibility for title, ms, fl_video and gridview, because a
            // recycled row keeps whatever the previous item left behind.
            holder.fl_video.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
        } else if ("2".equals(lx) && bbs.getPic().size() == 1) {
            // This branch is taken only when lx is "2" and there is exactly one picture; "2" with
            // any other picture count falls through to the grid branch.
            holder.title.setVisibility(View.VISIBLE);
            holder.ms.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TruncateAt.END);
            holder.ms.setMaxLines(2);
            holder.ms.setEllipsize(TruncateAt.END);
            holder.ms.setText(bbs.getMs());

            holder.fl_video.setVisibility(View.VISIBLE);
            holder.iv_1.setVisibility(View.VISIBLE);
            // iv_video stays hidden for lx "2"; it is shown only in the lx "4" branch below.
            holder.iv_video.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(bbs.getPic().get(0).getUrl())
                    .apply(mRequestOptions)
                    .into(holder.iv_1);

        } else if ("4".equals(lx)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.ms.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TruncateAt.END);
            holder.ms.setMaxLines(2);
            holder.ms.setEllipsize(TruncateAt.END);
            holder.ms.setText(bbs.getMs());

            holder.fl_video.setVisibility(View.VISIBLE);
            holder.iv_1.setVisibility(View.VISIBLE);
            holder.iv_video.setVisibility(View.VISIBLE);
            holder.gridview.setVisibility(View.GONE);

            // lx "4" also loads the first picture, so such items need at least one Pic entry.
            Glide.with(mContext)
                    .asBitmap()
                    .load(bbs.getPic().get(0).getUrl())
                    .apply(mRequestOptions)
                    .into(holder.iv_1);

        } else {
            // Catches every other lx, including "2" with more or fewer than one picture. The title
            // is capped at one line and ms is hidden.
            holder.title.setVisibility(View.VISIBLE);
            holder.ms.setVisibility(View.GONE);

            holder.title.setMaxLines(1);
            holder.title.setEllipsize(TruncateAt.END);

            holder.fl_video.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.VISIBLE);

            // A fresh grid adapter is built on each bind. It carries the post id and the list
            // title, so tapping any thumbnail opens this same post.
            BbsPicAdapter adapter = new BbsPicAdapter(mContext,
                    bbs.getPic(), bbs.getId(), title);
            holder.gridview.setAdapter(adapter);
        }

        String pc = bbs.getPc();
        // When pc is "1", the row shows the pc_cfsj and pc_syzw lines and hides zan. The else
        // branch reverses all three.
        if ("1".equals(pc)) {
            holder.pc_cfsj.setVisibility(View.VISIBLE);
            holder.pc_syzw.setVisibility(View.VISIBLE);
            String str;
            if ("0".equals(bbs.getPc_pcr())) {
                // The title is escaped so that only the appended img tag is parsed as markup. Its
                // src is a numeric resource id, which the ImageGetter below reads back.
                str = Html.escapeHtml(bbs.getTitle()) + "  <img src='2130837798'>";
                holder.pc_syzw.setText("乘车人数 ：" + bbs.getPc_syzw() + "人");
            } else {
                str = Html.escapeHtml(bbs.getTitle()) + "  <img src='2130837775'>";
                holder.pc_syzw.setText("剩余座位 ：" + bbs.getPc_syzw() + "个");
            }
            holder.title.setText(Html.fromHtml(str, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // Html hands over the img src string. parseInt turns it into a resource id and
                    // throws NumberFormatException if the src is not numeric. Intrinsic bounds
                    // give the inline image its natural size.
                    int id = Integer.parseInt(s);
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null));
            holder.zan.setVisibility(View.GONE);
            holder.pc_cfsj.setText("出发时间 ：" + bbs.getPc_cfsj());
        } else {
            // The t and d flags pick a leading icon: one icon when both are "1", another when only
            // t is, a third when only d is, and the plain title when neither is.
            if ("1".equals(bbs.getT()) && "1".equals(bbs.getD())) {
                String str = "<img src='2130837810'> " + Html.escapeHtml(bbs.getTitle());
                holder.title.setText(Html.fromHtml(str, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable drawable = mContext.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
            } else if ("1".equals(bbs.getT())) {
                String str = "<img src='2130837814'> " + Html.escapeHtml(bbs.getTitle());
                holder.title.setText(Html.fromHtml(str, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable drawable = mContext.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
            } else if ("1".equals(bbs.getD())) {
                String str = "<img src='2130837822'> " + Html.escapeHtml(bbs.getTitle());
                holder.title.setText(Html.fromHtml(str, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        int id = Integer.parseInt(s);
                        Drawable drawable = mContext.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
            } else {
                holder.title.setText(bbs.getTitle());
            }

            // zan is made visible again here because a recycled row may come from a pc item, which
            // hid it.
            holder.zan.setVisibility(View.VISIBLE);
            // The icon follows getMyz: "0" gets the plain icon, and any other value gets the
            // selected one.
            if ("0".equals(bbs.getMyz())) {
                holder.zan.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.zan.setCompoundDrawables(sDrawable, null, null, null);
            }
            holder.pc_cfsj.setVisibility(View.GONE);
            holder.pc_syzw.setVisibility(View.GONE);
        }
        // These fields are filled the same way for every lx and pc combination.
        holder.username.setText(bbs.getUsername());
        holder.time.setText(bbs.getTime());
        holder.reply.setText(bbs.getHf());
        holder.zan.setText(bbs.getZ());
        // Listeners and tags are reset on every bind, so a click on a recycled row reads the item
        // now shown rather than the one first bound.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG, bbs);
        holder.zan.setOnClickListener(this);
        holder.zan.setTag(R.id.TAG, bbs);
    }

    private void findView(View convertView, ViewHolder holder) {
        holder.allitem = convertView.findViewById(R.id.allitem);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.ms = (TextView) convertView.findViewById(R.id.ms);
        holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);

        holder.gridview = (NoScrollGridView) convertView
                .findViewById(R.id.gridview);

        holder.username = (TextView) convertView.findViewById(R.id.username);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.reply = (TextView) convertView.findViewById(R.id.reply);
        holder.zan = (TextView) convertView.findViewById(R.id.zan);

        holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
        holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);

        holder.pc_cfsj = (TextView) convertView.findViewById(R.id.pc_cfsj);
        holder.pc_syzw = (TextView) convertView.findViewById(R.id.pc_syzw);
        // The cast requires iv_1's parent in listitem_bbs to be a FrameLayout. The size is applied
        // only at inflate time because every row uses the same size.
        FrameLayout.LayoutParams pa = (FrameLayout.LayoutParams) holder.iv_1
                .getLayoutParams();
        pa.height = image_height;
        pa.width = image_width;
        holder.iv_1.setLayoutParams(pa);
    }

    private static class ViewHolder {
        View allitem;
        TextView title, ms;
        ImageView iv_1, iv_video;
        TextView username, time, reply, pc_cfsj, pc_syzw;
        TextView zan;
        NoScrollGridView gridview;
        FrameLayout fl_video;
    }

    @Override
    public void onClick(View v) {
        // Both cases read the Bbs that setData stored under R.id.TAG on the clicked view.
        switch (v.getId()) {
            case R.id.allitem:
                Bbs bbs = (Bbs) v.getTag(R.id.TAG);
                Intent intent = new Intent(mContext, BbsInfoActivity.class);
                intent.putExtra("id", bbs.getId());
                intent.putExtra("title", title);
                mContext.startActivity(intent);
                break;
            case R.id.zan:
                Bbs b = (Bbs) v.getTag(R.id.TAG);
                // The fragment's zan is called only when getMyz is "0"; a tap on an item with any
                // other value does nothing.
                if ("0".equals(b.getMyz())) {
                    if ("1".equals(keytype)) {
                        ((HomeFragment) fragment).zan(b.getId());
                    } else {
                        ((BbsFragment) fragment).zan(b.getId());
                    }
                }
                break;
            default:
                break;
        }
    }
}
