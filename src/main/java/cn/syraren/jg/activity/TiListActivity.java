/*
 * Shows one timed set of questions fetched from the server, counts how many are answered and
 * submits the checked options. onCreate requests the set with a BS call whose act is "ti". On
 * success the first returned set fills exerciseItems, the title, the answered counter and a
 * countdown in t_right, and the list adapter redraws from that same list. Submission goes through
 * da, from the confirm dialog or when the countdown reports time over, and sends a BS call with
 * act "up". The network callbacks tell the two calls apart by the "act" parameter.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.TiAdapter;
import cn.syraren.jg.model.Ti;
import cn.syraren.jg.model.TiItem;
import cn.syraren.jg.model.TiItemWt;
import cn.syraren.jg.view.TimeTextView;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class TiListActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;

	private TextView t_left;

	private TimeTextView t_right;

	private ProgressBar progressBar;

	private ListView listView;

	private TiAdapter adapter;

	/**
	 * Shared by reference with the adapter built in freshData, so it is refilled in place with
	 * clear and addAll rather than replaced.
	 */
	private ArrayList<TiItem> exerciseItems = new ArrayList<TiItem>();

	private String id;
	private String title;
	private String groupCode;

	/**
	 * Built on first use in showSubmitDialog and reused for later submits.
	 */
	private ThreeButtonDialog submitDialog;

	private TextView confirm;

	/**
	 * Seconds reported as spent on the set; da calls toString on it, so it must be assigned before
	 * da runs, as both callers do.
	 */
	private Long usedSeconds;

	/**
	 * First set of the "ti" result; null until a non-empty result arrives, and read by checkTop
	 * for the total.
	 */
	private Ti exerciseSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ti_list);
		super.onCreate(savedInstanceState);

		// The request sends id and groupCode, which only getExras assigns.
		getNetWorker().bs_ti(id, groupCode);

	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case BS:
				String act = netTask.getParams().get("act");
				if ("up".equals(act)) {
					showProgressDialog("正在保存");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case BS:
				String act = netTask.getParams().get("act");
				if ("ti".equals(act)) {
					progressBar.setVisibility(View.GONE);
					confirm.setVisibility(View.VISIBLE);
				} else if ("up".equals(act)) {
					cancelProgressDialog();
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case BS:
				String act = netTask.getParams().get("act");
				if ("ti".equals(act)) {
					BaseArrayResult<Ti> tiResult = (BaseArrayResult<Ti>) baseResult;

					// Only the first object of the result is used; an empty list only shows the
					// empty text.
					if (tiResult.getObjects().isEmpty()) {
						freshData();
						break;
					}
					exerciseSet = tiResult.getObjects().get(0);

					exerciseItems.clear();
					exerciseItems.addAll(exerciseSet.getListItems());

					titleText.setText(exerciseSet.getG());

					// The counter starts at zero for a freshly loaded set; checkTop rewrites it
					// with the real count.
					t_left.setText("已答: 0/" + exerciseSet.getZ());

					t_right.setTimes(BaseUtil.getTime());

					t_right.setKeytype("2");

					t_right.run();

					// The runnable posted one second after the countdown starts only attaches the
					// time-over listener.
					t_right.postDelayed(new RunnableListener(t_right), 1000);

					freshData();

				} else if ("up".equals(act)) {
					showTextDialog("保存成功");
					// After one second the results screen opens with the same id and this screen
					// finishes, so back does not return to the answered set.
					titleText.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(mContext, MyChengjiActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);

							finish();
						}

					}, 1000);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Creates the adapter once over exerciseItems and afterwards only notifies it; the empty text
	 * is set on both paths so an empty or failed load shows it.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new TiAdapter(this, exerciseItems);
			adapter.setEmptyString("没有相关信息");
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("没有相关信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case BS:
				String act = netTask.getParams().get("act");
				if ("ti".equals(act)) {
					freshData();
				} else if ("up".equals(act)) {
					// Shows the server's message, then closes the screen one second later without
					// opening the results screen.
					showTextDialog(baseResult.getMsg());
					titleText.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}

					}, 1000);
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case BS:
				String act = netTask.getParams().get("act");
				if ("ti".equals(act)) {
					freshData();
				} else if ("up".equals(act)) {
					// A transport failure shows a fixed save-failed text and also closes after one
					// second.
					showTextDialog("保存失败");
					titleText.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}

					}, 1000);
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

		t_left = (TextView) findViewById(R.id.t_left);
		t_right = (TimeTextView) findViewById(R.id.t_right);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		listView = (ListView) findViewById(R.id.listview);

		confirm = (TextView) findViewById(R.id.confirm);

	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);

		// Confirm only opens the dialog; the submit itself happens in ButtonSubmitListener.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showSubmitDialog();
			}

		});
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		title = mIntent.getStringExtra("title");
		groupCode = mIntent.getStringExtra("g");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			default:
				break;
		}
	}

	/**
	 * Counts questions with at least one checked option, e.g. three questions with two, zero and
	 * one checked options give 2 of the set's total.
	 */
	public void checkTop() {
		int count = 0;
		for (TiItem ti : exerciseItems) {
			for (TiItemWt wt : ti.getWt()) {
				if (wt.isChecked()) {
					count++;
					// One checked option is enough; the break keeps a question with several
					// checked options from counting more than once.
					break;
				}
			}
		}
		t_left.setText("已答: " + count + "/" + exerciseSet.getZ());
	}

	// Question ids are joined with ','; answer ids of one question with ',' and
	// answers of different questions with ';'.
	public void da() {
		// Example: question a with options 1 and 2 checked and question b with option 5 checked
		// give sTi "a,b" and sDa "1,2;5". beforId holds the id of the last question that had a
		// checked option and decides between ',' and ';'.
		StringBuilder sTi = null;
		StringBuilder sDa = null;
		String beforId = "";
		for (TiItem ti : exerciseItems) {
			for (TiItemWt wt : ti.getWt()) {
				if (wt.isChecked()) {
					if (sTi == null) {
						sTi = new StringBuilder();
						// A question id is appended once, with its first checked option, so sTi
						// names each answered question once, in the order of the groups in sDa.
						sTi.append(ti.getId());
					} else if (!beforId.equals(ti.getId())) {
						sTi.append("," + ti.getId());
					}

					if (sDa == null) {
						sDa = new StringBuilder();
						sDa.append(wt.getId());
					} else {
						if (beforId.equals(ti.getId())) {
							sDa.append("," + wt.getId());
						} else {
							sDa.append(";" + wt.getId());
						}
					}
					beforId = ti.getId();
				}
			}
		}

		// With nothing checked both lists are sent empty, so the save request still goes out with
		// the used seconds.
		if (sTi == null) {
			getNetWorker().bs_up(id, "", usedSeconds.toString(), "", groupCode);
		} else {
			getNetWorker().bs_up(id, sDa.toString(), usedSeconds.toString(), sTi.toString(), groupCode);
		}
	}

	private void showSubmitDialog() {
		if (submitDialog == null) {
			submitDialog = new ThreeButtonDialog(mContext);
			submitDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			submitDialog.setText("确定要提交吗？");
			submitDialog.setLeftButtonText("取消");
			submitDialog.setRightButtonText("确定");
			submitDialog.setButtonListener(new ButtonSubmitListener());
		}
		submitDialog.show();
	}

	private class ButtonSubmitListener implements ThreeButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();

			// Subtracts the timer's minutes and seconds, taken as seconds, from 600; for example 7
			// and 30 give 600 − 450 = 150.
			usedSeconds = 600L - (t_right.getMmin() * 60L + t_right.getMsecond());
			da();
		}
	}

	/**
	 * Runs once; it registers the time-over callback, which fixes usedSeconds at the full 600 and
	 * submits through da without the confirm dialog.
	 */
	private class RunnableListener implements Runnable {
		private TimeTextView view;

		public RunnableListener(TimeTextView view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.setListener(new TimeTextView.TimeOverListener() {
				@Override
				public void timeOver() {
					usedSeconds = 600L;

					da();
				}
			});
		}
	}
}
