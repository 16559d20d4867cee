/*
 * Shows a paged list of Tz notices from tz_list, loading page 1 in onCreate and further pages
 * through the refresh/load-more layout. Each reply reaches the callbacks with its act and page
 * params; only act "list" is handled, and page "1" replaces the tzs list while any other page
 * appends to it. NoticeAdapter is built once over that same list, so later updates only need a
 * notify. On a failed load-more, currentPage is stepped back so paging stays in step with what was
 * loaded.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import cn.syraren.jg.adapter.NoticeAdapter;
import cn.syraren.jg.model.Tz;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity {

	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private BaseRefreshLoadmoreLayout layout;
	private ListView listView;
	private NoticeAdapter noticeAdapter;
	/**
	 * Shared with NoticeAdapter by reference and only ever changed in place with clear and addAll.
	 */
	private ArrayList<Tz> tzs = new ArrayList<Tz>();

	private Integer currentPage = 1;
	private ProgressBar progressbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice);
		super.onCreate(savedInstanceState);
		getList(currentPage.toString());
	}

	private void getList(String page) {
		getNetWorker().tz_list(page);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("info".equals(act)) {

			}
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TZ:
			String act = netTask.getParams().get("act");
			// Once a list task finishes, the list layout replaces the progress bar; later pages
			// repeat this with no visible change.
			if ("list".equals(act)) {
				layout.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("list".equals(act)) {
				String page = netTask.getParams().get("page");
				@SuppressWarnings("unchecked")
				BasePageArrayResult<Tz> tzResult = (BasePageArrayResult<Tz>) baseResult;
				// This local shadows the field of the same name; writes go through this.tzs.
				ArrayList<Tz> tzs = tzResult.getObjects();

				if ("1".equals(page)) {
					layout.refreshSuccess();
					this.tzs.clear();
					this.tzs.addAll(tzs);
					// The first page turns paging on or off by size: with getPagenum 15, 9 notices
					// end paging and 15 keep it on.
					if (tzs.size() < tzResult.getPagenum()) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					// An empty later page is the only other place paging turns off, and it also
					// shows a toast.
					if (tzs.size() > 0) {
						this.tzs.addAll(tzs);
					} else {
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
			}
			break;
		}
	}

	private void freshData() {
		if (noticeAdapter == null) {
			// NoticeAdapter is also given the ListView; it is created once here and afterwards
			// only notified.
			noticeAdapter = new NoticeAdapter(this, tzs, listView);
			noticeAdapter.setEmptyString("您没有通知公告");
			listView.setAdapter(noticeAdapter);
		} else {
			noticeAdapter.setEmptyString("您没有通知公告");
			noticeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("list".equals(act)) {
				String page = netTask.getParams().get("page");
				if ("1".equals(page)) {
					layout.refreshFailed();
					// Runs freshData even on a failed first load so an adapter and its empty text
					// are in place.
					freshData();
				} else {
					// Example: page 2 fails, currentPage goes back to 1, and the next load-more
					// asks for page 2 again.
					currentPage--;
					layout.loadmoreFailed();
				}
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("list".equals(act)) {
				String page = netTask.getParams().get("page");
				if ("1".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					currentPage--;
					layout.loadmoreFailed();
				}
			}
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		// Typed as Button here; setListener never touches it.
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView = (ListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void setListener() {
		titleText.setText("通知公告");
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
				getList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// The page is raised before the request; a failed load-more moves it back, so the
				// retry asks for the same page.
				currentPage++;
				getList(currentPage.toString());
			}
		});
	}

	@Override
	protected void getExras() {
	}

}
