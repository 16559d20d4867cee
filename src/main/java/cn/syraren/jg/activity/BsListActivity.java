/*
 * Shows a list of Bs items for the id and title passed in the launching intent. The list is
 * fetched by the bs_list request when the screen is created and again on each pull-to-refresh.
 * Every callback acts only on the BS request type with an act parameter of "list". The shared bses
 * list is refilled in place and handed to a single BsAdapter, which freshData creates once and
 * afterwards only notifies. When callAfterDataBack runs, the progress bar is hidden and the
 * refresh layout is shown, and load-more stays off because each reply is treated as the whole
 * list.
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
import cn.syraren.jg.adapter.BsAdapter;
import cn.syraren.jg.model.Bs;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class BsListActivity extends BaseActivity implements OnClickListener {
	private ImageButton titleLeft;
	private TextView titleText, titleRight;
	private ProgressBar progressBar;
	private ListView listView;
	/**
	 * After freshData first runs, the adapter holds this list, so it is cleared and refilled
	 * rather than replaced; assigning a new list would leave the adapter drawing the old one.
	 */
	private ArrayList<Bs> bses = new ArrayList<Bs>();
	private BsAdapter adapter;
	private BaseRefreshLoadmoreLayout layout;
	private String id;
	private String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bs_list);
		super.onCreate(savedInstanceState);	
		// id is read from the intent in getExras; if no "id" extra was passed, the request carries
		// null.
		getNetWorker().bs_list(id);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			// The BS type is also used with other acts (CgsTypeActivity sends "class"), so only
			// "list" replies change this screen.
			String act = netTask.getParams().get("act");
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
	protected void callBackForServerSuccess(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
				@SuppressWarnings("unchecked")
				BaseArrayResult<Bs> bsResult = (BaseArrayResult<Bs>) result;
				// This local shadows the field; the field is updated below with clear and addAll
				// so the adapter's reference stays valid.
				ArrayList<Bs> bses = bsResult.getObjects();
				layout.refreshSuccess();
				this.bses.clear();
				this.bses.addAll(bses);
				// The reply replaces the whole list, so load-more is switched off again after
				// every refresh.
				layout.setLoadmoreable(false);
				freshData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the adapter with the screen title on first use and only notifies it afterwards. Both
	 * failure callbacks also call this, so a failed first load still attaches the adapter and can
	 * show its empty-text message.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new BsAdapter(this, bses, title);
			adapter.setEmptyString("没有相关信息");
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有相关信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
				// On a server error the rows already shown are kept; only the refresh gesture is
				// ended.
				layout.refreshFailed();
				freshData();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			String act = netTask.getParams().get("act");
			if("list".equals(act)){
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
	}

	@Override
	protected void setListener() {
		titleText.setText(title);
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
				// Pull-to-refresh reissues the same request with the same id; its reply replaces
				// the list through callBackForServerSuccess.
				getNetWorker().bs_list(id);
			}
			
			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				
			}
		});
		layout.setLoadmoreable(false);
	}

	@Override
	protected void getExras() {
		// Both extras may be null if the caller did not set them; title is used both for the
		// header and by the adapter.
		id = mIntent.getStringExtra("id");
		title = mIntent.getStringExtra("title");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
