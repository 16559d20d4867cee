/*
 * Runs the settings screen: it fills the version, avatar, nickname, cache size and phone rows from
 * shared preferences and wires each row to an action. Picking an avatar opens a one-image gallery
 * picker, and the image is uploaded as a USER request with act "userphoto". On upload success the
 * activity logs in again with the stored credentials, and the "login" answer saves the user and
 * redraws the page. The update row fetches the server's BASE record and compares versions before
 * offering an upgrade. Logout wipes the stored session keys, finishes the tracked activities and
 * opens LoginActivity.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.TBaseActivityManager;
import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetWorker;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.UpGrade;
import cn.syraren.jg.model.Base;
import cn.syraren.jg.model.User;
import cn.syraren.jg.util.GlideCacheUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.Constant;
import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.List;

public class SetActivity extends BaseActivity {

	private ImageButton titleLeft;
	private TextView titleRight, titleText;
	private TextView rjbb, tv_clear, tv_nickname;
	private LinearLayout changepwd, changenickname, ll_update, ll_clear, ll_telnum;
	private TextView logout;
	private LinearLayout ll_avatar;
	private ImageView avatar;
	private TextView tv_telnum;
	/**
	 * Latest server record from a BASE response; it stays null until an update check succeeds and
	 * is later handed to UpGrade.
	 */
	private Base base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();

		switch (information) {
		case USER:
			// The "act" parameter tells apart the kinds of USER request that share this callback.
			String act = netTask.getParams().get("act");
			// 上传头像或者登录
			if ("userphoto".equals(act) || "login".equals(act)) {
				showProgressDialog("\u6b63\u5728\u4fdd\u5b58");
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
		case USER:
			String act = netTask.getParams().get("act");
			// 上传头像或者登录
			if ("userphoto".equals(act) || "login".equals(act)) {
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
		case USER:
			String act = netTask.getParams().get("act");

			// After the upload succeeds, uid is blanked and a fresh login runs with the saved
			// username and password. The refreshed user record then comes back through the "login"
			// branch below.
			if ("userphoto".equals(act)) {

				String username = BaseSharedPreferencesUtil.get(SetActivity.this, "username");
				String password = BaseSharedPreferencesUtil.get(SetActivity.this, "password");
				BaseSharedPreferencesUtil.save(mContext, "uid", "");
				BaseNetWorker netWorker = getNetWorker();
				netWorker.clientLogin(username, password);

			} else if ("login".equals(act)) {
				BaseToastUtil.showShortToast(mContext, "\u4fdd\u5b58\u6210\u529f");
				// Takes the first object, so the login result must hold at least one user.
				BaseArrayResult<User> userResult = (BaseArrayResult<User>) baseResult;
				User user = userResult.getObjects().get(0);
				// Stores the returned user before initPage, so the redraw reads the new preference
				// values.
				BaseUtil.saveUser(mContext, user);
				initPage();
			}

			break;
		case BASE:
			BaseArrayResult<Base> bResult = (BaseArrayResult<Base>) baseResult;
			base = bResult.getObjects().get(0);
			// Compares the server version with the installed version. The upgrade dialog appears
			// only when ThreeUtil.isNeedUpDate says so; otherwise a text dialog is shown.
			String sysVersion = base.getV();
			String version = ThreeUtil.getAppVersionForSever(mContext);
			if (ThreeUtil.isNeedUpDate(version, sysVersion)) {
				showUpdateDialog();
			} else {
				showTextDialog("\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86\u54e6\uff01");
			}
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		// Built once on first use and reused afterwards, so the text, colours and listener are set
		// only at creation.
		if (logoutDialog == null) {
			logoutDialog = new ThreeButtonDialog(mContext);
			logoutDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			logoutDialog.setText("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f");
			logoutDialog.setLeftButtonText("\u53d6\u6d88");
			logoutDialog.setRightButtonText("\u9000\u51fa");
			logoutDialog.setButtonListener(new ButtonLogoutListener());
		}

		logoutDialog.show();
	}

	private class ButtonLogoutListener implements ThreeButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
			logoutSuccess();
		}
	}

	private void logoutSuccess() {
		// Empty strings mark the cleared values. Because the avatar re-login reads "username" and
		// "password", it has no credentials after this.
		BaseSharedPreferencesUtil.save(mContext, "username", "");
		BaseSharedPreferencesUtil.save(mContext, "password", "");
		BaseSharedPreferencesUtil.save(mContext, "uid", "");
		BaseSharedPreferencesUtil.save(mContext, "type", "");
		BaseSharedPreferencesUtil.save(mContext, "tuisong","");
		// 清除第三方登录的保存标记
		if(ThreeUtil.isThirdSave(mContext)){
			ThreeUtil.setThirdSave(mContext, false);
		}		

		// Finishes the activities tracked by TBaseActivityManager before LoginActivity starts.
		TBaseActivityManager.finishAll();
		Intent it = new Intent(mContext, LoginActivity.class);
		startActivity(it);
	}

	private void showUpdateDialog() {
		if (updateDialog == null) {
			updateDialog = new ThreeButtonDialog(mContext);
			updateDialog.setText("\u6709\u65b0\u7684\u8f6f\u4ef6\u7248\u672c\n\u662f\u5426\u5347\u7ea7\uff1f");
			updateDialog.setLeftButtonText("\u53d6\u6d88");
			updateDialog.setRightButtonText("\u5347\u7ea7");
			updateDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
			updateDialog.setButtonListener(new ButtonListener());
		}

		updateDialog.show();
	}

	/**
	 * Both dialogs are null until first shown, and then they live as long as the activity.
	 */
	private ThreeButtonDialog updateDialog, logoutDialog;

	private class ButtonListener implements ThreeButtonDialog.OnButtonListener {
		/**
		 * Created on the first confirm and kept. The update dialog reuses this listener instance,
		 * so later confirms reuse the same UpGrade.
		 */
		private UpGrade upGrade;

		@Override
		public void onLeftButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(ThreeButtonDialog dialog) {
			dialog.cancel();
			if (upGrade == null) {
				upGrade = new UpGrade(mContext);
			}
			// base was set by the BASE success that opened this dialog, since showUpdateDialog is
			// only called from there.
			upGrade.upGrade(base);
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();

		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			// Only avatar upload failures are reported, and they use the server's own message;
			// failed logins and other acts give no feedback here.
			if ("userphoto".equals(act)) {
				BaseToastUtil.showShortToast(mContext, baseResult.getMsg());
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
		case USER:
			String act = netTask.getParams().get("act");
			// failedType is not inspected. Any transport failure during an avatar upload gives the
			// same fixed toast.
			if ("userphoto".equals(act)) {
				BaseToastUtil.showShortToast(mContext, "\u4fdd\u5b58\u5931\u8d25");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Refreshes on every resume, so preference values changed while another screen was on top
		// show when the user returns.
		initPage();
		super.onResume();
	}

	private void initPage() {
		rjbb.setText(ThreeUtil.getAppVersionForSever(mContext));
		// 加载头像
		String pic = BaseSharedPreferencesUtil.get(mContext, "pic");
		// Crops the avatar to a circle and shows the default avatar drawable while the image
		// loads.
		RequestOptions mRequestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.default_avatar);
		Glide.with(mContext).load(pic).apply(mRequestOptions).into(avatar);
		// 昵称
		tv_nickname.setText(BaseSharedPreferencesUtil.get(mContext, "nc"));
		// 缓存
		tv_clear.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));

		// 手机号
		tv_telnum.setText(BaseSharedPreferencesUtil.get(mContext, "phone"));
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);

		changepwd = (LinearLayout) findViewById(R.id.changepwd);
		rjbb = (TextView) findViewById(R.id.rjbb);
		logout = (TextView) findViewById(R.id.logout);

		ll_update = (LinearLayout) findViewById(R.id.ll_update);

		ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
		avatar = (ImageView) findViewById(R.id.avatar);

		changenickname = (LinearLayout) findViewById(R.id.changenickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		ll_telnum = (LinearLayout) findViewById(R.id.ll_telnum);
		tv_telnum = (TextView) findViewById(R.id.tv_telnum);
	}

	@Override
	protected void getExras() {

	}

	/**
	 * Clears the Glide image cache in doInBackground, off the main thread. The progress dialog
	 * wraps the work through onPreExecute and onPostExecute.
	 */
	private class ClearTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			GlideCacheUtil.getInstance().clearImageAllCache(mContext);
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("\u6b63\u5728\u6e05\u9664\u7f13\u5b58");
		}

		@Override
		protected void onPostExecute(Void result) {
			cancelProgressDialog();
			showTextDialog("\u6e05\u9664\u5b8c\u6210");
			// The label is set to "0" directly rather than measured again after clearing.
			tv_clear.setText("0");
		}

	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// This screen has no right-hand title action, so that button is hidden while its layout
		// space is kept.
		titleRight.setVisibility(View.INVISIBLE);
		titleText.setText("\u8bbe\u7f6e");

		ll_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPictureSelector(PictureMimeType.ofImage());
			}
		});

		changepwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(mContext, ResetPwdActivity.class);
				SetActivity.this.startActivity(it);
			}
		});

		changenickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MineNameActivity.class);
				startActivity(intent);
			}
		});

		ll_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Starts the clearing task; the task shows a progress dialog and then a completion
				// dialog.
				new ClearTask().execute();
				GlideCacheUtil.getInstance().clearImageAllCache(mContext);
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLogoutDialog();
			}
		});

		ll_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Requests the server's BASE record; its answer reaches the BASE case of
				// callBackForServerSuccess, which decides whether to offer an upgrade.
				BaseNetWorker netWorker = getNetWorker();
				netWorker.base_get();
			}
		});

	}

	// 选择图片
	public void initPictureSelector(int chooseMode) {
		// Minimum and maximum selection are both 1, so exactly one image comes back. Compression
		// is on, and the result returns to onActivityResult under request code 188.
		PictureSelector.create(this)
				.openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.theme(R.style.picture_default_style)// 主题样式
				.maxSelectNum(1)// 最大图片选择数量 int
				.minSelectNum(1)// 最小选择数量 int
				.imageSpanCount(4)// 每行显示个数 int
				.selectionMode(PictureConfig.MULTIPLE)// 多选
				.previewImage(true)// 是否可预览图片 true or false
				.previewVideo(true)// 是否可预览视频 true or false
				.enablePreviewAudio(false) // 是否可播放音频 true or false
				.isCamera(true)// 是否显示拍照按钮 true or false
				.isZoomAnim(true)// 图片列表点击缩放效果
				.setOutputCameraPath(Constant.IMAGE_CACHE)// 自定义拍照保存路径
				.compress(true)// 是否压缩 true or false
				.compressMode(1)// 压缩模式
				.glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
				.isGif(false)// 是否显示gif图片 true or false
				.openClickSound(false)// 是否开启点击声音 true or false
				.compressGrade(4)// 压缩档次
				.compressMaxKB(1024)// 压缩最大值kb
				.minimumCompressSize(500)// 小于500kb的图片不压缩
				.videoSecond(600)// 显示多少秒以内的视频or音频也可适用 int
				.forResult(188);// 结果回调onActivityResult code
	}

	/**
	 * Path of the image last picked for upload: the compressed file when there is one, otherwise
	 * the original.
	 */
	private String imagePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored, so no upload starts.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 188:
				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
				log_e("TEST===> selectList.size = " + selectList.size());
				LocalMedia media = selectList.get(0);
				// Falls back to the original file when isNull reports that no compressed path was
				// produced.
				if (isNull(media.getCompressPath()))
					imagePath = media.getPath();
				else
					imagePath = media.getCompressPath();
				// Starts the upload; its success triggers the re-login chain in
				// callBackForServerSuccess.
				getNetWorker().userphoto(imagePath);
				break;

			default:
				break;
			}
	}
}
