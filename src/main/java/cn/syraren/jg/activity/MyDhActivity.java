/*
 * Shows a paged list of Duihuan records from dh_my, asking for page 1 in onCreate and for later
 * pages through the refresh/load-more layout. Each reply reaches the callbacks, which act only on
 * tasks whose act is "my" and use the task's "page" param to either replace the dhs list (page
 * "1") or append to it. The adapter built in freshData wraps that same list for the life of the
 * activity. A failed load-more steps currentPage back by one.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;
import base.frame.view.BaseRefreshLoadmoreLayout.OnStartListener;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.MyDhAdapter;
import cn.syraren.jg.model.Duihuan;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class MyDhActivity extends BaseActivity implements OnClickListener{

	private TextView titleText,titleRight;
	private ImageButton titleLeft;
	private BaseRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private ListView listView;
	private MyDhAdapter adapter;
	/**
	 * Handed to MyDhAdapter by reference and changed only in place with clear and addAll, so the
	 * adapter keeps showing the current rows.
	 */
	private ArrayList<Duihuan> dhs = new ArrayList<Duihuan>();
	/**
	 * Boxed so it can be sent as a string; refresh resets it to 1 and each load-more adds one
	 * before the request, taken back if that load fails.
	 */
	private Integer currentPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dh_list);
		super.onCreate(savedInstanceState);
		getNetWorker().dh_my(currentPage.toString());
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		// Swaps the spinner for the list layout when a task with act "my" finishes; doing it again
		// on later pages changes nothing visible.
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("my".equals(act)){
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("my".equals(act)){
				// The branch follows the page the finished task asked for, not currentPage.
				String page = netTask.getParams().get("page");
				@SuppressWarnings("unchecked")
				BasePageArrayResult<Duihuan> dhResult = (BasePageArrayResult<Duihuan>) baseResult;
				// This local shadows the dhs field; the field is reached through this.dhs.
				ArrayList<Duihuan> dhs = dhResult.getObjects();
				if("1".equals(page)){
					layout.refreshSuccess();
					this.dhs.clear();
					this.dhs.addAll(dhs);
					// A first page shorter than getPagenum ends paging: with getPagenum 20, 12
					// rows turn load-more off and 20 rows leave it on.
					if(dhs.size()<dhResult.getPagenum()){
						layout.setLoadmoreable(false);
					}else{
						layout.setLoadmoreable(true);
					}
				}else{
					layout.loadmoreSuccess();
					// A later page with any rows keeps load-more on, even if short, so the end is
					// only found when a page comes back empty, which also shows a toast.
					if(dhs.size()>0){
						this.dhs.addAll(dhs);
					}else{
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
			}
			break;
		}
	}
	
	/**
	 * Builds the adapter on the first call and afterwards only notifies it; both paths set the
	 * empty-list text.
	 */
	private void freshData(){
		if(adapter==null){
			adapter = new MyDhAdapter(this, dhs);
			adapter.setEmptyString("没有兑换信息");
			listView.setAdapter(adapter);
		}else{
			adapter.setEmptyString("没有兑换信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("my".equals(act)){
				String page = netTask.getParams().get("page");
				// A failed first page still calls freshData so an adapter and its empty text are
				// in place even when nothing loaded.
				if("1".equals(page)){
					layout.refreshFailed();
					freshData();
				}else{
					layout.loadmoreFailed();
					// Undoes the increment from onStartLoadmore: if page 3 fails, currentPage
					// drops to 2 and the next load-more asks for 3 again.
					currentPage--;
				}
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask,
			int failedType) {
		// Handled the same way as a server-reported failure above, so the two methods must change
		// together.
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("my".equals(act)){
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
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);
	}

	@Override
	protected void setListener() {
		titleText.setText("我的兑换记录");
		titleLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		layout.setOnStartListener(new OnStartListener() {
			
			@Override
			public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
				currentPage = 1;
				getNetWorker().dh_my(currentPage.toString());
			}
			
			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				currentPage++;
				getNetWorker().dh_my(currentPage.toString());
			}
		});
	}

	@Override
	protected void getExras() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

}
