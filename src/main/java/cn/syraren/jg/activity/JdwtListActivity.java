/*
 * Shows a two-tab pager of JdwtFragment pages with a back button, plus a send button that opens
 * JdSendActivity and is visible only when the stored value "lx" equals "3". onCreate sets the
 * layout and runs the base setup. It then reads "lx" from shared preferences and applies the send
 * button's visibility, so findView must already have assigned the views by then. setListener sets
 * the title, wires both buttons and builds the pager through initPage, whose titles array and
 * fragments list back the private ContentAdapter. setTitleData lets other code replace a tab label
 * later.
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

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseFragment;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.fragment.JdwtFragment;
import cn.syraren.jg.view.PagerSlidingTabStrip;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class JdwtListActivity extends BaseActivity {
	private ImageButton button_title_left;
	private TextView text_title;
    /**
     * Tab strip bound to viewPager in initPage and styled there after binding.
     */
    PagerSlidingTabStrip tabs;
	ViewPager viewPager;
	/**
	 * Tab labels, indexed like fragments; initPage creates exactly two, so setTitleData accepts
	 * only index 0 or 1.
	 */
	String[] titles;
	private ContentAdapter contentAdapter;
	/**
	 * Compared with "3" in initSend; equals is called on the literal, so a null here just hides
	 * the send button.
	 */
	String lx;
    private ImageView iv_bbs_send;
	/**
	 * Pages served by ContentAdapter; its size fixes the page count, so it must stay as long as
	 * titles.
	 */
	public ArrayList<BaseFragment> fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bbs_list);
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; iv_bbs_send must be assigned by then, because initSend
		// dereferences it right away.
		lx = BaseSharedPreferencesUtil.get(mContext, "lx");
		log_d("lx="+lx);
		initSend();
	}
	private void initSend() {
		if("3".equals(lx)){
			iv_bbs_send.setVisibility(View.VISIBLE);
		}else{

			iv_bbs_send.setVisibility(View.GONE);
		}
		
	}
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {

		HashMap<String, String> params = netTask.getParams();
		String act = params.get("act");

		// act must be non-null, since switching on a null String throws NullPointerException.
		switch (act) {
		case "list":

			break;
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
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		// The cast assumes each task delivered here carries a BaseHttpInformation; only the BBS
		// case is matched.
		switch (httpInformation){

		case BBS:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("list_lm".equals(act)) {
			}
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case BBS:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("list_lm".equals(act)) {
			}
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case BBS:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("list_lm".equals(act)) {
			}
			break;
		}
		

	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		iv_bbs_send=(ImageView) findViewById(R.id.iv_bbs_send);
	}

	@Override
	protected void setListener() {
		text_title.setText("问题列表");
		button_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		iv_bbs_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, JdSendActivity.class);
				startActivity(intent);
			}
		});


        // initPage runs here, after findView, because it needs tabs and viewPager to be assigned.
        initPage();


	}

	@Override
	protected void getExras() {
	}

	private void initPage() {

        // Each label starts with a count of 0; setTitleData later swaps in a whole new label
        // string for one index.
        titles = new String[]{"全部(" + 0 + ")", "本车间(" + 0 + ")"};
		fragments = new ArrayList<BaseFragment>();
		// Fragment order fixes tab order: the "1" instance backs the first tab, the "2" instance
		// the second.
		fragments.add(JdwtFragment.newInstance("1"));
		fragments.add(JdwtFragment.newInstance("2"));
		contentAdapter = new ContentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(contentAdapter);
		tabs.setViewPager(viewPager);

		tabs.setIndicatorColor(getResources().getColor(R.color.t_a));
		tabs.setSelectedTextColor(getResources().getColor(R.color.t_a));
		tabs.setTextSize(BaseUtil.sp2px(mContext, 16));
		tabs.setSelectedTabTextSize(BaseUtil.sp2px(mContext, 16));
		tabs.setTextColorResource(R.color.t_1);
        // With only two pages, a limit of 2 keeps both fragments' views alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	public void setTitleData(String title, int index) {
		// No bounds check: an index outside 0..1 throws ArrayIndexOutOfBoundsException. After the
		// label is replaced, the strip is notified to refresh.
		titles[index] = title;
		tabs.notifyDataSetChanged();
	}

	/**
	 * Serves pages and labels straight from the activity's fragments and titles fields rather than
	 * from copies of its own.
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
