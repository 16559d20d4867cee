/*
 * Shows a paged list of Jdpm entries for one month at a time, with arrows to step to the previous
 * or next month. The month is kept in calendar and sent as a "yyyy-MM" string, together with the
 * page number, in each JD "pm" request. Callbacks read the request's "page" parameter: page "1"
 * replaces pms and decides whether load-more is allowed, and later pages append. currentPage moves
 * forward before a load-more request and back when that request fails; month changes and
 * pull-to-refresh reset it to 1.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;
import base.frame.view.BaseRefreshLoadmoreLayout.OnStartListener;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.JdpmAdapter;
import cn.syraren.jg.model.Jdpm;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class JdpmActivity extends BaseActivity implements OnClickListener{

	private TextView titleText;
	private TextView titleLeft;
	private Button titleRight;
	private ImageView last;
	private ImageView next;
	private TextView year;
	private ProgressBar progressBar;
	private BaseRefreshLoadmoreLayout layout;
	private ListView listView;
	private ArrayList<Jdpm> pms =new ArrayList<Jdpm>();
	/**
	 * Page last requested, starting at 1; it is sent through toString.
	 */
	private Integer currentPage =1;
	private JdpmAdapter adapter;
	
	private SimpleDateFormat formatter;  
	private Calendar calendar;
	/**
	 * Month string of the current view, reused by refresh and load-more so they stay on the month
	 * shown.
	 */
	private String currentdate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jdpm);
		super.onCreate(savedInstanceState);
		formatter =  new SimpleDateFormat("yyyy-MM");
		calendar = Calendar.getInstance();
		// The first request is for the current month, page 1.
		currentdate=formatter.format(calendar.getTime());
		getNetWorker().jd_pm(currentdate, currentPage.toString());
		year.setText(currentdate);
	}
	@Override
	protected void callBeforeDataBack(ThreeNetTask task) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("pm".equals(act)){
				// Every pm request shows the progress dialog, pull-to-refresh and load-more
				// included.
				showProgressDialog("正在获取");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void callAfterDataBack(ThreeNetTask task) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("pm".equals(act)){
				// The first response, whatever its outcome, swaps the spinner for the list layout;
				// later calls set the same states again.
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				cancelProgressDialog();
			}
			break;

		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(ThreeNetTask task, BaseResult result) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("pm".equals(act)){
				String page=task.getParams().get("page");
				BasePageArrayResult<Jdpm> pmResult=(BasePageArrayResult<Jdpm>) result;
				// This local pms shadows the field, which is reached through this.pms.
				ArrayList<Jdpm> pms =pmResult.getObjects();
				if("1".equals(page)){
						layout.refreshSuccess();
						this.pms.clear();
						this.pms.addAll(pms);
						// A first page shorter than getPagenum() means nothing follows: 7 items
						// against 10 turns load-more off, while 10 of 10 leaves it on.
						if(pms.size()<pmResult.getPagenum()){
							layout.setLoadmoreable(false);
						}else{
							layout.setLoadmoreable(true);
						}
				}else{
					layout.loadmoreSuccess();
					if(pms.size()>0){
						this.pms.addAll(pms);
					}else{
						// currentPage stays at the empty page's number until a refresh or month
						// change resets it.
						layout.setLoadmoreable(false);		
						BaseToastUtil.showShortToast(mContext, "已经到最后啦");
					}

				}
				freshData();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Creates the adapter once around the field list pms, which is only cleared and refilled, then
	 * only notifies it on later calls.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new JdpmAdapter(this, pms);
			adapter.setEmptyString("没有相关信息");
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有相关信息");
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask task, BaseResult result) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("pm".equals(act)){
				String page=task.getParams().get("page");
				if("1".equals(page)){
					layout.refreshFailed();
					// The adapter is set up even after a failed first page, so its empty text can
					// show.
					freshData();
				}else{
					layout.loadmoreFailed();
					// The next load-more asks for the same page number again.
					currentPage--;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask task, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("pm".equals(act)){
				String page=task.getParams().get("page");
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
		titleLeft = (TextView) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		last=(ImageView) findViewById(R.id.last);
		next=(ImageView) findViewById(R.id.next);
		year =(TextView) findViewById(R.id.year);
		layout=(BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar =(ProgressBar) findViewById(R.id.progressbar);
		listView =(ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new OnStartListener() {
			@Override
			public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
				currentPage = 1;
				getNetWorker().jd_pm(currentdate, currentPage.toString());				
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// The page counter is advanced before the request. A failed load-more rolls it
				// back.
				currentPage++;
				getNetWorker().jd_pm(currentdate, currentPage.toString());
			}
		});
		// Load-more stays off until the first page's result decides it.
		layout.setLoadmoreable(false);
		last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back one month, into the previous year after January, and reloads that
				// month from page 1; pms is replaced when page 1 arrives.
				calendar.add(Calendar.MONTH, -1);//月份减1 
				currentdate=formatter.format(calendar.getTime());
				currentPage = 1;
				year.setText(currentdate);
				getNetWorker().jd_pm(currentdate, currentPage.toString());				
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward one month the same way, with no upper bound on the month.
				calendar.add(Calendar.MONTH, 1);//月份加1  
				currentdate=formatter.format(calendar.getTime());
				currentPage = 1;
				year.setText(currentdate);
				getNetWorker().jd_pm(currentdate, currentPage.toString());				
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, WebviewActivity.class);
				intent.putExtra("keytype", "4");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getExras() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_title_left:
			
			break;
		case R.id.button_title_right:
			
			break;
		}
	}
}
