/*
 * Shows the current user's posts in a refresh and load-more list. The adapter can like or delete a
 * post through the public zan and delete methods. Requests go through the network worker as BBS
 * tasks, and each callback branches on the task's act parameter: "my" for a page of posts, "zhan"
 * for a like, "mydell" for a delete. Page results are merged into the bbses list that the adapter
 * displays, and the layout's load-more switch is set from the page size. The first page is
 * requested in onCreate.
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
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.MyBbsAdapter;
import cn.syraren.jg.model.Bbs;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class MyBbsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private BaseRefreshLoadmoreLayout layout;
	private ListView listview;
	private MyBbsAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * The adapter is built on this same list, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Bbs> bbses = new ArrayList<Bbs>();
	/**
	 * Pages are counted from 1. A refresh resets to 1 and a load-more adds 1 before the request;
	 * a failed load-more takes it back.
	 */
	private Integer currentPage = 1;
	/**
	 * The post whose delete request is in flight; delete sets it, and the "mydell" success removes
	 * that object from the list.
	 */
	Bbs deletingBbs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_bbs);
		super.onCreate(savedInstanceState);
		// The first fetch sends page "1", so its response takes the refresh branch.
		getList(currentPage.toString());
	}

	private void getList(String page) {
		getNetWorker().bbs_my(page);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = netTask.getParams().get("act");
			// List loads get no dialog here; the progress bar covers the first load instead.
			if ("my".equals(act)) {

			} else if ("mydell".equals(act)) {
				showProgressDialog("请稍后");// 显示ProgressDialog
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("my".equals(act)) {
				// After a list response, success or failure, the initial progress bar is swapped
				// for the list.
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			} else if ("mydell".equals(act)) {
				cancelProgressDialog();// ProgressDialog消失
			}

			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("my".equals(act)) {
				String page = netTask.getParams().get("page");
				BasePageArrayResult<Bbs> bbsResult = (BasePageArrayResult<Bbs>) baseResult;
				// This local shadows the field, which is reached as this.bbses below.
				ArrayList<Bbs> bbses = bbsResult.getObjects();
				// The page parameter is a string: "1" marks a refresh that replaces the list, and
				// anything else marks a load-more that appends.
				if ("1".equals(page)) {// 刷新
					layout.refreshSuccess();
					this.bbses.clear();
					this.bbses.addAll(bbses);
					// A first page shorter than the page size means there is nothing more, for
					// example 7 posts with a page size of 10 turns load-more off.
					if (bbses.size() < bbsResult.getPagenum()) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {// 加载更多
					layout.loadmoreSuccess();
					// An empty later page turns load-more off and tells the user the end was
					// reached; the page increment is kept.
					if (bbses.size() > 0) {
						this.bbses.addAll(bbses);
					} else {
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
			} else if ("zhan".equals(act)) {
				// Each post with the liked id is marked as liked and its count string goes up by
				// one, for example "5" becomes "6".
				String id = netTask.getParams().get("id");
				for (Bbs bbs : bbses) {
					if (bbs.getId().equals(id)) {
						bbs.setMyz("1");
						Integer zan = Integer.valueOf(bbs.getZ());
						bbs.setZ(String.valueOf(zan + 1));
					}
				}
				freshData();
			} else if ("mydell".equals(act)) {
				showTextDialog("操作成功");
				// The post leaves the list only after the server accepts the delete, using the
				// object remembered in delete.
				bbses.remove(deletingBbs);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	private void freshData() {
		// The adapter is created on the first result and reused after that.
		if (adapter == null) {
			adapter = new MyBbsAdapter(this, bbses);
			adapter.setEmptyString("没有帖子信息");
			listview.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有帖子信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("my".equals(act)) {
				String page = netTask.getParams().get("page");
				if ("1".equals(page)) {
					layout.refreshFailed();
					// A failed refresh still builds the adapter, so the empty-list text can show.
					freshData();
				} else {
					layout.loadmoreFailed();
					// A failed load-more undoes the page increment, so the next load-more asks for
					// the same page again.
					currentPage--;
				}
			} else if ("zhan".equals(act)) {
				showTextDialog(baseResult.getMsg());
			} else if ("mydell".equals(act)) {
				showTextDialog(baseResult.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int type) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("my".equals(act)) {
				String page = netTask.getParams().get("page");
				if ("1".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					layout.loadmoreFailed();
					currentPage--;
				}
			} else if ("zhan".equals(act)) {
				showTextDialog("操作失败");
			} else if ("mydell".equals(act)) {
				showTextDialog("操作失败");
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
		listview = (ListView) findViewById(R.id.listview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void setListener() {
		titleText.setText("我的帖子");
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
				// Refresh resets to page 1, which makes the response replace the list rather than
				// append to it.
				currentPage = 1;
				getList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				currentPage++;
				getList(currentPage.toString());
			}
		});
	}

	@Override
	protected void getExras() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void zan(String id) {
		getNetWorker().bbs_zhan(id);
	}

	/**
	 * Remembers the post so the success callback can remove it, then asks the server to delete it
	 * by id.
	 */
	public void delete(Bbs bbs) {
		deletingBbs = bbs;
		getNetWorker().bbs_my_delete(bbs.getId());
	}
}
