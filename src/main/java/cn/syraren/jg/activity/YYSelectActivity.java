/*
 * Shows the Yymx list passed in the intent and lets the user send one batch request for the
 * selected entries. When keytype is "1" it is a notify request with a time, contact name and phone
 * from the list footer; any other keytype is an expire request sent after a confirm dialog.
 * checkSelected rebuilds the selected list from each item's selected flag. The send button joins
 * the selected ids into the shared builder, which the expire dialog's listener later reads. The
 * network callbacks react only to the "yy_tz" and "yy_gq" acts: they show and hide progress,
 * report the outcome and close the screen one second after success.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.YySelectAdapter;
import cn.syraren.jg.model.Yymx;
import cn.syraren.jg.view.DateTimePickerDialog;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class YYSelectActivity extends BaseActivity implements View.OnClickListener{

	private TextView send;
	private TextView select_time;
	private DateTimePickerDialog dialog;
	private TextView title;
	private View footer;
	private EditText et_name;
	private EditText et_phone;

	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;
	private ListView listView;
	private YySelectAdapter adapter;
	private ArrayList<Yymx> yymxs = new ArrayList<Yymx>();
	/**
	 * "1" selects notify mode; any other value, null included, selects expire mode.
	 */
	private String keytype;
	/**
	 * Holds only the entries whose selected flag was set at the last checkSelected call; send
	 * reads it.
	 */
	private ArrayList<Yymx> selected = new ArrayList<Yymx>();
	private ThreeButtonDialog expireDialog;
	private String name;
	private String phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yy_select);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and relies on listView, footer and keytype already being set.
		freshData();
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		// The "act" request parameter tells the two batch requests apart; other acts fall through
		// the switch untouched.
		String act = netTask.getParams().get("act");
		switch (act) {
			case "yy_tz":
			case "yy_gq":
				showProgressDialog("请稍后");
				break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act){
			case "yy_tz":
			case "yy_gq":
				cancelProgressDialog();
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act){
			case "yy_tz":
			case "yy_gq":
				showTextDialog("操作成功");
				// Closing is delayed by 1000 ms so the success dialog stays visible. postDelayed
				// on a view runs the Runnable on the UI thread.
				titleLeft.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				},1000);
				break;
		}
	}

	/**
	 * The first call creates the adapter over yymxs. Later calls only refresh the rows, so changes
	 * to the items' selected flags are redrawn.
	 */
	private void freshData() {
		if(adapter==null){
			adapter = new YySelectAdapter(this,yymxs);
			if("1".equals(keytype)){
				// The footer is attached before setAdapter, the order ListView needs on older
				// Android versions, and only in notify mode.
				listView.addFooterView(footer);
			}
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		String act = netTask.getParams().get("act");
		switch (act){
			case "yy_tz":
			case "yy_gq":
				showTextDialog(baseResult.getMsg());
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		String act = netTask.getParams().get("act");
		switch (act){
			case "yy_tz":
			case "yy_gq":
				showTextDialog("操作失败");
				break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);

		title = (TextView) findViewById(R.id.title);
		send = (TextView) findViewById(R.id.send);
		// The footer is inflated on its own because it joins the list only in notify mode. Its
		// time, name and phone views are looked up on it, not on the activity.
		footer = getLayoutInflater().inflate(R.layout.layout_yy_footer,null,false);
		select_time = (TextView) footer.findViewById(R.id.select_time);

		et_name = (EditText) footer.findViewById(R.id.et_name);
		et_phone = (EditText) footer.findViewById(R.id.et_phone);

		listView = (ListView) findViewById(R.id.listview);
		listView.setDividerHeight(0);

		// Prefills the contact fields from the intent extras read into name and phone, so those
		// must be set before this runs.
		if(!isNull(name)){
			et_name.setText(name);
		}
		if(!isNull(phone)){
			et_phone.setText(phone);
		}
	}


	@Override
	protected void setListener() {
		// Notify mode is the only one whose time field opens the picker; the footer is not
		// attached otherwise.
		if("1".equals(keytype)){
			titleText.setText("批量通知");
			send.setText("发送通知");

			select_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTimeDialog();
				}
			});
		}else{
			titleText.setText("批量过期");
			send.setText("确认过期");
		}
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right title button is hidden, not removed, so the title bar layout keeps its space.
		titleRight.setVisibility(View.INVISIBLE);

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: a selection, then in notify mode a time, a name and a
				// phone. The first one that is empty shows a toast and nothing is sent.
				if(selected.size()<1){
					BaseToastUtil.showShortToast(mContext,"请选择人员");
				}else{
					// Selected ids are joined with "-", so ids 3, 7 and 9 become "3-7-9".
					builder = null;
					for(Yymx item : selected){
						if(builder==null){
							builder = new StringBuilder();
							builder.append(item.getId());
						}else{
							builder.append("-");
							builder.append(item.getId());
						}
					}
					if("1".equals(keytype)){

						//批量通知
						String time = select_time.getText().toString().trim();
						if(isNull(time)){
							BaseToastUtil.showShortToast(mContext,"请选择通知时间");
						}else{
							String name = et_name.getText().toString().trim();
							if(isNull(name)){
								BaseToastUtil.showShortToast(mContext,"请输入联系人");
							}else{
								String phone = et_phone.getText().toString().trim();
								if(isNull(phone)){
									BaseToastUtil.showShortToast(mContext,"请输入电话");
								}else{
									// Sends the dash-joined ids with the trimmed inputs; the
									// outcome arrives in the callbacks under act "yy_tz".
									getNetWorker().yy_tz(builder.toString(), time, name, phone);
								}
							}
						}
					}else{
						// The expire request is sent only when the dialog is confirmed, using the
						// builder filled just above.
						showExpireDialog();
					}
				}
			}
		});

	}

	@Override
	protected void getExras() {
		yymxs = (ArrayList<Yymx>) mIntent.getSerializableExtra("yymxs");
		keytype = mIntent.getStringExtra("keytype");
		name = mIntent.getStringExtra("name");
		phone = mIntent.getStringExtra("phone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	public void checkSelected(){
		// The list is cleared first, so repeated calls never add an entry twice. With three
		// flagged items the title reads "已选3人".
		selected.clear();
		for(Yymx item : yymxs){
			if(item.isSelected()){
				selected.add(item);
			}
		}
		title.setText("已选"+selected.size()+"人");
	}

	/**
	 * Shared between the send handler, which rebuilds it on each valid press, and ButtonListener,
	 * which reads it.
	 */
	StringBuilder builder = null;
	private void showTimeDialog(){
		// The picker is created once and reused. Its listener is set again on each show.
		if(dialog == null){
			dialog = new DateTimePickerDialog(mContext);
		}
		dialog.setButtonListener(new DateTimePickerDialog.OnButtonListener() {
			@Override
			public void onLeftButtonClick(DateTimePickerDialog dialog) {
				dialog.cancel();
			}

			@Override
			public void onRightButtonClick(DateTimePickerDialog dialog) {
				// The chosen date goes into select_time, which the send handler reads and requires
				// to be non-empty.
				select_time.setText(dialog.getDate());
				dialog.cancel();
			}
		});
		dialog.show();
	}
	private void showExpireDialog(){
		// Built lazily once; later calls just show the same dialog.
		if(expireDialog==null){
			expireDialog = new ThreeButtonDialog(mContext);
			expireDialog.setText("确认过期？");
			expireDialog.setLeftButtonText("取消");
			expireDialog.setRightButtonText("确认");
			expireDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			expireDialog.setButtonListener(new ButtonListener());
		}
		expireDialog.show();
	}
	/**
	 * Confirming expires the selected appointments.
	 */
	private class ButtonListener implements ThreeButtonDialog.OnButtonListener{
		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
			// Uses the ids joined on the most recent send press; the result returns under act
			// "yy_gq".
			getNetWorker().yy_gq(builder.toString());
		}
	}

}
