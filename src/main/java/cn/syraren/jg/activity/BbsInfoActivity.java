/*
 * Shows one forum post with its replies. The post's id and title come from the launching intent. A
 * BBS info request fills the list header with the post's text, author, images or video and
 * optional pc fields, and its success then asks for page 1 of the replies. Every BBS response
 * arrives in the shared callbacks, which branch on the request's "act" parameter ("info",
 * "info_hf", "hf", "zhan") to draw the post, page the replies, post a reply or record a like.
 * Reply pages build up in hfs, which the adapter shares, and currentPage is rolled back when a
 * load-more fails.
 */
package cn.syraren.jg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;
import base.frame.util.BaseWindowSize;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.HfAdapter;
import cn.syraren.jg.model.Bbs;
import cn.syraren.jg.model.BbsInfo;
import cn.syraren.jg.model.Pic;
import cn.syraren.jg.videoplayer.QuanjingEasyJCVideoPlayer;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class BbsInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Detail view inflated apart from the activity layout and attached to the list as its header
     * in freshData; the post views that findView looks up through header live inside it.
     */
    private View header;
    private TextView username;
    private TextView time;
    private TextView other;
    private TextView reply_count;
    private TextView nr;
    private ImageView avatar;
    private LinearLayout ll_image;

    private BaseRefreshLoadmoreLayout layout;
    private ListView listView;
    /**
     * Handed to HfAdapter as the same instance, so it is changed in place with clear and addAll
     * and never reassigned; callbacks that declare a local of the same name must write through
     * this.hfs.
     */
    private ArrayList<Bbs> hfs = new ArrayList<>();
    private HfAdapter adapter;

    private TextView et_cfdd;
    private TextView et_cfsj;
    private TextView et_syzw;
    private TextView et_cph;
    private TextView et_lxr;
    private TextView et_lxdh;
    private TextView et_dddd;
    private TextView tv_syzw;

    private TextView tv_title;
    /**
     * 页面标题
     */
    private TextView titleText;
    /**
     * 标题栏左边的按钮
     */
    private ImageButton titleLeft;
    /**
     * 标题栏右边的按钮
     */
    private TextView titleRight;

    /**
     * Page of replies last requested: reset to 1 on refresh, after a reply and after an edit,
     * raised by load-more and lowered again when that load fails.
     */
    private Integer currentPage = 1;

    private String id;
    private String title;

    private ImageView iv_zan;
    private EditText et_comment;
    private TextView tv_fabu;
    private ProgressBar progressBar;
    /**
     * The post last drawn, taken from bbsInfo in initPage; the edit button and the image click
     * listeners read it at click time.
     */
    private Bbs bbs;
    private LinearLayout ll_cph, ll_pc;
    private View divider;

    /**
     * Latest info response; it stays null until the first one succeeds, which the like button
     * checks before sending.
     */
    private BbsInfo bbsInfo;

    LinearLayout videoLl;
    FrameLayout videoRl;
    QuanjingEasyJCVideoPlayer videoplayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the info request needs id to already hold
        // the "id" extra read in getExras.
        setContentView(R.layout.activity_bbs_info);
        super.onCreate(savedInstanceState);
        getNetWorker().bbs_info(this.id);
    }

    private void getList() {
        // Asks for reply page currentPage of this post; the answer comes back with act "info_hf",
        // and its page parameter decides whether the list is replaced or extended.
        getNetWorker().bbs_info_hf(id, currentPage.toString());
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        // Only posting a reply ("hf") shows a blocking dialog; the first info load shows its own
        // progress bar instead.
        switch (information) {
            case BBS:
                String act = netTask.getParams().get("act");
                if ("hf".equals(act)) {
                    showProgressDialog("请稍后");
                }
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BBS:
                String act = netTask.getParams().get("act");
                if ("hf".equals(act)) {
                    cancelProgressDialog();
                } else if ("info".equals(act)) {
                    layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask,
                                            BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case BBS:
                String act = netTask.getParams().get("act");
                if ("info".equals(act)) {
                    // Only the first object of the array result is used; initPage fills the
                    // header, then the reply list is requested for the current page.
                    BaseArrayResult<BbsInfo> infoResult = (BaseArrayResult<BbsInfo>) baseResult;
                    bbsInfo = infoResult.getObjects().get(0);
                    initPage();
                    getList();
                } else if ("info_hf".equals(act)) {
                    // The page comes from the request's own parameters, so each response is
                    // matched to the page it asked for even if currentPage has moved since.
                    String page = netTask.getParams().get("page");
                    BasePageArrayResult<Bbs> hfResult = (BasePageArrayResult<Bbs>) baseResult;
                    ArrayList<Bbs> hfs = hfResult.getObjects();
                    if ("1".equals(page)) {
                        layout.refreshSuccess();

                        this.hfs.clear();
                        this.hfs.addAll(hfs);
                        // A short first page means there is nothing more: with getPagenum() of 10,
                        // 7 replies turn load-more off, while 10 replies keep it on.
                        if (hfs.size() < hfResult.getPagenum()) {
                            layout.setLoadmoreable(false);
                        } else {
                            layout.setLoadmoreable(true);
                        }
                    } else {
                        layout.loadmoreSuccess();

                        // An empty later page ends paging and shows a toast; a non-empty page is
                        // appended even if it is short, so the end is found by one more, empty
                        // request.
                        if (hfs.size() > 0) {
                            this.hfs.addAll(hfs);
                        } else {
                            layout.setLoadmoreable(false);
                            BaseToastUtil.showShortToast(this.mContext, "已经到最后啦");
                        }
                    }
                    freshData();
                } else if ("hf".equals(act)) {
                    // After a reply is posted, the input is cleared and the whole post is reloaded
                    // from page 1, so the header's reply count and the list both show the new
                    // reply.
                    BaseToastUtil.showShortToast(mContext, "操作成功");
                    et_comment.setText("");
                    currentPage = 1;
                    getNetWorker().bbs_info(id);
                } else if ("zhan".equals(act)) {
                    // The like is applied locally: myz becomes "1" and the count z rises by one,
                    // e.g. "5" becomes "6", then the header is redrawn instead of being fetched
                    // again.
                    bbsInfo.setMyz("1");
                    Integer zan = Integer.valueOf(bbs.getZ());
                    zan += 1;
                    bbs.setZ(String.valueOf(zan));
                    initPage();
                    initZan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from bbsInfo.getInfo(); it runs after every successful info response and
     * after a like, so it can run many times on one screen.
     */
    private void initPage() {
        bbs = bbsInfo.getInfo();
        String pc = bbs.getPc();
        // When pc is "1", the ll_pc section is shown and pc_pcr chooses its layout: "0" hides the
        // ll_cph row and its divider and puts 人 after the count, while any other value shows that
        // row and puts 个 after it.
        if ("1".equals(pc)) {
            ll_pc.setVisibility(View.VISIBLE);
            String titleHtml;
            if ("0".equals(bbs.getPc_pcr())) {
                // The title is escaped so its own text cannot add markup, then an img tag is
                // appended whose src is a drawable resource id that the ImageGetter below
                // resolves.
                titleHtml = Html.escapeHtml(bbs.getTitle()) + "  <img src='2130837799'>";
                tv_syzw.setText("乘车人数");
                ll_cph.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                et_syzw.setText(bbs.getPc_syzw() + "人");
            } else {
                titleHtml = Html.escapeHtml(bbs.getTitle()) + "  <img src='2130837776'>";
                tv_syzw.setText("剩余座位");
                ll_cph.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                et_cph.setText(bbs.getPc_cph());
                et_syzw.setText(bbs.getPc_syzw() + "个");
            }
            tv_title.setText(Html.fromHtml(titleHtml, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // The src is parsed as an int resource id; bounds are set to the intrinsic
                    // size because a Drawable with no bounds would draw at zero size inside the
                    // text.
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = mContext.getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            }, null));
            other.setText("回复" + bbs.getHf());
            et_cfdd.setText(bbs.getPc_cfdd());
            et_dddd.setText(bbs.getPc_dddd());
            et_cfsj.setText(bbs.getPc_cfsj());
            et_lxr.setText(bbs.getPc_lxr());
            et_lxdh.setText(bbs.getPc_lxdh());

            // Only the post's author, matched by the uid stored in shared preferences, gets the
            // edit button; request code 1 is the one onActivityResult waits for.
            String uid = BaseSharedPreferencesUtil.get(mContext, "uid");
            if (uid.equals(bbs.getUid())) {
                titleRight.setText("编辑");
                titleRight.setVisibility(View.VISIBLE);
                titleRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PcSendActivity.class);
                        intent.putExtra("bbs", bbs);
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                titleRight.setVisibility(View.GONE);
            }

        } else {
            // Plain posts show the title as plain text and add the like count to the summary line.
            tv_title.setText(bbs.getTitle());
            other.setText("回复" + bbs.getHf() + "/点赞" + bbs.getZ());
            ll_pc.setVisibility(View.GONE);
        }

        username.setText(bbs.getUsername());
        time.setText(bbs.getTime());
        nr.setText(bbs.getNr());
        reply_count.setText("全部评论(" + bbs.getHf() + ")");

        RequestOptions mRequestOptions = RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.default_avatar);
        Glide.with(mContext)
                .load(bbs.getUserpic())
                .apply(mRequestOptions)
                .into(avatar);

        // An empty mp4 means images: one inflated item per pic goes into ll_image, which is
        // cleared first so repeated draws do not stack copies. A non-empty mp4 shows the video
        // player, with the first pic as its thumbnail.
        if (isNull(bbs.getMp4())) {
            if (bbs.getPic().size() > 0) {
                ll_image.removeAllViews();
                for (int i = 0; i < bbs.getPic().size(); i++) {
                    final Pic pic = bbs.getPic().get(i);

                    View view = getLayoutInflater().inflate(R.layout.item_imageview, null, false);

                    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

                    // The index is stored as a tag so the listener knows which image was tapped;
                    // the gallery opens at that index over the URLs of all pics, read at click
                    // time.
                    view.setTag(R.id.TAG, i);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final int position = (int) view.getTag(R.id.TAG);

                            String[] urls = new String[bbs.getPic().size()];
                            for (int i = 0; i < urls.length; i++) {
                                urls[i] = bbs.getPic().get(i).getUrl();
                            }
                            ImageGalleryActivity.show(mContext, urls, position, "", true);

                        }
                    });
                    loadImage(pic.getUrl(), iv_image);
                    ll_image.addView(view);
                }
            } else {
                ll_image.setVisibility(View.GONE);
                videoRl.setVisibility(View.GONE);
            }
        } else {
            ll_image.setVisibility(View.GONE);
            videoRl.setVisibility(View.VISIBLE);
            videoplayer.post_video_play_time.setVisibility(View.GONE);
            videoplayer.post_video_play_size.setVisibility(View.GONE);
            videoplayer.setUp(bbs.getMp4(), 1, "");
            Glide.with(mContext).load(bbs.getPic().get(0).getUrl()).into(videoplayer.thumbImageView);
        }

        // The like icon is set last so that it matches bbsInfo after each draw.
        initZan();
    }

    private void initZan() {
        // Only myz "0" counts as not liked; any other value, null included, shows the liked icon.
        if ("0".equals(bbsInfo.getMyz())) {
            iv_zan.setImageResource(R.drawable.zan_before);
        } else {
            iv_zan.setImageResource(R.drawable.zan_after);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Attaches the header and the adapter on the first call only, with addHeaderView before
     * setAdapter as older ListView versions require; later calls just refresh the shared hfs.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new HfAdapter(this, hfs);
            adapter.setEmptyString("没有回复信息");
            listView.addHeaderView(header);
            listView.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有回复信息");
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask,
                                           BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        String act = "";
        switch (information) {
            case BBS:
                act = netTask.getParams().get("act");
                // A failed info request shows the server's message and ends the refresh animation.
                if ("info".equals(act)) {
                    showTextDialog(baseResult.getMsg());
                    layout.refreshFailed();
                } else if ("info_hf".equals(act)) {
                    String page = netTask.getParams().get("page");
                    // A failed first page still calls freshData so the header with the post gets
                    // attached. A failed later page undoes the currentPage++ from onStartLoadmore,
                    // e.g. 3 back to 2, so the next load-more asks for page 3 again.
                    if ("1".equals(page)) {
                        layout.refreshFailed();
                        freshData();
                    } else {
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                } else if ("hf".equals(act)) {
                    showTextDialog(baseResult.getMsg());
                } else if ("zhan".equals(act)) {
                    showTextDialog(baseResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask,
                                            int failedType) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        String act = "";
        switch (information) {
            case BBS:
                act = netTask.getParams().get("act");
                // Same branches as callBackForServerFailed, but with fixed messages, since there
                // is no server reply to show.
                if ("info".equals(act)) {
                    showTextDialog("获取数据失败");
                    layout.refreshFailed();
                } else if ("info_hf".equals(act)) {
                    String page = netTask.getParams().get("page");
                    if ("1".equals(page)) {
                        layout.refreshFailed();
                        freshData();
                    } else {
                        layout.loadmoreFailed();
                        currentPage--;
                    }
                } else if ("hf".equals(act)) {
                    showTextDialog("操作失败");
                } else if ("zhan".equals(act)) {
                    showTextDialog("操作失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (TextView) findViewById(R.id.button_title_right);

        // The header is inflated with no parent, so its views are looked up on header and not on
        // the activity.
        header = getLayoutInflater().inflate(R.layout.header_bbs_info, null, false);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        username = (TextView) header.findViewById(R.id.username);
        time = (TextView) header.findViewById(R.id.time);
        other = (TextView) header.findViewById(R.id.other);
        nr = (TextView) header.findViewById(R.id.nr);
        reply_count = (TextView) header.findViewById(R.id.reply_count);
        avatar = (ImageView) header.findViewById(R.id.avatar);
        ll_image = (LinearLayout) header.findViewById(R.id.ll_image);
        videoplayer = (QuanjingEasyJCVideoPlayer) header.findViewById(R.id.videoplayer);
        videoLl = (LinearLayout) header.findViewById(R.id.video_ll);
        videoRl = (FrameLayout) header.findViewById(R.id.video_rl);

        ll_pc = (LinearLayout) header.findViewById(R.id.ll_pc);
        ll_cph = (LinearLayout) header.findViewById(R.id.ll_cph);
        et_cfdd = (TextView) header.findViewById(R.id.et_cfdd);
        et_cfsj = (TextView) header.findViewById(R.id.et_cfsj);
        et_syzw = (TextView) header.findViewById(R.id.et_syzw);
        et_cph = (TextView) header.findViewById(R.id.et_cph);
        et_lxr = (TextView) header.findViewById(R.id.et_lxr);
        et_lxdh = (TextView) header.findViewById(R.id.et_lxdh);
        et_dddd = (TextView) header.findViewById(R.id.et_dddd);
        tv_syzw = (TextView) header.findViewById(R.id.tv_syzw);
        divider = header.findViewById(R.id.divider);

        // These views belong to the activity layout itself, outside the list header.
        layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);

        et_comment = (EditText) findViewById(R.id.et_comment);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
    }

    @Override
    protected void setListener() {
        // Uses title from getExras; the right-hand button starts hidden until initPage finds that
        // the viewer is the author.
        titleText.setText(title);
        titleLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);

        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                // A refresh restarts at page 1 and reloads the post itself, whose success then
                // reloads the reply list.
                currentPage = 1;
                getNetWorker().bbs_info(id);
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // The page number is raised before the request is sent, and a failed load-more
                // lowers it again. The response handler reads the page from the request
                // parameters, not from this field.
                currentPage++;
                getList();
            }
        });

        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Enter is always consumed, so it never inserts a line break. Only its ACTION_UP
                // hides the keyboard and sends, so one press sends once, and blank input just
                // shows a toast; other keys are left to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            String value = et_comment.getText().toString().trim();
                            if (isNull(value)) {
                                BaseToastUtil.showShortToast(mContext, "请输入内容");
                            } else {
                                getNetWorker().bbs_hf(id, value);
                            }
                            flag = true;
                            break;
                        default:
                            flag = true;
                            break;
                    }
                }
                return flag;
            }
        });

        iv_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like is sent only after the post has loaded and only while myz is "0", so an
                // already-liked post sends nothing.
                if (bbsInfo != null && "0".equals(bbsInfo.getMyz())) {
                    getNetWorker().bbs_zhan(id);
                }
            }
        });

        tv_fabu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as Enter in the field: trimmed, non-blank text is posted as a
                // reply to this post.
                String value = et_comment.getText().toString().trim();
                if (isNull(value)) {
                    BaseToastUtil.showShortToast(mContext, "请输入内容");
                } else {
                    getNetWorker().bbs_hf(id, value);
                }
            }
        });
    }

    @Override
    protected void getExras() {
        // Both extras are read once; id keys every request on this screen.
        id = mIntent.getStringExtra("id");
        title = mIntent.getStringExtra("title");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    private void loadImage(String url, final ImageView imageView) {
        // Images load at their original size behind a placeholder; the listener below then sizes
        // the view itself.
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.default_bbs);
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide
                .with(mContext)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Scales the bitmap to the screen width less 30dp and keeps its aspect
                        // ratio: on a 1080px screen at density 3 the width is 1080 - 90 = 990, and
                        // a 500x250 image gets height 250 * 990 / 500 = 495. Returning true tells
                        // Glide the result was handled, which is why the bitmap is set here.
                        int width = resource.getWidth();
                        int heigth = resource.getHeight();
                        final int spiteWidth = BaseUtil.dip2px(mContext, 30);
                        int now = BaseWindowSize.getWidth(mContext) - spiteWidth;
                        int nowHeight = heigth * now / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = nowHeight;
                        params.width = now;
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                        return true;
                    }
                })
                .apply(options)
                .load(url)
                .into(imageView);
    }

    @Override
    protected void onPause() {
        // Stops and releases any playing video when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the edit screen opened from the title button; a RESULT_OK return
        // reloads the edited post from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    currentPage = 1;
                    getNetWorker().bbs_info(id);
                    break;
            }
        }
    }
}
