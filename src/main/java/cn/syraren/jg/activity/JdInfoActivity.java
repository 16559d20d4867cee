/*
 * Shows one question's detail: a header with its text, author, time, type, zan and cai counts and
 * the list of zan/cai records, followed by a paged list of replies and a box for posting a reply.
 * onCreate sends the "info" and "info_z" requests for the id from the intent; a successful "info"
 * fills the header and asks for reply page 1, and each "info_hf" result replaces or extends the
 * reply list before freshData updates the count and adapter. Posting a reply or voting sends new
 * requests whose results come back through the same callbacks. currentPage is shared by the
 * load-more listener, getList and the failure handlers.
 */
package cn.syraren.jg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.JdhfAdapter;
import cn.syraren.jg.model.InfoZ;
import cn.syraren.jg.model.Jdhf;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class JdInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton titleLeft;
	private TextView titleText, titleRight;
	private String id;

	private View header;
	private LinearLayout ll_item;
	private ListView listView;
	private TextView reply_count;// 回复总数
	private BaseRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private JdhfAdapter adapter;

	private EditText et_comment;
	private TextView tv_fabu;// 发布

	// 上滑加载获取下一页的参数
	private Integer currentPage = 1;

	private ArrayList<Jdhf> hfs = new ArrayList<Jdhf>();
	BasePageArrayResult<Jdhf> hfResult;
	// header
	private TextView tv_title;
	private TextView tv_username;
	private TextView tv_time;
	private Jdwt jdwt;// 问题信息
	private TextView tv_zan;
	private TextView tv_cai;
	private ImageView iv_zan;
	private ImageView iv_cai;
	private TextView tv_lx;

	private ArrayList<InfoZ> infos = new ArrayList<InfoZ>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jd_info);
		// Both requests use id, so getExras must already have stored it by the time super.onCreate
		// returns.
		super.onCreate(savedInstanceState);
		getNetWorker().jd_info(id);
		getNetWorker().jd_info_z(id);
	}

	/**
	 * 获取答复列表
	 */
	private void getList() {
		// page is sent as text, e.g. currentPage 2 becomes "2"; the callbacks read it back from
		// the task's params to tell a first-page reload from a load-more.
		getNetWorker().jd_info_hf(id, currentPage+"");
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		HashMap<String, String> params = netTask.getParams();
		switch (info) {
		// 健康问题
		case JD:
			String act = params.get("act");

			if ("post_hf".equals(act)) {
				// Only posting a reply shows a blocking dialog; callAfterDataBack closes it for
				// the same act.
				showProgressDialog("请稍后");
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		HashMap<String, String> params = netTask.getParams();
		switch (info) {
		case JD:
			String act = params.get("act");
			if ("post_hf".equals(act)) {
				cancelProgressDialog();
			} else if ("info".equals(act)) {
				// Once the first "info" response has been handled, the spinner gives way to the
				// list layout, whether or not the request succeeded.
				layout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		HashMap<String, String> params = netTask.getParams();
		switch (info) {

		case JD:
			String act = params.get("act");
			if ("info".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<Jdwt> jdwtResult = (BaseArrayResult<Jdwt>) baseResult;
				// Only the first object is used, and the header is filled from it; the request for
				// reply page 1 goes out only after this, so pull-to-refresh finishes with
				// refreshSuccess when those replies arrive.
				jdwt = jdwtResult.getObjects().get(0);
				initPage();
				// 获取答复列表
				getList();
			} else if ("info_z".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<InfoZ> infoZResult = (BaseArrayResult<InfoZ>) baseResult;
				infos.clear();
				// The records are replaced, not appended, so a refresh after a vote lists each
				// record once.
				infos.addAll(infoZResult.getObjects());
				initZan();
			} else if ("info_hf".equals(act)) {
				String page = params.get("page");
				// hfResult is kept because freshData reads its total count, including after a
				// failed first-page reload.
				hfResult = (BasePageArrayResult<Jdhf>) baseResult;
				ArrayList<Jdhf> hfs = hfResult.getObjects();
				if ("1".equals(page)) {
					layout.refreshSuccess();
					// The field list is cleared and refilled rather than reassigned, so it stays
					// the same object that freshData handed to the adapter; the local hfs above
					// shadows it.
					this.hfs.clear();
					this.hfs.addAll(hfs);
					// A short first page means no more pages: with getPagenum 20 and 12 replies,
					// load-more is switched off; with 20 replies it stays on.
					if (hfs.size()<hfResult.getPagenum()) {
						layout.setLoadmoreable(false);
					}else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();

					// An empty later page ends paging: load-more is switched off and a toast says
					// the end was reached, while currentPage keeps the empty page's number.
					if (hfs.size() > 0) {
						this.hfs.addAll(hfs);
					} else {
						layout.setLoadmoreable(false);
						BaseToastUtil.showShortToast(mContext,"已经到最后啦");
					}
				}
				// 刷新数据
				freshData();
			} else if ("post_hf".equals(act)) {
				BaseToastUtil.showShortToast(mContext,"操作成功");
				et_comment.setText("");
				//重新刷新
				currentPage = 1;
				getNetWorker().jd_info(id);
			} else if ("zhan".equals(act)) {
				String lx = params.get("lx");
				// lx "1" sets zg to "1" and raises z by one, e.g. "5" to "6"; any other lx sets zg
				// to "2" and raises c. Both counts must hold decimal integers, or Integer.valueOf
				// throws.
				if ("1".equals(lx)) {
					jdwt.setZg("1");
					Integer zan = Integer.valueOf(jdwt.getZ());
					zan = zan + 1;
					jdwt.setZ(zan + "");
				} else {
					jdwt.setZg("2");
					Integer cai = Integer.valueOf(jdwt.getC());
					cai = cai + 1;
					jdwt.setC(cai + "");
				}
				// 添加点赞
				initPage();
				getNetWorker().jd_info_z(id);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initPage() {
		tv_title.setText(jdwt.getNr());
		tv_username.setText(jdwt.getNc());
		tv_time.setText(jdwt.getTime());
		tv_lx.setText(jdwt.getLx());
		tv_zan.setText(jdwt.getZ());
		tv_cai.setText(jdwt.getC());

		// zg picks the icons: "0" shows neither as chosen, "1" shows zan as chosen, and any other
		// value, null included, shows cai as chosen.
		if ("0".equals(jdwt.getZg())) {
			iv_zan.setImageResource(R.drawable.img_zan);
			iv_cai.setImageResource(R.drawable.img_cai);
		} else if ("1".equals(jdwt.getZg())) {
			iv_zan.setImageResource(R.drawable.img_zan_s);
			iv_cai.setImageResource(R.drawable.img_cai);
		} else {
			iv_zan.setImageResource(R.drawable.img_zan);
			iv_cai.setImageResource(R.drawable.img_cai_s);
		}

	}

	private void initZan() {
		// Old rows are removed first, so each reload rebuilds the list rather than adding to it.
		ll_item.removeAllViews();
		for (InfoZ infoZ : infos) {
			View view = getLayoutInflater().inflate(R.layout.item_zan, null,
					false);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
			tv_1.setText(infoZ.getNc());
			tv_2.setText(infoZ.getTime());
			tv_3.setText(infoZ.getT());
			// Records with lx "1" use colour t_a for their third text and all others use red.
			if ("1".equals(infoZ.getLx())) {
				tv_3.setTextColor(mContext.getResources()
						.getColor(R.color.t_a));
			} else {
				tv_3.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			ll_item.addView(view);
		}
	}

	private void freshData() {
		// No count is shown until a reply list has loaded.
		if (hfResult != null) {
			reply_count.setText("全部评论(" + hfResult.getTotalCount() + ")");
		}
		// The adapter is built once; the header is added before setAdapter, and later calls only
		// refresh the same adapter.
		if (adapter == null) {
			adapter = new JdhfAdapter(this, hfs);
			adapter.setEmptyString("没有回复信息");
			listView.addHeaderView(header);
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有回复信息");
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		HashMap<String, String> params = netTask.getParams();
		switch (info) {

		case JD:

			String act = params.get("act");
			if ("info".equals(act)) {
				showTextDialog(baseResult.getMsg());
				layout.refreshFailed();
			} else if ("info_hf".equals(act)) {
				String page = params.get("page");
				// A failed first page still calls freshData so the empty text shows; the count
				// keeps what an earlier success showed, if any.
				if ("1".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					layout.loadmoreFailed();
					// Undoes the increment from onStartLoadmore.
					currentPage--;
				}
			} else if ("post_hf".equals(act)) {
				showTextDialog(baseResult.getMsg());
			} else if ("zhan".equals(act)) {
				showTextDialog(baseResult.getMsg());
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
		HashMap<String, String> params = netTask.getParams();
		switch (info) {

		case JD:

			String act = params.get("act");
			if ("info".equals(act)) {
				showTextDialog("获取数据失败");
				layout.refreshFailed();
			} else if ("info_hf".equals(act)) {
				String page = params.get("page");
				if ("1".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					layout.loadmoreFailed();
					currentPage--;
				}
			} else if ("post_hf".equals(act)) {
				showTextDialog("操作失败");
			} else if ("zhan".equals(act)) {
				showTextDialog("操作失败");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		// 标题
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		// header
		header = getLayoutInflater().inflate(R.layout.header_jd_info, null,
				false);
		tv_title = (TextView) header.findViewById(R.id.tv_title);
		tv_username = (TextView) header.findViewById(R.id.tv_username);
		tv_time = (TextView) header.findViewById(R.id.tv_time);
		tv_zan = (TextView) header.findViewById(R.id.tv_zan);
		tv_cai = (TextView) header.findViewById(R.id.tv_cai);
		reply_count = (TextView) header.findViewById(R.id.reply_count);
		iv_zan = (ImageView) header.findViewById(R.id.iv_zan);
		iv_cai = (ImageView) header.findViewById(R.id.iv_cai);
		ll_item = (LinearLayout) header.findViewById(R.id.ll_item);
		tv_lx = (TextView) header.findViewById(R.id.tv_lx);

		layout = (BaseRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);
		// 底部
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);

	}

	@Override
	protected void setListener() {
		titleText.setText("问题详情");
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
				getNetWorker().jd_info(id);
				getNetWorker().jd_info_z(id);

			}

			@Override
			public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
				// The page is raised before the request and lowered again if the load fails, so
				// the next attempt asks for the same page.
				currentPage++;
				getList();
			}
		});
		et_comment.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Both the key-down and key-up events for Enter are consumed, but only ACTION_UP
				// hides the keyboard and sends, so one press posts one reply.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					switch (event.getAction()) {
					case KeyEvent.ACTION_UP:
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						String value = et_comment.getText().toString().trim();
						// Whitespace-only input is trimmed to nothing and triggers a toast instead
						// of a request.
						if (isNull(value)) {
							BaseToastUtil.showShortToast(mContext,"请输入内容");
						} else {
							getNetWorker().jd_hf(id, value);
						}
						break;
					default:
						break;
					}
					return true;
				}
				return false;
			}
		});

		iv_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second argument is the lx that the "zhan" success handler reads back: "1"
				// for zan here, "2" for cai below.
				getNetWorker().jd_zhan(id, "1");
			}
		});

		iv_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNetWorker().jd_zhan(id, "2");
			}
		});

		// Sends the same request as the Enter key handler above, with the same empty-input check.
		tv_fabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = et_comment.getText().toString().trim();
				if (isNull(value)) {
					BaseToastUtil.showShortToast(mContext,"请输入内容");
				} else {
					getNetWorker().jd_hf(id, value);
				}
			}
		});
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
