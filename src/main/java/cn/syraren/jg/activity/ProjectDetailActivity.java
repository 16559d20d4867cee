/*
 * Shows one project fetched from the server by the id passed in the starting Intent, and lets a
 * user whose stored "type" is "s" open related screens or cancel the project. The "xm_show"
 * request fills xm and then calls initPage, which sets visibility from the project's state and
 * fills every text field. The base-class callbacks are told apart by the request's "act"
 * parameter. A successful "xm_dzqx" cancel, or an OK result from the DzDetailActivity screen,
 * sends "xm_show" again, so the page is redrawn from fresh data.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Xm;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog.OnButtonListener;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class ProjectDetailActivity extends BaseActivity {
	private TextView ano,title,view,ord,tv_sell,tv_zt,tv_remarks,tv_time,tv_price,tv_x2,tv_ok_a,tv_ok_price,tv_premium,tv_trade;
	private TextView tv_bond,tv_fare,tv_cycle,tv_purchaser,tv_court,tv_room,tv_judge,tv_name,tv_phone;
	private ImageView image;
	/**
	 * Last project loaded by "xm_show"; click handlers check it for null because they can be
	 * tapped before the first response arrives.
	 */
	private Xm xm;
	/**
	 * Project id read from the starting Intent's "id" extra in getExras and used for every request
	 * and child screen.
	 */
	private String id;
	private LinearLayout ll_yyky,ll_luyin,ll_pic,ll_a,ll_ywdz_cancel,ll_dksq;
	private Button login_confirm,bt_ywdz,bt_cancel;
	/**
	 * Built on the first cancel tap and reused after that.
	 */
	private ThreeButtonDialog cancelProjectDialog;
	private ImageButton button_title_left;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_project_detail);
		super.onCreate(savedInstanceState);
		// xm stays null until an "xm_show" success arrives.
		getList();
	}

	/**
	 * Used for the first load and for every reload, so initPage can run many times on the same
	 * views.
	 */
	private void getList() {
		getNetWorker().xm_show(id);
	}
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_show":

			break;
		case "xm_dzqx":
			showProgressDialog("请稍后");

			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_show":

			break;
		case "xm_dzqx":
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}
	@SuppressWarnings({ "unchecked" })
	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult result) {
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_show":
			// Only the first element is used, so an empty object list would throw here instead of
			// drawing the page.
			BasePageArrayResult<Xm> xmResult=(BasePageArrayResult<Xm>)result;
			xm=xmResult.getObjects().get(0);
			initPage();
			break;
		case "xm_dzqx":
			// Reloads the project so initPage redraws it with the state the server now reports.
			getList();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs xm to be set and findView to have run. Visibility is set in two passes: first by
	 * state, then by the role and cl check at the end, which can override the first pass.
	 */
	private void initPage() {
		ano.setText("案号："+xm.getAno());
		title.setText(xm.getTitle());
		String sState=xm.getState();
		// States "0" and "2" to "5" hide the action button, the cancel row and ll_a. An unlisted
		// state leaves every one of them as it already was.
		switch (sState) {
		case "0":
			login_confirm.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			ll_a.setVisibility(View.GONE);
			break;
		case "1":
			String type = BaseSharedPreferencesUtil.get(mContext, "type");
			// The role is read again from shared preferences on each redraw, so a changed value
			// shows up on the next reload.
			if ("s".equals(type) ) {
				login_confirm.setVisibility(View.VISIBLE);
				ll_ywdz_cancel.setVisibility(View.GONE);
				login_confirm.setText("状态更新");
				// The listener does nothing, so for now the button is only shown.
				login_confirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else {
				login_confirm.setVisibility(View.GONE);
				ll_ywdz_cancel.setVisibility(View.GONE);
			}
			ll_a.setVisibility(View.GONE);
			break;
		case "2":
			login_confirm.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			ll_a.setVisibility(View.GONE);
			break;
		case "3":
			login_confirm.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			ll_a.setVisibility(View.GONE);

			break;
		case "4":
			login_confirm.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			ll_a.setVisibility(View.GONE);
			break;
		case "5":
			login_confirm.setVisibility(View.GONE);
			ll_a.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			break;
		case "6":
			login_confirm.setVisibility(View.GONE);
			ll_ywdz_cancel.setVisibility(View.GONE);
			ll_a.setVisibility(View.VISIBLE);
			// The deal time is stored as a numeric string; a value that is not a number makes
			// Long.valueOf throw and stops the rest of the page from being filled.
			tv_ok_a.setText("成交时间："+BaseUtil.timeStamp2Date(Long.valueOf(xm.getOk_a()), "yyyy-MM-dd HH:mm"));
			tv_ok_price.setText("￥"+xm.getOk_price());
			tv_premium.setText(xm.getPremium());
			break;

		default:
			break;
		}
		tv_price.setText("￥"+xm.getPrice());
		view.setText("浏览数:"+xm.getView());
		ord.setText("预约数:"+xm.getOrd());
		tv_sell.setText("￥"+xm.getSell());
		tv_x2.setText(xm.getX2());
		tv_court.setText(xm.getCourt());
		tv_room.setText(xm.getRoom());
		tv_judge.setText(xm.getJudge());
		tv_zt.setText(xm.getZt());
		// Remarks that isNull rejects hide the view entirely, so no empty line is left behind.
		if (isNull(xm.getRemarks())) {
			tv_remarks.setVisibility(View.GONE);
		}else{
			tv_remarks.setText(xm.getRemarks());
			tv_remarks.setVisibility(View.VISIBLE);
		}
		// The start time goes through the same numeric conversion as the deal time.
		tv_time.setText("开拍时间："+BaseUtil.timeStamp2Date(Long.valueOf(xm.getTime()), "yyyy-MM-dd HH:mm"));
		tv_trade.setText(xm.getTrade());
		tv_bond.setText("￥"+xm.getBond());
		tv_fare.setText("￥"+xm.getFare());
		tv_cycle.setText(xm.getCycle()+"小时");
		tv_purchaser.setText(xm.getPurchaser());
		tv_name.setText(xm.getName());
		tv_phone.setText(xm.getPhone());
		String type = BaseSharedPreferencesUtil.get(mContext, "type");
		if ("s".equals(type)) {
			String cl=xm.getCl();
			// For state "1" with role "s" and cl "0", the switch first shows login_confirm, and
			// this block then hides it and shows the cancel row instead.
			if ("0".equals(cl) ) {
				login_confirm.setVisibility(View.GONE);
				ll_ywdz_cancel.setVisibility(View.VISIBLE);
				bt_ywdz.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, DzDetailActivity.class);
						intent.putExtra("id", xm.getId());
						intent.putExtra("ano",xm.getAno());
						intent.putExtra("title",xm.getTitle());
						// Request code 1 is matched in onActivityResult, which reloads the page
						// when the screen returns RESULT_OK.
						startActivityForResult(intent, 1);
					}
				});
				bt_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showCancelProjectDialog();
					}
				});
			}
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult result) {
		// A reply the server rejected shows the server's own message.
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_show":
			BaseToastUtil.showShortToast(mContext, result.getMsg());
			break;
		case "xm_dzqx":
			BaseToastUtil.showShortToast(mContext, result.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask,
			int failedType) {
		// A request that got no usable reply shows fixed text that depends on which request
		// failed.
		String act = netTask.getParams().get("act");
		switch (act) {
		case "xm_show":
			BaseToastUtil.showShortToast(mContext, "获取数据失败");
			break;
		case "xm_dzqx":
			BaseToastUtil.showShortToast(mContext, "操作失败，请重试!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		button_title_left=(ImageButton) findViewById(R.id.button_title_left);
		image=(ImageView) findViewById(R.id.image);
		ll_yyky=(LinearLayout) findViewById(R.id.ll_yyky);
		ll_dksq=(LinearLayout) findViewById(R.id.ll_dksq);
		ll_pic=(LinearLayout) findViewById(R.id.ll_pic);
		ll_luyin=(LinearLayout) findViewById(R.id.ll_luyin);
		ano=(TextView) findViewById(R.id.ano);
		title=(TextView) findViewById(R.id.title);
		view=(TextView) findViewById(R.id.view);
		ord=(TextView) findViewById(R.id.ord);
		login_confirm=(Button) findViewById(R.id.login_confirm);
		tv_sell=(TextView) findViewById(R.id.tv_sell);
		tv_zt=(TextView) findViewById(R.id.tv_zt);
		tv_remarks=(TextView) findViewById(R.id.tv_remarks);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_x2=(TextView) findViewById(R.id.tv_x2);
		ll_a=(LinearLayout) findViewById(R.id.ll_a);
		tv_ok_a=(TextView) findViewById(R.id.tv_ok_a);
		tv_ok_price=(TextView) findViewById(R.id.tv_ok_price);
		tv_premium=(TextView) findViewById(R.id.tv_premium);
		tv_trade=(TextView) findViewById(R.id.tv_trade);
		tv_bond=(TextView) findViewById(R.id.tv_bond);
		tv_fare=(TextView) findViewById(R.id.tv_fare);
		tv_cycle=(TextView) findViewById(R.id.tv_cycle);
		tv_purchaser=(TextView) findViewById(R.id.tv_purchaser);
		tv_court=(TextView) findViewById(R.id.tv_court);
		tv_room=(TextView) findViewById(R.id.tv_room);
		tv_judge=(TextView) findViewById(R.id.tv_judge);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		ll_ywdz_cancel=(LinearLayout) findViewById(R.id.ll_ywdz_cancel);
		bt_ywdz=(Button) findViewById(R.id.bt_ywdz);
		bt_cancel=(Button) findViewById(R.id.bt_cancel);
	}

	@Override
	protected void setListener() {
		// Closes the screen without passing a result back.
		button_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Needs only id and no loaded project, so it has no null check.
		ll_yyky.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, YYKYActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		ll_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (xm != null) {
					Intent intent = new Intent(mContext, ProjectPicActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("ano", xm.getAno());
					intent.putExtra("title", xm.getTitle());
					startActivity(intent);
				}
			}
		});
		ll_luyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (xm != null) {
					Intent intent = new Intent(mContext, ProjectMp3Activity.class);
					intent.putExtra("id", id);
					intent.putExtra("ano", xm.getAno());
					intent.putExtra("title", xm.getTitle());
					startActivity(intent);
				}
			}
		});
		// Users without role "s" get the row set to INVISIBLE, which keeps its space in the layout
		// and has no click handler.
		String type = BaseSharedPreferencesUtil.get(mContext, "type");
		if (!"s".equals(type)) {
			ll_dksq.setVisibility(View.INVISIBLE);
		} else {
			ll_dksq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (xm != null) {
						Intent intent = new Intent(mContext, DksqDetailActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("ano", xm.getAno());
						intent.putExtra("title", xm.getTitle());
						startActivity(intent);
					}
				}
			});
		}
		// Passes the project's URL as "keyid", with "keytype" set to "1", to the web view screen.
		tv_x2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xm != null) {
					Intent intent = new Intent(mContext, WebviewActivity.class);
					intent.putExtra("keytype", "1");
					intent.putExtra("keyid", xm.getUrl());
					startActivity(intent);

				}
			}
		});
	}

	@Override
	protected void getExras() {
		// Read before any request is sent; if it is missing, id stays null and is still used for
		// the request and child screens.
		id=mIntent.getStringExtra("id");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so backing out of the child screen leaves the
		// page unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:

				getList();
				break;
			default:
				break;
			}
		}
	}
	// 取消项目确认框
	private void showCancelProjectDialog() {
		// The dialog is built on first use and kept in cancelProjectDialog, so later calls reuse the
		// same instance and its listener.
		if (cancelProjectDialog == null) {
			cancelProjectDialog = new ThreeButtonDialog(mContext);
			cancelProjectDialog.setText("确定要取消该项目吗？");
			cancelProjectDialog.setLeftButtonText("取消");
			cancelProjectDialog.setRightButtonText("确定");
			cancelProjectDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			cancelProjectDialog.setButtonListener(new ButtonListener());
		}
		cancelProjectDialog.show();
	}

	/**
	 * Left button only closes the dialog; right button closes it and sends the cancel request for
	 * the loaded project.
	 */
	private class ButtonListener implements OnButtonListener{
		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
			// xm is set at this point because the cancel button is wired only inside initPage. The
			// progress dialog and the reload on success follow from the callbacks above.
			getNetWorker().xm_dzqx(xm.getId());
		}
	}
}
