/*
 * Change-password screen: the user enters the current password and the new one twice, and confirm
 * sends pass through the network worker. Callbacks branch on the request's act parameter, with a
 * progress dialog shown before each USER call and cancelled afterwards. On a successful pass the
 * new password replaces the stored one, and the screen closes one second later. Server or network
 * failures of pass show a message. A successful login here stores the password and the user and
 * opens MainActivity.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import base.frame.TBaseActivityManager;
import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.User;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class ResetPwdActivity extends BaseActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText old_pass;
	private EditText login_password;
	private EditText repeat_password;
	private Button login_confirm;
	private TextView tv_tel;

	/**
	 * Captured on confirm; password is kept so the success callback can store the new value.
	 */
	private String oldpass;
	private String password;
	private String password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_pwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask threeNetTask) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			// pass is this screen's own request and gets its own progress text.
			String func = threeNetTask.getParams().get("act");
			if ("sms_zc".equals(func)||"sms_mm".equals(func)) {
				showProgressDialog("正在获取验证码");
			} else if ("reg".equals(func)) {
				showProgressDialog("正在注册");
			} else if ("login".equals(func)) {
				showProgressDialog("正在登录");
			} else if ("zhmm".equals(func)) {
				showProgressDialog("正在找回密码");
			} else if ("pass".equals(func)) {
				showProgressDialog("正在保存");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask threeNetTask) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			// Runs for every USER task, closing whichever dialog callBeforeDataBack opened.
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask threeNetTask,
											BaseResult baseResult) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			String act = threeNetTask.getParams().get("act");
			// sms_zc and reg succeed without any action here; only login and pass change state.
			if ("sms_zc".equals(act)) {

			} else if ("reg".equals(act)) {
			}else if ("login".equals(act)) {
				// Expects at least one user in the result, and the first one is used; an empty
				// list would throw.
				BaseArrayResult<User> userResult = (BaseArrayResult<User>) baseResult;
				User u = userResult.getObjects().get(0);

				// Only the password is stored on this path, not the username.
				BaseSharedPreferencesUtil.save(mContext, "password", password);

				BaseUtil.saveUser(mContext, u);
				TBaseActivityManager.finishAll();
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}else if ("pass".equals(act)) {
				showTextDialog("保存成功");
				// The saved password is overwritten only after the server accepts the change.
				BaseSharedPreferencesUtil.save(mContext, "password", password);
				// The finish is posted 1000 ms later on the title button's view, so the success
				// dialog stays visible for a moment before the screen closes.
				titleLeft.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				},1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask threeNetTask,
										   BaseResult baseResult) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			String act = threeNetTask.getParams().get("act");
			if ("sms_zc".equals(act)||"sms_mm".equals(act)) {
				showTextDialog(baseResult.getMsg());
			} else if ("reg".equals(act)||"zhmm".equals(act)) {
				showTextDialog(baseResult.getMsg());
			} else if ("login".equals(act)) {
				TBaseActivityManager.finishAll();
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			} else if ("pass".equals(act)) {
				// A rejected change shows the server's own message and keeps the form open.
				showTextDialog(baseResult.getMsg());
			}


			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask threeNetTask,
											int errorTag) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			// A network failure of pass gets a fixed message; a login act has no branch here and
			// shows nothing.
			String act = threeNetTask.getParams().get("act");
			if ("sms_zc".equals(act)||"sms_mm".equals(act)) {
				showTextDialog("操作失败");
			} else if ("reg".equals(act)||"zhmm".equals(act)) {
				showTextDialog("操作失败");
			}else if ("pass".equals(act)) {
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
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		old_pass = (EditText) findViewById(R.id.old_pass);
		login_password = (EditText) findViewById(R.id.login_password);
		repeat_password = (EditText) findViewById(R.id.repeat_password);
		login_confirm = (Button) findViewById(R.id.login_confirm);
		tv_tel = (TextView) findViewById(R.id.tv_tel);


		// The support phone is read from shared preferences under "phone" and shown with a label
		// prefix.
		String phone = BaseSharedPreferencesUtil.get(mContext, "phone");
		tv_tel.setText("客服电话:"+phone);
	}

	/**
	 * No extras are read; the screen needs no input from its caller.
	 */
	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		titleText.setText("修改密码");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.INVISIBLE);

		login_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old password is checked first and stops the click when empty; the new
				// password and its confirmation are then checked in turn, reporting only the first
				// problem.
				oldpass = old_pass.getText().toString().trim();
				if (isNull(oldpass)) {
					showTextDialog("请输入原密码");
					return;
				}
				password = login_password.getText().toString().trim();
				if (isNull(password)) {
					showTextDialog("请输入密码");
				} else {
						password2 = repeat_password.getText().toString().trim();
						if (isNull(password2)) {
							showTextDialog("请输入确认密码");
						} else if (!password.equals(password2)) {
							showTextDialog("两次输入的密码不一致");
						} else {
							// Sent only after all three fields pass, with the new password given
							// twice.
							getNetWorker().pass(oldpass,password,password2);
						}
					}
				}
		});
	}
}
