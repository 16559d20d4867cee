/*
 * Shows a ranking list for the contest whose id and title arrive in the intent. Creation sends a
 * bs_paiming request and a bs_time request, but the callbacks act only on BS requests with act
 * "paiming". When that request completes, the progress bar gives way to the refresh layout. On
 * success the list contents are replaced and shown; on either kind of failure the refresh is
 * marked failed and the list is shown with whatever it already holds. Pull-to-refresh repeats only
 * the ranking request, and load-more is switched off.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.view.BaseRefreshLoadmoreLayout;
import base.frame.view.BaseRefreshLoadmoreLayout.OnStartListener;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.PmAdapter;
import cn.syraren.jg.model.Paiming;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class PmListActivity extends BaseActivity implements OnClickListener {

	private PmAdapter adapter;
	private String id;
	private String title;
	private TextView tv_title;

	// --------------------------------------------------head{
	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;

	// }--------------------------------------------------------
	// ============================data
	private ArrayList<Paiming> paimings = new ArrayList<Paiming>();

	// ============================view
	private BaseRefreshLoadmoreLayout layout;
	private View header;
	private ProgressBar progressBar;
	private ListView listView;

	// ============================main
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pm_list);
		super.onCreate(savedInstanceState);
		// id must already hold the intent extra when these two requests go out.
		getNetWorker().bs_paiming(id);
		getNetWorker().bs_time();
	}

	// ============================net
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("paiming".equals(act)) {
				// Runs for the ranking request whatever its outcome, so the spinner gives way to
				// the list after the first reply.
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("paiming".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<Paiming> paimingResult = (BaseArrayResult<Paiming>) result;

				// This local list shadows the field; this.paimings below refers to the adapter's
				// backing list.
				ArrayList<Paiming> paimings = paimingResult.getObjects();
				layout.refreshSuccess();
				// Clearing and adding, rather than assigning a new list, keeps the adapter bound
				// to the data it displays.
				this.paimings.clear();
				this.paimings.addAll(paimings);
				// The ranking arrives as one complete list, so load-more stays disabled after each
				// refresh.
				layout.setLoadmoreable(false);
				freshData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the adapter on the first call and afterwards only notifies it of changes. The header
	 * is added before setAdapter because ListView on older Android versions accepts header views
	 * only before an adapter is set.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new PmAdapter(PmListActivity.this, paimings);
			adapter.setEmptyString("没有相关信息");
			listView.addHeaderView(header);
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有相关信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("paiming".equals(act)) {
				layout.refreshFailed();
				// Called even on failure, so the adapter exists and can show its empty text when
				// no ranking has ever loaded.
				freshData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("paiming".equals(act)) {
				layout.refreshFailed();
				freshData();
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
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);

		// Inflated with no parent; this header carries the contest title and becomes the list's
		// first row in freshData.
		header = getLayoutInflater().inflate(R.layout.header_pm, null, false);

		tv_title = (TextView) header.findViewById(R.id.tv_title);
		// Depends on getExras having filled title before findView runs; otherwise the header shows
		// no title.
		tv_title.setText(title);
	}

	@Override
	protected void setListener() {
		titleText.setText("闯关赛排名");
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
				// A refresh requests the ranking again but not the time.
				getNetWorker().bs_paiming(id);
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// 不支持加载更多
			}
		});
		layout.setLoadmoreable(false);
	}

	@Override
	protected void getExras() {
		this.id = mIntent.getStringExtra("id");
		this.title = mIntent.getStringExtra("title");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
