/*
 * Lists exchange items page by page under a header that shows the user's life value and a link to
 * the user's own exchanges. currentPage tracks the last page requested: pull-to-refresh resets it
 * to 1, load-more raises it, and a failed load-more lowers it again. Replies come back under
 * DUIHUAN with act "list" and carry the page they asked for, so page "1" replaces the list while
 * any other page appends to it. Each onResume also calls info(), and a USER reply is saved before
 * the header is rewritten from the "sm" preference.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.DhListAdapter;
import cn.syraren.jg.model.Duihuan;
import cn.syraren.jg.model.User;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class DhListActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private BaseRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private ListView listView;
	private View header;
	private DhListAdapter adapter;
	private TextView lifeValueText;
	private TextView myExchangeLink;
	/**
	 * Backing list handed to the adapter; the callbacks change it in place and then call
	 * freshData.
	 */
	private ArrayList<Duihuan> dhs = new ArrayList<>();
	/**
	 * Boxed so that toString can build the "page" parameter; it starts at 1 for the first request
	 * sent in onCreate.
	 */
	private Integer currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dh_list);
		super.onCreate(savedInstanceState);
		getNetWorker().dh_list(currentPage.toString());
		initTitle();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The header's life value is re-read each time the screen comes back into view, once the
		// USER reply is handled.
		getNetWorker().info();
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
	}

	/**
	 * Reads the stored "sm" preference on each call. It runs once at creation and again after each
	 * user reply.
	 */
	private void initTitle(){
		String sm = BaseSharedPreferencesUtil.get(mContext,"sm");
		lifeValueText.setText("生命值:"+sm);
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			// Swaps the loading spinner for the list once a list request ends, whether it
			// succeeded or failed.
			if("list".equals(act)){
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
				// The page number comes from the request's own parameters rather than currentPage,
				// so each reply is handled as the page it asked for.
				String page = netTask.getParams().get("page");
				BasePageArrayResult<Duihuan> dhResult = (BasePageArrayResult<Duihuan>)baseResult;
				ArrayList<Duihuan> dhs = dhResult.getObjects();
				if("1".equals(page)){
					layout.refreshSuccess();
					this.dhs.clear();
					this.dhs.addAll(dhs);
					// A first page shorter than getPagenum() means there is nothing more to load.
					// With getPagenum() of 10, 7 items turn load-more off, while 10 items keep it
					// on.
					if(dhs.size() < dhResult.getPagenum()){
						layout.setLoadmoreable(false);
					}else{
						layout.setLoadmoreable(true);
					}
				}else{
					layout.loadmoreSuccess();
					// A later page with no items marks the end, so load-more is turned off and a
					// toast tells the user.
					if(dhs.size() > 0){
						this.dhs.addAll(dhs);
					}else{
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext,"已经到最后啦");
					}
				}
				freshData();
			}
			break;
		case USER:
			BaseArrayResult<User> userResult = (BaseArrayResult<User>)baseResult;
			// The user reply is a list; its first object is saved and the header is redrawn from
			// the stored value.
			User user = userResult.getObjects().get(0);
			BaseUtil.saveUser(mContext,user);
			initTitle();
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates the adapter and adds the header before setting the adapter, so the
	 * header is attached only once. Later calls only ask the adapter to redraw from the changed
	 * list.
	 */
	private void freshData() {
		if(adapter == null ){
			adapter = new DhListAdapter(this, dhs);
			adapter.setEmptyString("没有兑换商品信息");
			listView.addHeaderView(header);
			listView.setAdapter(adapter);
		}else{
			adapter.setEmptyString("没有兑换商品信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
				String page = netTask.getParams().get("page");
				// A failed first page still calls freshData, so the adapter exists and can show
				// its empty text. A failed later page undoes the load-more increment: a failed
				// page 3 sets currentPage back to 2, so the next load-more asks for 3 again.
				if("1".equals(page)){
					layout.refreshFailed();
					freshData();
				}else{
					layout.loadmoreFailed();
					currentPage--;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles failures that carry only a failure type exactly like callBackForServerFailed.
	 */
	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
				String page = netTask.getParams().get("page");
				if("1".equals(page)){
					layout.refreshFailed();
					freshData();
				}else{
					layout.loadmoreFailed();
					currentPage--;
				}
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
		// The header is inflated separately from the activity layout, so its views are looked up
		// on the header itself.
		header = getLayoutInflater().inflate(R.layout.header_dh_list, null,false);
		lifeValueText = (TextView) header.findViewById(R.id.tv_1);
		myExchangeLink = (TextView) header.findViewById(R.id.tv_2);
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);
	}

	@Override
	protected void setListener() {
		titleText.setText("兑换中心");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
			
			@Override
			public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
				// A refresh always starts over from page 1, whose reply replaces the whole list.
				currentPage = 1;
				getNetWorker().dh_list(currentPage.toString());
			}
			
			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// The page number is advanced before the request is sent; a failed load-more takes it
				// back.
				currentPage++;
				getNetWorker().dh_list(currentPage.toString());
			}
		});
		myExchangeLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,MyDhActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
