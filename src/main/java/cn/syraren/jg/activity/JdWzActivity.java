/*
 * Shows the user's list of violation deductions and lets them add one to themselves. On start it
 * requests the list with a JD "koufen" call; a success replaces koufens and rebuilds one row per
 * entry in ll_koufen. Tapping iv_koufen opens a confirmation dialog whose right button sends a
 * "koufenup" call. Only that call shows a progress dialog, and its success reloads the list so the
 * new entry appears. Callbacks tell the two requests apart by the task's "act" parameter.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Koufen;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog.OnButtonListener;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class JdWzActivity extends BaseActivity implements OnClickListener{

	private TextView titleText;
	private TextView titleLeft;
	private Button titleRight;
	private LinearLayout ll_koufen;
	private ImageView iv_koufen;
	/**
	 * Entries of the last "koufen" response in server order; initPage takes its row numbers from
	 * positions in this list.
	 */
	private ArrayList<Koufen> koufens=new ArrayList<Koufen>();
	private ThreeButtonDialog koufenDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jdwz);
		super.onCreate(savedInstanceState);
		getNetWorker().jd_koufen();
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask task) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			// The progress dialog is limited to the save; the list load runs without one.
			if("koufenup".equals(act)){
				showProgressDialog("正在保存");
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
			if("koufenup".equals(act)){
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
			if("koufen".equals(act)){
				BaseArrayResult<Koufen> koufenResult=(BaseArrayResult<Koufen>) result;
				koufens.clear();
				// Cleared first, so a reload after a save replaces the list instead of appending
				// to it.
				koufens.addAll(koufenResult.getObjects());
				initPage();
			}else if("koufenup".equals(act)){
				showTextDialog("保存成功");
				// Reloads the list so the saved deduction shows; initPage then rebuilds every row.
				getNetWorker().jd_koufen();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initPage(){
		// Old rows are removed first, so each call shows exactly the current koufens.
		ll_koufen.removeAllViews();
		for(int i=0;i<koufens.size();++i){
			Koufen koufen =koufens.get(i);
			// Inflated without a parent and without attaching, then added through addView.
			View view=getLayoutInflater().inflate(R.layout.item_jdwz, null,false);
			TextView tv_1 =(TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 =(TextView) view.findViewById(R.id.tv_2);
			TextView tv_3 =(TextView) view.findViewById(R.id.tv_3);
			// Rows are numbered from 1, so index 0 shows "1".
			tv_1.setText(String.valueOf(i+1));
			tv_2.setText(koufen.getTime());
			tv_3.setText(koufen.getTitle());
			ll_koufen.addView(view);
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask task, BaseResult result) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			// A server failure shows the server's message; a failure with no server result shows
			// fixed text instead.
			if("koufen".equals(act)){
				showTextDialog(result.getMsg());
			}else if("koufenup".equals(act)){
				showTextDialog(result.getMsg());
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
			if("koufen".equals(act)){
				showTextDialog("获取数据失败");
			}else if("koufenup".equals(act)){
				showTextDialog("保存失败");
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
		ll_koufen =(LinearLayout) findViewById(R.id.ll_koufen);
		iv_koufen =(ImageView) findViewById(R.id.iv_koufen);
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, WebviewActivity.class);
				// Opens WebviewActivity with keytype "4", the same value JdpmActivity's title
				// button sends.
				intent.putExtra("keytype", "4");
				startActivity(intent);
			}
		});
		iv_koufen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKoufenDialog();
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
	
	/**
	 * Builds the confirmation dialog once and reuses it on later taps; the left button only closes
	 * it, and the right one closes it and sends the save.
	 */
	private void showKoufenDialog() {
		if (koufenDialog == null) {
			koufenDialog = new ThreeButtonDialog(mContext);
			koufenDialog.setText("添加违章扣分后不可撤回\n确定给自己扣分吗？");
			koufenDialog.setLeftButtonText("取消");
			koufenDialog.setRightButtonText("确定");
			koufenDialog.setRightButtonTextColor(getResources().getColor(
					R.color.t_a));
			koufenDialog.setButtonListener(new ButtonListener());
		}
		koufenDialog.show();
	}
	private class ButtonListener implements OnButtonListener {

		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			// The dialog is closed before the save starts, so only the progress dialog stays up.
			dialog.cancel();
			getNetWorker().jd_koufenup();
		}

	}

}
