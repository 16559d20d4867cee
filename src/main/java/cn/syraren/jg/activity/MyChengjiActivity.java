/*
 * Shows the user's results for one challenge set, identified by the "id" extra, as rows of stages
 * with time, score and an action button. The result is requested with bs_chengji on every
 * onResume, so coming back from a quiz screen reloads it. A success takes the first returned
 * object, copies its stage items into cjItems and rebuilds the rows in initPage. Row buttons open
 * TiListActivity for their stage. The confirm button, made visible only after data arrives, opens
 * PmListActivity. Both pass the set id and title.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Chengji;
import cn.syraren.jg.model.CjItem;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class MyChengjiActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private TextView t_title;
	private TextView t_zong;
	private TextView t_sj;
	private LinearLayout ll_item;
	/**
	 * Set from the intent in getExras and sent with every request and every screen started from
	 * here.
	 */
	private String id;
	private ArrayList<CjItem> cjItems = new ArrayList<CjItem>();
	/**
	 * The loaded result; it stays null until the first success, and confirm is made visible only
	 * after it is assigned.
	 */
	private Chengji chengji;
	private TextView confirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_chengji);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Requesting here rather than in onCreate reloads the stage results each time the screen
		// comes back to the foreground, for example after a quiz.
		getList();
		super.onResume();
	}

	private void getList() {
		getNetWorker().bs_chengji(id);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("chengji".equals(act)) {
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
		case BS:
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
		case BS:
			String act = netTask.getParams().get("act");
			if ("chengji".equals(act)) {
				BaseArrayResult<Chengji> chengjiResult = (BaseArrayResult<Chengji>) baseResult;
				// Only the first object of the result is used. An empty result leaves the page as it is.
				if (chengjiResult.getObjects().isEmpty()) {
					break;
				}
				chengji = chengjiResult.getObjects().get(0);
				// Items are replaced rather than appended, so repeated reloads do not duplicate
				// rows.
				cjItems.clear();
				cjItems.addAll(chengji.getListItems());
				confirm.setVisibility(View.VISIBLE);
				initPage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rows are built in list order because each later stage's button depends on the item just
	 * before it.
	 */
	private void initPage() {
		t_title.setText(chengji.getTitle());
		t_zong.setText(chengji.getZf());
		t_sj.setText(chengji.getZys());
		// Old rows are removed first, since this runs again on every successful reload.
		ll_item.removeAllViews();
		for (int i = 0; i < cjItems.size(); i++) {
			CjItem item = cjItems.get(i);
			// Inflated without a parent; addView at the end of the loop attaches it to the list.
			View view = getLayoutInflater().inflate(R.layout.item_chengji, null,
					false);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
			TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);

			// The stage number g is converted by BaseUtil.toChinese and placed inside the stage
			// label.
			tv_1.setText("第" + BaseUtil.toChinese(item.getG()) + "关");
			// The first stage is always open. Its zt of "0" means not yet attempted, which shows
			// dashes and the start label; otherwise the row shows its time and score with the
			// retry label.
			if (i == 0) {
				if ("0".equals(item.getZt())) {
					tv_2.setText("-");
					tv_3.setText("-");
					tv_4.setText("开始答题");
					// Each listener captures its own item, so it opens the quiz for that row's
					// stage g.
					tv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									TiListActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("title", chengji.getTitle());
							intent.putExtra("g", item.getG());
							startActivity(intent);
						}
					});
				} else {
					tv_2.setText(item.getYs());
					tv_3.setText(item.getF());
					tv_4.setText("重新答题");
					tv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									TiListActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("title", chengji.getTitle());
							intent.putExtra("g", item.getG());
							startActivity(intent);
						}
					});
				}

			} else {
				// A later untried stage opens only if the stage before it was attempted and scored
				// above 80. A previous score of "85" shows the start button, while "80" or an
				// empty score hides it.
				if ("0".equals(item.getZt())) {// 该关卡未挑战
					tv_2.setText("-");
					tv_3.setText("-");

					if ("0".equals(cjItems.get(i - 1).getZt())) {
						// INVISIBLE keeps the button's space in the row while hiding it.
						tv_4.setVisibility(View.INVISIBLE);
					} else {
						String fen = cjItems.get(i - 1).getF();
						if (!isNull(fen) && Double.valueOf(fen) > 80) {
							tv_4.setText("开始答题");
							tv_4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											TiListActivity.class);
									intent.putExtra("id", id);
									intent.putExtra("title", chengji.getTitle());
									intent.putExtra("g", item.getG());
									startActivity(intent);
								}
							});
						} else {
							tv_4.setVisibility(View.INVISIBLE);
						}
					}
				} else {// 该关卡已挑战
					tv_2.setText(item.getYs());
					tv_3.setText(item.getF());
					tv_4.setText("重新答题");
					tv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									TiListActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("title", chengji.getTitle());
							intent.putExtra("g", item.getG());
							startActivity(intent);
						}
					});
				}
			}
			// When the whole set's zt is "1", the button is hidden in every row, overriding the
			// choices above.
			if ("1".equals(chengji.getZt())) {
				tv_4.setVisibility(View.INVISIBLE);
			}

			ll_item.addView(view);
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("chengji".equals(act)) {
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
		case BS:
			String act = netTask.getParams().get("act");
			if ("chengji".equals(act)) {
				showTextDialog("获取数据失败");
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
		t_title = (TextView) findViewById(R.id.t_title);
		t_zong = (TextView) findViewById(R.id.t_zong);
		t_sj = (TextView) findViewById(R.id.t_sj);
		ll_item = (LinearLayout) findViewById(R.id.ll_item);
		confirm = (TextView) findViewById(R.id.confirm);
	}

	@Override
	protected void setListener() {
		titleText.setText("我的闯关成绩");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		// Reads chengji's title, so it depends on a result having loaded; the success path is the
		// only place confirm is made visible.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, PmListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("title", chengji.getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
