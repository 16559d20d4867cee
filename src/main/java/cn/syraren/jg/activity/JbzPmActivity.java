/*
 * Shows a ranking screen with three swipeable tabs titled daily, monthly and quarterly, each a
 * PmFragment built from a type code and the date taken from the intent. getExras stores the date,
 * findView looks up the title bar, tab strip and pager and then calls initPage to build the
 * fragments and attach the pager, and setListener sets the title, the back button and hides the
 * send icon. Of the network callbacks, only the two failure handlers act, showing a dialog when a
 * BBS request with act "list_lm" fails.
 */
package cn.syraren.jg.activity;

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
import cn.syraren.jg.fragment.PmFragment;
import cn.syraren.jg.view.PagerSlidingTabStrip;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class JbzPmActivity extends BaseActivity {
	
	PagerSlidingTabStrip tabs;
	ViewPager viewPager;
	private ImageButton button_title_left;
	private TextView text_title;
	private ContentAdapter contentAdapter;
	public ArrayList<BaseFragment> fragments;
	private ImageView iv_bbs_send;
	String[] titles;
	private String date;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups the base class makes during
		// its own onCreate find these views.
		setContentView(R.layout.activity_bbs_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		HashMap<String, String> params = netTask.getParams();
		String act = params.get("act");
		switch (act) {
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		HashMap<String, String> params = netTask.getParams();
		String act = params.get("act");
		switch (act) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {//健步走排名
		default:
			break;

		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		HashMap<String, String> params = netTask.getParams();
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = params.get("act");

			if ("list_lm".equals(act)) {
				showTextDialog(baseResult.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		HashMap<String, String> params = netTask.getParams();
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = params.get("act");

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
		//标题栏
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		
		
		
		//左右滑动
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		iv_bbs_send = (ImageView) findViewById(R.id.iv_bbs_send);
		
		initPage();
		

	}

	@Override
	protected void setListener() {
		//标题栏
		text_title.setText("健步走排名");
		button_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		iv_bbs_send.setVisibility(View.GONE);
		
		
	}

	@Override
	protected void getExras() {
		// getStringExtra gives null when the extra is absent, and that null is passed unchanged to
		// every fragment; initPage reads this field from findView, so getExras has to have run
		// first.
		date = mIntent.getStringExtra("date");
	}
	/**
	 * 初始化
	 */
	private void initPage(){
		// getPageTitle indexes this array by pager position while getCount uses the fragment list,
		// so both must keep the same length, three here.
		titles = new String[] { "每日排名","月度排名","季度排名"};
		 fragments = new ArrayList<BaseFragment>();
		// The type codes "1", "2" and "3" follow the tab order above, so position 0 is the daily
		// ranking.
		fragments.add( PmFragment.newInstance("1",date));
		fragments.add( PmFragment.newInstance("2",date));
		fragments.add( PmFragment.newInstance("3",date));
		contentAdapter = new ContentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(contentAdapter);
		tabs.setViewPager(viewPager);
		tabs.setIndicatorColor(getResources().getColor(R.color.t_a));
		tabs.setSelectedTextColor(getResources().getColor(R.color.t_a));
		tabs.setTextSize(BaseUtil.sp2px(mContext, 16));
		tabs.setSelectedTabTextSize(BaseUtil.sp2px(mContext, 16));
		tabs.setTextColorResource(R.color.t_1);
		// With three pages, a limit of three keeps every fragment attached, so returning to a tab
		// does not rebuild its list.
		viewPager.setOffscreenPageLimit(titles.length);
		viewPager.setCurrentItem(0);

	}
	
	/**
	 * Hands the pager the fragments prebuilt in initPage; a FragmentPagerAdapter calls getItem
	 * only when its FragmentManager has no fragment yet for that position.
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
