/*
 * Screen that either registers a new account or resets a forgotten password, chosen by the keytype
 * extra. The confirm button validates the form and sends reg or zhmm through the network worker.
 * Every USER callback branches on the request's act parameter. A successful reg or zhmm
 * immediately issues a login with the same username and password fields. A successful login stores
 * the credentials and the user and opens MainActivity, while a failed login sends the user back to
 * LoginActivity.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class RegisterActivity extends BaseActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText usernameEditText;
	private EditText login_password;
	private EditText repeat_password;
	private EditText et_nickname;
	private Button login_confirm;
	private TextView tv_tel;
	private LinearLayout ll_nickname;

	/**
	 * Form values are captured on confirm and kept as fields because the automatic login after reg
	 * or zhmm, and the later credential save, reuse username and password.
	 */
	private String username;
	private String nickname;
	private String password;
	private String password2;

	/**
	 * Filled in getExras; any value other than "1", including a missing extra (null), selects the
	 * forgotten-password flow and hides the nickname row.
	 */
	private String keytype;//1注册，其他为忘记密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask threeNetTask) {
		BaseHttpInformation baseHttpInformation = (BaseHttpInformation) threeNetTask
				.getHttpInformation();
		switch (baseHttpInformation) {
		case USER:
			// The act request parameter tells which USER call is starting; an act not listed here
			// gets no progress dialog.
			String func = threeNetTask.getParams().get("act");
			if ("sms_zc".equals(func)||"sms_mm".equals(func)) {
				showProgressDialog("正在获取验证码");
			} else if ("reg".equals(func)) {
				showProgressDialog("正在注册");
			} else if ("login".equals(func)) {
				showProgressDialog("正在登录");
			} else if ("zhmm".equals(func)) {
				showProgressDialog("正在找回密码");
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
			// Cancelled for every USER task whatever its act, closing the dialog opened in
			// callBeforeDataBack.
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
			if ("sms_zc".equals(act)||"sms_mm".equals(act)) {
				//验证码请求成功，无需处理
			} else if ("reg".equals(act)||"zhmm".equals(act)) {
				//注册或找回密码成功后直接登录
				getNetWorker().clientLogin(username, password);
			} else if ("login".equals(act)) {
				// The login result is expected to hold at least one user, and the first one is
				// taken; an empty list would throw here.
				BaseArrayResult<User> userResult = (BaseArrayResult<User>) baseResult;
				User u = userResult.getObjects().get(0);

				// Values saved are the trimmed ones from the confirm click, the same ones the
				// automatic login just used.
				BaseSharedPreferencesUtil.save(mContext, "username", username);
				BaseSharedPreferencesUtil.save(mContext, "password", password);

				BaseUtil.saveUser(mContext, u);
				TBaseActivityManager.finishAll();
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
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
				// A server-rejected automatic login leaves this form and opens LoginActivity
				// instead.
				TBaseActivityManager.finishAll();
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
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
			String act = threeNetTask.getParams().get("act");
			if ("sms_zc".equals(act)||"sms_mm".equals(act)) {
				showTextDialog("操作失败");
			} else if ("reg".equals(act)||"zhmm".equals(act)) {
				showTextDialog("操作失败");
			}else {
				TBaseActivityManager.finishAll();
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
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

		usernameEditText = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		repeat_password = (EditText) findViewById(R.id.repeat_password);
		et_nickname = (EditText) findViewById(R.id.nickname);
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		login_confirm = (Button) findViewById(R.id.login_confirm);
		tv_tel = (TextView) findViewById(R.id.tv_tel);



		// The support phone is read from shared preferences under "phone" and shown with a label
		// prefix.
		String phone = BaseSharedPreferencesUtil.get(mContext, "phone");
		tv_tel.setText("客服电话:"+phone);
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
	}

	@Override
	protected void setListener() {
		// Reads keytype, so it depends on getExras having already run; this choice sets both the
		// title and whether the nickname row is shown.
		if("1".equals(keytype)){
			titleText.setText("注册");
			ll_nickname.setVisibility(View.VISIBLE);
		}else{
			titleText.setText("忘记密码");
			ll_nickname.setVisibility(View.GONE);
		}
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
				// Nickname is required only in register mode, and the early return stops before
				// any other field is read.
				if("1".equals(keytype)){
					//注册
					nickname = et_nickname.getText().toString().trim();
					if (isNull(nickname)) {
						showTextDialog("请输入昵称");
						return;
					}
				}
				// Fields are checked in order (number, password, confirmation, match) and only the
				// first problem is reported; all values are trimmed, so "ab " and "ab" count as
				// matching.
				username = usernameEditText.getText().toString().trim();
				if (isNull(username)) {
					showTextDialog("请输入编号");
				} else {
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
							// Mode is checked again here to choose between the reg and zhmm
							// requests; their act values drive the callbacks above.
							if("1".equals(keytype)) {
								getNetWorker().reg(username, nickname, "", password, password2);
							}else{
								getNetWorker().zhmm(username,"" , password, password2);
							}
						}
					}
				}
			}
		});
	}

	private class SendButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			username = usernameEditText.getText().toString();
			if (isNull(username)) {
				showTextDialog("请输入手机号");
			} else {
				// Accepts exactly eleven digits; the text is not trimmed here, so a trailing space
				// fails the match.
				String regex = "\\d{11}";
				if (!username.matches(regex)) {
					showTextDialog("您输入的手机号不正确");
				} else {
					// keytype selects the register or the password-reset SMS request.
					if("1".equals(keytype)) {
						getNetWorker().smsZc(username);
					}else{
						getNetWorker().smsMm(username);
					}
					//发送
				}
			}
		}
	}
}
