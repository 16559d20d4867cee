/*
 * Builds the home screen: a list of Bbs items with a header that holds an image banner, a
 * scrolling notice ticker and a paged type grid. onCreate and each pull-to-refresh send the index
 * request. A successful reply with act "index" refills hds, ggs, bbses and types, then rebuilds
 * the banner, ticker, list and type pager from them. zan sends the "zhan" request for one id, and
 * its success updates the matching Bbs in place. A Handler and a self-reposting Runnable advance
 * the ticker every 3 seconds until onDestroy clears isRunning.
 */
package cn.syraren.jg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.activity.BbsInfoActivity;
import cn.syraren.jg.activity.MainActivity;
import cn.syraren.jg.activity.NoticeActivity;
import cn.syraren.jg.activity.NoticeDetailActivity;
import cn.syraren.jg.activity.WebviewActivity;
import cn.syraren.jg.adapter.BbsAdapter;
import cn.syraren.jg.adapter.TypeViewPagerAdapter;
import cn.syraren.jg.model.Bbs;
import cn.syraren.jg.model.Gg;
import cn.syraren.jg.model.Hd;
import cn.syraren.jg.model.Index;
import cn.syraren.jg.model.Type;
import cn.syraren.jg.view.AutoVerticalScrollTextView;
import cn.syraren.jg.view.banner.Banner;
import cn.syraren.jg.view.banner.listener.OnBannerListener;
import cn.syraren.jg.view.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;
import com.pelvelor.frameWork.view.RefreshLoadmoreLayout;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * Inflated in findView but attached to the list only when freshData first creates the adapter,
     * so the header appears once the first index reply has arrived.
     */
    private View header;
    Banner banner;

    /**
     * The banner click handler indexes this list by banner position, so it must keep the same
     * order as the images passed to initAd.
     */
    private ArrayList<Hd> hds = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);
        super.onCreate(savedInstanceState);
        // The reply is handled in callBackForServerSuccess under the INDEX case.
        getNetWorker().index();
    }

    private ImageButton button_title_left;
    private TextView text_title;
    private RefreshLoadmoreLayout layout;
    private ListView listview;

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        text_title = (TextView) findViewById(R.id.text_title);
        layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);

        // A null parent means the view is not attached anywhere yet; freshData adds it to the list
        // later.
        header = getActivity().getLayoutInflater().inflate(R.layout.header_home, null, false);
        banner = (Banner) header.findViewById(R.id.banner);
        tv_notice = (AutoVerticalScrollTextView) header.findViewById(R.id.tv_notice);
        iv_more = (ImageView) header.findViewById(R.id.iv_more);

        typeView = (FrameLayout) header.findViewById(R.id.typeView);
        viewpager = (ViewPager) header.findViewById(R.id.viewpager);
        button_title_left.setImageResource(R.drawable.img_title_left);
        text_title.setText(getActivity().getString(R.string.app_name));

    }


    @Override
    protected void setListener() {
        button_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openSidebar();
            }
        });

        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                getNetWorker().index();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
            }
        });

        // Only pull-to-refresh is active, and the load-more callback above does nothing.
        layout.setLoadmoreable(false);


        tv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice tapped is the one the ticker shows now. number keeps growing, and the
                // modulo maps it back into range. For example, with 3 notices and number 7, it
                // opens ggs[1]. With no notices there is nothing to open.
                if (ggs.isEmpty()) {
                    return;
                }
                // strings and ggs are both built from the same reply in callBackForServerSuccess,
                // so they have equal length and the modulo result is a valid index into ggs.
                Gg gg = ggs.get(number % strings.length);
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtra("id", gg.getId());
                intent.putExtra("title", gg.getTitle());
                startActivity(intent);

            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INDEX:
                break;
        }

    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INDEX:
                break;
        }

    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INDEX:
                // The refresh indicator is ended for every INDEX success, before act is checked.
                layout.refreshSuccess();
                String act = netTask.getParams().get("act");
                if ("index".equals(act)) {
                    BaseArrayResult<Index> indexResult = (BaseArrayResult<Index>) baseResult;
                    // Only the first Index object of the reply is read.
                    Index index = indexResult.getObjects().get(0);
                    hds.clear();
                    hds.addAll(index.getHd());

                    // Pictures and titles are collected in hds order, so banner position i maps
                    // back to hds[i].
                    ArrayList<String> newAds = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    for (Hd ad : hds) {
                        newAds.add(ad.getPic());
                        titles.add(ad.getTitle());
                    }

                    initAd(newAds, titles);

                    // ggs is refilled before freshGg resets number to 0, so the ticker text and
                    // the tap target stay matched.
                    ggs.clear();
                    ggs.addAll(index.getGg());
                    ArrayList<String> ggTitles = new ArrayList<String>();
                    for (Gg g : ggs) {
                        ggTitles.add(g.getTitle());
                    }

                    freshGg(ggTitles);

                    bbses.clear();
                    bbses.addAll(index.getList());
                    freshData();

                    types.clear();
                    types.addAll(index.getGn());
                    initTypes();


                }

            // For act "zhan", every Bbs whose id matches is marked myz "1" and its count z is
            // raised by one (for example "4" becomes "5"), then the list is redrawn.
            case BBS:
                String act1 = netTask.getParams().get("act");
                if ("zhan".equals(act1)) {
                    String id = netTask.getParams().get("id");
                    for (Bbs bbs : bbses) {
                        if (bbs.getId().equals(id)) {
                            bbs.setMyz("1");
                            Integer zan = Integer.valueOf(bbs.getZ()) + 1;
                            bbs.setZ(String.valueOf(zan));
                        }
                    }
                    freshData();
                }
                break;
        }
    }

    AutoVerticalScrollTextView tv_notice;
    ImageView iv_more;
    private String[] strings;
    private int number = 0;
    /**
     * Set to false only in onDestroy, which ends the checkAuto chain.
     */
    private boolean isRunning = true;
    /**
     * Each message with code 199 from checkAuto moves the ticker one step. For example, with 3
     * texts and number 2, number becomes 3 and strings[0] is shown. The length check skips empty
     * lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199 && strings.length > 0) {
                tv_notice.next();
                number++;
                tv_notice.setText(strings[number % strings.length]);
            }

        }
    };

    /**
     * This replaces the notice texts and shows the first one (none when the list is empty). Each
     * call removes the running 3-second chain and starts a new one in checkAuto, so only one
     * chain runs however often the home screen is refreshed.
     */
    private void freshGg(ArrayList<String> titles) {
        strings = new String[titles.size()];
        titles.toArray(strings);
        number = 0;
        tv_notice.setText(strings.length > 0 ? strings[0] : "");
        // Passing null also drops any 199 messages still queued, not only the pending Runnable.
        handler.removeCallbacksAndMessages(null);
        checkAuto();
    }

    // Scrolls to the next notice every 3 seconds while the fragment is alive
    private void checkAuto() {
        // The method re-posts itself after each tick. The chain ends when isRunning becomes false
        // in onDestroy, or when freshGg removes it to start a new one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRunning) {
                    return;
                }
                handler.sendEmptyMessage(199);
                checkAuto();
            }
        }, 3000);
    }

    private ArrayList<Bbs> bbses = new ArrayList<Bbs>();
    private BbsAdapter adapter;

    private void freshData() {
        if (adapter == null) {
            // The adapter wraps the bbses field itself, so later clear/addAll calls only need
            // notifyDataSetChanged.
            adapter = new BbsAdapter(getActivity(), bbses, "详情", "1", this);
            adapter.setEmptyString("没有信息");
            // The header is added before setAdapter, which older Android ListView versions
            // require.
            listview.addHeaderView(header);
            listview.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有信息");
            adapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Gg> ggs = new ArrayList<>();

    private void initAd(ArrayList<String> images, ArrayList<String> titles) {
        // Each call replaces the banner's images, loader, click listener and titles and restarts
        // it.
        banner.setImages(images).setBannerStyle(5).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide first shows a preview at 30% size, then the full image.
                Glide.with(getActivity()).load(path).thumbnail(0.3f).into(imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes hds directly, so it relies on the order kept in
                // callBackForServerSuccess.
                Hd hd = hds.get(position);
                String lx = hd.getLx();
                // lx "1" opens BbsInfoActivity and "2" opens NoticeDetailActivity, both with the
                // url as id. Any other value, null included, opens WebviewActivity with keytype
                // "3".
                if ("1".equals(lx)) {
                    Intent intent = new Intent(getActivity(), BbsInfoActivity.class);
                    intent.putExtra("id", hd.getUrl());
                    intent.putExtra("title", "详情");
                    startActivity(intent);
                } else if ("2".equals(lx)) {

                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("id", hd.getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("keytype", "3");
                    intent.putExtra("keyid", hd.getUrl());
                    startActivity(intent);
                }
            }
        }).setBannerTitles(titles).start();
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INDEX:
                // Ends the refresh indicator so pull-to-refresh can be used again.
                layout.refreshFailed();
                break;
            case BBS:
                String act1 = netTask.getParams().get("act");
                if ("zhan".equals(act1)) {
                    // The server's own message is shown only for the "zhan" request.
                    showTextDialog(baseResult.getMsg());
                }
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case INDEX:
                layout.refreshFailed();
                break;
            case BBS:
                String act1 = netTask.getParams().get("act");
                if ("zhan".equals(act1)) {
                    showTextDialog("操作失败");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next scheduled Runnable sees this flag and returns without posting again.
        isRunning = false;
    }


    /**
     * Keeps the pager's radio-button indicator in step with the page: selecting page n checks the
     * nth child of the indicator group, if it exists.
     */
    private class TypePageChangeListener implements ViewPager.OnPageChangeListener {

        TypeViewPagerAdapter mAdapter = null;

        public TypePageChangeListener(TypeViewPagerAdapter adapter) {
            mAdapter = adapter;
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            if (mAdapter != null) {
                ViewGroup indicater = mAdapter.getIndicator();
                if (indicater != null) {
                    RadioButton rbt = (RadioButton) indicater.getChildAt(arg0);
                    if (rbt != null) {
                        rbt.setChecked(true);
                    }
                }

            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    ViewPager viewpager;
    FrameLayout typeView;

    private ArrayList<Type> types = new ArrayList<Type>();

    private void initTypes() {
        // Each index reply builds a new adapter and a new listener bound to it, so the indicator
        // always belongs to the current adapter.
        TypeViewPagerAdapter mAdapter = new TypeViewPagerAdapter(getContext(), types, typeView);
        mAdapter.setInfors(types);
        mAdapter.notifyDataSetChanged();
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(new TypePageChangeListener(mAdapter));
    }


    /**
     * The result comes back through the BBS case of the success and failure callbacks.
     */
    public void zan(String id) {
        getNetWorker().bbs_zhan(id);
    }


}
