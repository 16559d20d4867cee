/*
 * Shows one exchange item, fetched by the id passed in the launching intent, and lets the user
 * exchange it after a confirmation dialog. Both server calls report back through the same
 * callbacks under the DUIHUAN request type. Each callback tells them apart by the "act" parameter:
 * "info" for the detail load and "dh" for the exchange itself. The views are filled only when the
 * "info" reply succeeds, and the exchange request uses the same id as the detail request.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Duihuan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class DhDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private ImageView iv_pic;
	private TextView tv_title;
	private TextView lifeValueView;
	private TextView num;
	private WebView contentView;
	private TextView confirm;
	/**
	 * Item from the "info" reply. It is null until that reply succeeds, so initPage and the
	 * picture click handler rely on it being set first.
	 */
	private Duihuan dh;
	/**
	 * Item id read from the "id" intent extra and sent with both the detail request and the
	 * exchange request.
	 */
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dh_detail);
		super.onCreate(savedInstanceState);
		// The detail request is sent once per creation, and its result arrives in
		// callBackForServerSuccess with act "info".
		getNetWorker().dh_info(id);
	}
	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	/**
	 * Only the exchange request gets a blocking progress dialog. callAfterDataBack closes it under
	 * the same "dh" test, so the two checks must stay matched or the dialog stays open.
	 */
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("dh".equals(act)){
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
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("dh".equals(act)){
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
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("info".equals(act)){
				BaseArrayResult<Duihuan> dhResult = (BaseArrayResult<Duihuan>) baseResult;
				// The reply is a list, and its first object is taken as the item to show.
				dh = dhResult.getObjects().get(0);
				initPage();
			}else if("dh".equals(act)){
				showTextDialog("兑换成功");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the picture as a square whose side is the window width, so a window 1080 pixels wide
	 * gives 1080 by 1080. It then loads the picture center-cropped with a placeholder and renders
	 * dh.getNr() as HTML in the web view. The layout params cast requires iv_pic to sit directly
	 * in a LinearLayout.
	 */
	private void initPage() {
		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) iv_pic.getLayoutParams();
		params.width = params.height = BaseWindowSize.getWidth(mContext);
		iv_pic.setLayoutParams(params);
		RequestOptions mRequestOptions = RequestOptions.centerCropTransform()
				.placeholder(R.drawable.default_dh);
		Glide.with(mContext).load(dh.getPic()).apply(mRequestOptions).into(iv_pic);
		tv_title.setText(dh.getTitle());
		lifeValueView.setText(dh.getF()+"生命值");
		num.setText("剩余数量："+dh.getNum());
		// With a null base URL, the HTML is loaded as given, with no page address for relative
		// links to resolve against.
		contentView.loadDataWithBaseURL(null, dh.getNr(), "text/html", "utf-8", null);
		iv_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The gallery gets a one-element array and starts at index 0, which is the item's
				// picture.
				String[] urls = {dh.getPic()};
				ImageGalleryActivity.show(mContext, urls, 0,"", true);
				
			}
		});
	}

	/**
	 * Failures reported by the server show the server's own message for either act.
	 * callBackForGetDataFailed, which gets only a failure type, shows a fixed text for each act
	 * instead.
	 */
	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("info".equals(act)){
				showTextDialog(baseResult.getMsg());
			}else if("dh".equals(act)){
				showTextDialog(baseResult.getMsg());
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
		case DUIHUAN:
			String act = netTask.getParams().get("act");
			if("info".equals(act)){
				showTextDialog("获取数据失败");
			}else if("dh".equals(act)){
				showTextDialog("兑换失败");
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
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lifeValueView = (TextView) findViewById(R.id.f);
		num = (TextView) findViewById(R.id.num);
		confirm = (TextView) findViewById(R.id.confirm);
		contentView = (WebView) findViewById(R.id.nr);
	}

	@Override
	protected void setListener() {
		titleText.setText("兑换中心");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showDhDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Created on first use and reused by later confirm taps, so its texts and listener are set
	 * only once.
	 */
	private ThreeButtonDialog dhDialog;
	/**
	 * 展示兑换确认Dialog
	 */
	private void showDhDialog() {
		if (dhDialog == null) {
			dhDialog = new ThreeButtonDialog(mContext);
			dhDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			dhDialog.setText("确定要兑换该商品？");
			dhDialog.setLeftButtonText("取消");
			dhDialog.setRightButtonText("确定");
			dhDialog.setButtonListener(new DhButtonListener());
		}
		dhDialog.show();
	}
	private class DhButtonListener implements ThreeButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}
		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			// Closes the dialog before the exchange request goes out; that request's progress
			// dialog and result are handled by the callbacks under act "dh".
			dialog.cancel();
			getNetWorker().dh_dh(id);
		}
	}
}
