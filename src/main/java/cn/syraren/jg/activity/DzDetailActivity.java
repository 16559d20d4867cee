/*
 * Shows the disposal records of one case and lets the user choose one of two disposal options to
 * save. onCreate asks for the records with xm_dz, and the reply fills dzs and the list, under a
 * header that shows the case number and title from the intent extras. The two CheckedTextViews in
 * the header act as a radio pair that sets dz. The confirm button sends id and dz with xm_dzsave.
 * A successful save shows a message, then returns RESULT_OK and closes the screen.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.DzDetailAdapter;
import cn.syraren.jg.model.Dz;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 *
 * 标的物流拍处置详情
 *
 */
public class DzDetailActivity extends BaseActivity {

	/** 头部栏 */
	private TextView titleRight;
	private TextView titleText;
	private ImageButton titleLeft;
	private View header;

	/** 控件 */
	private ListView listView;
	private TextView tv_ano, tv_title;
	private CheckedTextView jxcz, ywdz;
	private Button login_confirm;

	/** 适配器 */
	private DzDetailAdapter adapter;

	/** 数据 */
	private ArrayList<Dz> dzs = new ArrayList<Dz>();
	/**
	 * Holds both choice views so that setCheckButton can uncheck them all before checking the one
	 * clicked.
	 */
	private ArrayList<CheckedTextView> ctvs = new ArrayList<CheckedTextView>();
	/**
	 * dz is the choice sent on save: "1" for jxcz and "2" for ywdz. It starts at "1", so saving
	 * before any click sends "1".
	 */
	private String id, ano, title, dz = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dz_detail);
		super.onCreate(savedInstanceState);
		getList();
	}

	private void getList() {
		getNetWorker().xm_dz(id);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_dzsave":
			// Only the save request shows a progress dialog; callAfterDataBack dismisses it
			// whatever the outcome.
			showProgressDialog("请稍后");
			break;
		case "xm_dz":

			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_dzsave":
			cancelProgressDialog();
			break;
		case "xm_dz":

			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_dz":
			BaseArrayResult<Dz> dzResult = (BaseArrayResult<Dz>) baseResult;
			ArrayList<Dz> dzs = dzResult.getObjects();
			// The list is replaced on every reply, so repeated loads do not duplicate rows.
			this.dzs.clear();
			this.dzs.addAll(dzs);
			freshData();
			break;
		case "xm_dzsave":
			showTextDialog("保存成功");
			// The close is posted 1000 ms later on titleLeft's handler, so the success message
			// stays visible before the screen returns RESULT_OK to its caller and finishes.
			titleLeft.postDelayed(new Runnable() {
				@Override
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
			}, 1000);
			break;
		}
	}

	private void freshData() {
		// The adapter is built once, with the header added before setAdapter. Later replies only
		// notify the adapter, so the header is not added again.
		if (adapter == null) {
			adapter = new DzDetailAdapter(this, dzs);
			listView.addHeaderView(header);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_dz":
			showTextDialog(baseResult.getMsg());
			break;
		case "xm_dzsave":
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_dz":
			showTextDialog("获取数据失败");
			break;
		case "xm_dzsave":
			showTextDialog("操作失败");
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		login_confirm = (Button) findViewById(R.id.login_confirm);

		header = getLayoutInflater().inflate(R.layout.header_dz_detail, null,
				false);
		tv_ano = (TextView) header.findViewById(R.id.tv_ano);
		tv_title = (TextView) header.findViewById(R.id.tv_title);
		jxcz = (CheckedTextView) header.findViewById(R.id.jxcz);
		ywdz = (CheckedTextView) header.findViewById(R.id.ywdz);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);

		// These texts use ano and title from the extras, so getExras must have run before findView
		// for them to be filled.
		tv_ano.setText("案号：" + ano);
		tv_title.setText(title);

		ctvs.add(jxcz);
		ctvs.add(ywdz);
	}

	@Override
	protected void setListener() {
		titleText.setText("标的物流拍处置");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		jxcz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCheckButton(jxcz);
			}
		});
		ywdz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCheckButton(ywdz);
			}
		});
		login_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getNetWorker().xm_dzsave(id, dz);
			}
		});
	}

	/**
	 * This makes the two buttons act as a radio group. Clicking the already checked one changes
	 * nothing. Otherwise every choice is unchecked, the clicked one is checked, and dz is updated
	 * through updateDz.
	 */
	private void setCheckButton(CheckedTextView ctv) {
		if (!ctv.isChecked()) {
			for (CheckedTextView view : ctvs) {
				view.setChecked(false);
			}
			ctv.setChecked(true);
			updateDz();
		}
	}

	private void updateDz() {
		// This is called right after one choice has been checked, so "not jxcz" means ywdz.
		// Checking ywdz gives "2", and checking jxcz gives "1".
		if (jxcz.isChecked()) {
			dz = "1";
		} else {
			dz = "2";
		}
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		ano = mIntent.getStringExtra("ano");
		title = mIntent.getStringExtra("title");
	}
}
