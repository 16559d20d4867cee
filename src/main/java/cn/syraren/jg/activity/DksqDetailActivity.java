/*
 * Shows one loan application's detail list in a pull-to-refresh, load-more list, with a header
 * that holds the case number and title. onCreate asks for page 1 through getList, and the refresh
 * and load-more listeners ask for page 1 or the next page. Each dk_mx reply comes back through the
 * callBack methods, which read the act and page parameters of the task to decide whether to
 * replace or append rows in dkmxs. currentPage is shared between the listeners and the failure
 * callbacks, which step it back when a later page fails. dk_save sends a save request, and its
 * success marks the adapter's dkmx entry with state "1".
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.DksqDetailAdapter;
import cn.syraren.jg.model.Dkmx;
import cn.syraren.jg.result.DkmxResult;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class DksqDetailActivity extends BaseActivity {

	/** 头部栏 */
	private TextView titleRight;
	private TextView titleText;
	private ImageButton titleLeft;
	private View header;

	/** 控件 */
	private ListView listView;
	private TextView tv_ano, tv_title;
	private BaseRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;

	/** 适配器 */
	private DksqDetailAdapter adapter;

	/** 数据 */
	private ArrayList<Dkmx> dkmxs = new ArrayList<Dkmx>();
	private String id, ano, title;
	/**
	 * Page number of the most recent list request. It starts at 1 and is sent as a string, so the
	 * callbacks recognise page 1 by comparing the page parameter with "1".
	 */
	private Integer currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so it is already in place for any view
		// lookups made while the base class creates the screen.
		setContentView(R.layout.activity_dksq_detail);
		super.onCreate(savedInstanceState);
		getList("" + currentPage);
	}

	private void getList(String page) {
		getNetWorker().dk_mx(id, page);
	}

	/**
	 *
	 * 保存
	 *
	 */
	public void dk_save(final String id) {
		getNetWorker().dk_save(id);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "dk_save":
			showProgressDialog("请稍后");
			break;
		case "dk_mx":

			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "dk_mx":
			// Any dk_mx reply, whether it succeeded or failed, swaps the loading spinner for the
			// list layout.
			layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case "dk_save":
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "dk_mx":
			String page = netTask.getParams().get("page");
			DkmxResult<Dkmx> mxResult = (DkmxResult<Dkmx>) baseResult;
			ArrayList<Dkmx> dkmxs = mxResult.getObjects();
			// A page 1 reply replaces the whole list, as a refresh should; a reply for any other
			// page is appended to it.
			if ("1".equals(page)) {
				layout.refreshSuccess();
				this.dkmxs.clear();
				this.dkmxs.addAll(dkmxs);

				// Load-more stays on only when page 1 came back with at least pagenum rows. For
				// example, with pagenum 10 a first page of 7 rows turns it off, while 10 rows
				// leaves it on.
				if (dkmxs.size() < mxResult.getPagenum()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page means nothing is left, so load-more is turned off and a
				// short toast tells the user the end has been reached.
				if (dkmxs.size() > 0) {
					this.dkmxs.addAll(dkmxs);
				} else {
					layout.setLoadmoreable(false);
					BaseToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// The header's case number and title are refreshed from every successful list reply,
			// not from the intent extras.
			tv_ano.setText("案号：" + mxResult.getAno());
			tv_title.setText(mxResult.getTitle());
			freshData();
			break;
		case "dk_save":
			// After a save, the adapter's dkmx entry is set to state "1" and the list is redrawn
			// to show it.
			adapter.dkmx.setState("1");
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private void freshData() {
		// The adapter is built only once, with the header added before setAdapter. Later calls
		// only notify the adapter, so the header is never added a second time.
		if (adapter == null) {
			adapter = new DksqDetailAdapter(this, dkmxs);
			adapter.setEmptyString("没有申请信息");
			listView.addHeaderView(header);
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有申请信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "dk_mx":
			String page = netTask.getParams().get("page");
			// A failed refresh still calls freshData, so the list and header get attached and the
			// empty text shows. A failed later page rolls currentPage back, for example from 3 to
			// 2, so the next load-more asks for page 3 again.
			if ("1".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				currentPage--;
				layout.loadmoreFailed();
			}
			break;
		case "dk_save":
			showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "dk_mx":
			String page = netTask.getParams().get("page");
			if ("1".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				currentPage--;
				layout.loadmoreFailed();
			}
			break;
		case "dk_save":
			showTextDialog("操作失败");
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

		header = getLayoutInflater().inflate(R.layout.header_yyky_detail, null,
				false);
		tv_ano = (TextView) header.findViewById(R.id.tv_ano);
		tv_title = (TextView) header.findViewById(R.id.tv_title);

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
				// Refresh restarts at page 1. Load-more increments first, so the value sent is the
				// page being requested.
				currentPage = 1;
				getList("" + currentPage);
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				currentPage++;
				getList("" + currentPage);
			}
		});
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		ano = mIntent.getStringExtra("ano");
		title = mIntent.getStringExtra("title");
	}
}
