/*
 * Shows one forum's sections as swipeable tabs, each holding a BbsFragment, and offers a button
 * for writing a new post in the selected section. The list_lm request in onCreate uses the id read
 * in getExras. Its success handler copies the first returned object's section list into types,
 * then initPage builds the tabs and the send button is made visible. The send button reads the
 * selected index that initPage's page listener keeps in current. Server and network failures of
 * list_lm only show a dialog.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.fragment.BbsFragment;
import cn.syraren.jg.model.BbsType;
import cn.syraren.jg.model.Type;
import cn.syraren.jg.view.PagerSlidingTabStrip;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 *
 * @declaration 论坛页面
 */
public class BbsListActivity extends BaseActivity {

	private ImageButton button_title_left;
	private TextView text_title;

	private String title;
	PagerSlidingTabStrip tabs;
	ViewPager viewPager;
	private ImageView iv_bbs_send;

	/**
	 * First object of the list_lm response; initPage reads its X flag to decide whether the tab
	 * strip is shown.
	 */
	private BbsType bType;
	/**
	 * Index of the selected tab, written by the page listener set in initPage and read by the send
	 * button; it starts at 0, matching setCurrentItem(0).
	 */
	private int current;
	private ContentAdapter contentAdapter;
	private ArrayList<Type> types = new ArrayList<Type>();
	public ArrayList<BaseFragment> fragments;
	private String bbslx;
	private String id;
	String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bbs_list);
		super.onCreate(savedInstanceState);
		// The id field is set only in getExras, so this request depends on that having run; the
		// reply arrives in the callbacks below with act list_lm.
		getNetWorker().list_lm(id);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {

		String act = netTask.getParams().get("act");

		switch (act) {
		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {

		String act = netTask.getParams().get("act");

		switch (act) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult result) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:
			BaseArrayResult<BbsType> typeResult;
			String act = netTask.getParams().get("act");
			if ("list_lm".equals(act)) {
				typeResult = (BaseArrayResult<BbsType>) result;
				// Only the first returned object is read, so the result must hold at least one.
				bType = typeResult.getObjects().get(0);
				types.clear();
				types.addAll(bType.getLmlist());
				initPage();
				// The send button only appears once the sections have loaded.
				iv_bbs_send.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult result) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			if ("list_lm".equals(act)) {
				showTextDialog(result.getMsg());
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {

		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case BBS:

			String act = netTask.getParams().get("act");

			if ("list_lm".equals(act)) {
				showTextDialog("获取数据失败");
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void findView() {

		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		iv_bbs_send = (ImageView) findViewById(R.id.iv_bbs_send);

	}

	@Override
	protected void setListener() {

		text_title.setText(title);

		button_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_bbs_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Section type "1" opens PcSendActivity and any other value opens BbsSendActivity;
				// the type comes from current, while the id and title below come from
				// viewPager.getCurrentItem().
				bbslx = types.get(current).getBbslx();
				Intent intent;
				if ("1".equals(bbslx)) {
					intent = new Intent(mContext, PcSendActivity.class);
				} else {
					intent = new Intent(mContext, BbsSendActivity.class);
				}
				intent.putExtra("id", types.get(viewPager.getCurrentItem()).getId());
				// With a single section the title this screen received is passed on instead of the
				// section's own title.
				if (types.size() > 1) {
					intent.putExtra("title", types.get(viewPager.getCurrentItem()).getTitle());
				} else {
					intent.putExtra("title", title);
				}
				startActivity(intent);
			}
		});

	}

	@Override
	protected void getExras() {
		title = mIntent.getStringExtra("title");
		id = mIntent.getStringExtra("id");
	}

	/**
	 * @declaration:根据栏目列表初始化分页
	 */
	private void initPage() {
		// Titles and fragments are filled in the same order as types, so adapter position i always
		// maps to types.get(i).
		titles = new String[types.size()];
		fragments = new ArrayList<>();
		for (int i = 0; i < types.size(); i++) {
			Type type = types.get(i);
			fragments.add(BbsFragment.newInstance(type.getId(), title, type.getBbslx()));
			titles[i] = type.getTitle();
		}
		contentAdapter = new ContentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(contentAdapter);
		tabs.setViewPager(viewPager);
		tabs.setIndicatorColor(getResources().getColor(R.color.t_a));
		tabs.setSelectedTextColor(getResources().getColor(R.color.t_a));
		tabs.setTextSize(BaseUtil.sp2px(mContext, 16.0F));
		tabs.setSelectedTabTextSize(BaseUtil.sp2px(mContext, 16.0F));
		tabs.setTextColorResource(R.color.t_1);
		// The limit equals the section count, so every section's fragment stays alive when another
		// tab is shown.
		viewPager.setOffscreenPageLimit(types.size());
		viewPager.setCurrentItem(0);
		// A value of "1" for X hides the tab strip, though paging still works.
		if ("1".equals(bType.getX())) {
			tabs.setVisibility(View.GONE);
		}
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				current = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Serves the fragments and titles prebuilt by initPage, so it must only be created after both
	 * are filled.
	 */
	private class ContentAdapter extends FragmentPagerAdapter {

		public ContentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
