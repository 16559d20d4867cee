/*
 * Lists Jdwt items a page at a time from jd_list, with refresh and load-more started by the
 * layout's listener. Replies come back through the callbacks, which treat act "list" and
 * "list_chejian" alike and use the task's "page" param to either replace or extend the jdwts list
 * behind JdwtAdapter. A stored "lx" value, read once in onCreate, decides whether the send button
 * that opens JdSendActivity is shown.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;
import base.frame.view.BaseRefreshLoadmoreLayout.OnStartListener;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.JdwtAdapter;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class NewJdwtListActivity extends BaseActivity implements OnClickListener{

	private TextView titleText,titleRight;
	private ImageButton titleLeft;
	private BaseRefreshLoadmoreLayout layout;
	private ImageView iv_bbs_send;
	private ProgressBar progressBar;
	private ListView listView;
	private JdwtAdapter adapter;
	/**
	 * Backing list for the adapter; it is refilled in place so the adapter created in freshData
	 * keeps the same reference.
	 */
	private ArrayList<Jdwt> jdwts = new ArrayList<Jdwt>();
	private Integer currentPage = 1;
	String lx;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_jdwt_list);
		super.onCreate(savedInstanceState);
		// Must be read before initSend, which only compares it.
		lx = BaseSharedPreferencesUtil.get(mContext, "lx");
		log_d("lx="+lx);
		initSend();
		getList(currentPage.toString());
	}

	private void initSend(){
		// The literal is on the left, so a null lx does not throw and falls to the hidden case.
		if("3".equals(lx)){
			iv_bbs_send.setVisibility(View.VISIBLE);
		}else{
			iv_bbs_send.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Single entry point for list requests; the page goes as a string, and the callbacks compare
	 * it to "1" to tell a refresh from a load-more.
	 */
	private void getList(String page){
		getNetWorker().jd_list(page);
	}
	
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case JD:
			String act = netTask.getParams().get("act");
			// Both act values get the same handling here and in the other callbacks, so a change
			// to one branch has to be made for both.
			if("list".equals(act)||"list_chejian".equals(act)){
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
		case JD:
			String act = netTask.getParams().get("act");
			if("list".equals(act)||"list_chejian".equals(act)){
				String page = netTask.getParams().get("page");
				@SuppressWarnings("unchecked")
				BasePageArrayResult<Jdwt> jdwtResult = (BasePageArrayResult<Jdwt>) baseResult;
				// Shadows the jdwts field; the field is reached through this.jdwts.
				ArrayList<Jdwt> jdwts = jdwtResult.getObjects();
				if("1".equals(page)){
					layout.refreshSuccess();
					this.jdwts.clear();
					this.jdwts.addAll(jdwts);
					// On a first page, fewer rows than getPagenum ends paging: with getPagenum 10,
					// 7 rows disable load-more and 10 enable it.
					if(jdwts.size()<jdwtResult.getPagenum()){
						layout.setLoadmoreable(false);
					}else{
						layout.setLoadmoreable(true);
					}
				}else{
					layout.loadmoreSuccess();
					// A later page keeps paging on while it has rows, short or not; an empty page
					// switches it off and shows a toast.
					if(jdwts.size()>0){
						this.jdwts.addAll(jdwts);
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
	 * Creates the adapter on first use and later just notifies it; the empty text is set on both
	 * paths.
	 */
	private void freshData(){
		if(adapter==null){
			adapter = new JdwtAdapter(mContext, jdwts);
			adapter.setEmptyString("没有相关文章");
			listView.setAdapter(adapter);
		}else{
			adapter.setEmptyString("没有相关文章");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case JD:
			String act = netTask.getParams().get("act");
			if("list".equals(act)||"list_chejian".equals(act)){
				String page = netTask.getParams().get("page");
				if("1".equals(page)){
					layout.refreshFailed();
					// Calling freshData after a failed first load still sets an adapter, so the
					// list can show its empty text.
					freshData();
				}else{
					layout.loadmoreFailed();
					// With page 4 failing, currentPage returns to 3 and the next load-more sends 4
					// again.
					currentPage--;
				}
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask,
			int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case JD:
			String act = netTask.getParams().get("act");
			if("list".equals(act)||"list_chejian".equals(act)){
				String page = netTask.getParams().get("page");
				// Treated exactly like a server-reported failure: a first page reports
				// refreshFailed, later pages roll back the page number.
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
		iv_bbs_send = (ImageView) findViewById(R.id.iv_bbs_send);
		
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		titleText.setText("问题列表");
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
				getList(currentPage.toString());
			}
			
			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// The page number is raised before the request; a failed load-more lowers it
				// again.
				currentPage++;
				getList(currentPage.toString());
			}
		});
		
		// Only reachable when initSend made the button visible, which depends on lx.
		iv_bbs_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, JdSendActivity.class);
				startActivity(intent);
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
