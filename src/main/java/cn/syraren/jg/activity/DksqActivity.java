/*
 * Shows a paged list of loan applications, using the same refresh and load-more scheme as the
 * exchange list. Requests go through getList, and every callback dispatches on the request's "act"
 * parameter, handling only "dk_list". currentPage is set to 1 on refresh, raised before a
 * load-more and lowered when that load-more fails. The reply's own "page" parameter decides
 * whether the results replace dks or extend it.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.DksqAdapter;
import cn.syraren.jg.model.Dk;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 * 贷款申请
 */
public class DksqActivity extends BaseActivity {

	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private BaseRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private ListView listView;
	private DksqAdapter adapter;
	/**
	 * Backing list given to the adapter on the first freshData call; replies clear or extend it in
	 * place.
	 */
	private ArrayList<Dk> dks = new ArrayList<>();
	private Integer currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_listview);
		super.onCreate(savedInstanceState);
		getList(currentPage.toString());
	}

	@Override
	protected void getExras() {
	}
	/**
	 * Single entry point for list requests, used at creation and by both refresh and load-more.
	 */
	private void getList(String page){
		getNetWorker().dk_list(page);
	}
	/**
	 * Nothing is done before a list request, because the "dk_list" case falls through to default.
	 */
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
			case "dk_list":
			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		// Only a list request reveals the list and hides the spinner, on success and failure
		// alike.
		switch(act){
			case "dk_list":
				layout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
			case "dk_list":
				String page = netTask.getParams().get("page");
				BasePageArrayResult<Dk> dkResult = (BasePageArrayResult<Dk>)baseResult;
				ArrayList<Dk> dks = dkResult.getObjects();
				if("1".equals(page)){
					layout.refreshSuccess();
					this.dks.clear();
					this.dks.addAll(dks);
					// A first page with fewer items than getPagenum() ends paging, while a full
					// one keeps load-more on; for example, getPagenum() of 10 with 10 items leaves
					// it on.
					if(dks.size() < dkResult.getPagenum()){
						layout.setLoadmoreable(false);
					}else{
						layout.setLoadmoreable(true);
					}
				}else{
					layout.loadmoreSuccess();
					// An empty later page turns load-more off and tells the user the end was
					// reached.
					if(dks.size() > 0){
						this.dks.addAll(dks);
					}else{
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext,"已经到最后啦");
					}
				}
				freshData();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the adapter on first use, so a failed first load still gives the list an adapter that
	 * shows its empty text. Later calls just redraw.
	 */
	private void freshData() {
		if(adapter == null ){
			adapter = new DksqAdapter(this, dks);
			adapter.setEmptyString("没有贷款申请");
			listView.setAdapter(adapter);
		}else{
			adapter.setEmptyString("没有贷款申请");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
			case "dk_list":
				String page = netTask.getParams().get("page");
				// A failed first page leaves the old items in place and redraws them. A failed
				// later page steps currentPage back so a retry asks for the same page, for example
				// from 4 back to 3.
				if("1".equals(page)){
					layout.refreshFailed();
					freshData();
				}else{
					currentPage--;
					layout.loadmoreFailed();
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
		String act = netTask.getParams().get("act");
		switch (act) {
			case "dk_list":
				String page = netTask.getParams().get("page");
				if("1".equals(page)){
					layout.refreshFailed();
					freshData();
				}else{
					currentPage--;
					layout.loadmoreFailed();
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
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);
	}

	@Override
	protected void setListener() {
		titleText.setText("贷款申请");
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
				currentPage = 1;
				getList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// Advances the page before requesting it; the failure callbacks undo this step if
				// the request fails.
				currentPage++;
				getList(currentPage.toString());
			}
		});
	}

}
