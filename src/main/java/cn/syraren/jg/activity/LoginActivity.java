/*
 * Login screen that checks the typed number and password, sends them through
 * getNetWorker().clientLogin and reacts to the USER request through the BaseActivity callbacks.
 * callBeforeDataBack and callAfterDataBack show and hide a progress dialog around that request.
 * The success callback stores the credentials and the user, then switches to MainActivity, while
 * the two failure callbacks only show a dialog. Other request types fall through every switch
 * untouched. The support number shown on screen comes from the "phone" preference written by
 * LogoActivity.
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

public class LoginActivity extends BaseActivity{
	
	private TextView tv_tel;
	private ImageButton button_title_left;
	private TextView text_title;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private Button loginBtn;
	private TextView forgetTextView;
	private TextView register;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case USER:
			showProgressDialog("正在登录");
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
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first user in the array result is used.
	 */
	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case USER:
			BaseArrayResult<User> userResult = (BaseArrayResult<User>)baseResult;
			User user = userResult.getObjects().get(0);
			// The credentials saved are read back from the request parameters "phone" and "pass",
			// so they are exactly what was sent, not whatever the fields hold when the reply
			// arrives.
			String username = netTask.getParams().get("phone");
			String password = netTask.getParams().get("pass");
			BaseSharedPreferencesUtil.save(mContext, "username", username);
			BaseSharedPreferencesUtil.save(mContext, "password", password);
			BaseUtil.saveUser(mContext, user);
			// Other activities are closed through TBaseActivityManager before MainActivity starts,
			// and finish() then closes this screen as well.
			TBaseActivityManager.finishAll();
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * A server-side rejection shows the message returned by the server.
	 */
	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case USER:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * When the data could not be obtained at all, a fixed message is shown and failedType is not
	 * inspected.
	 */
	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask,
			int failedType) {
		BaseHttpInformation information =(BaseHttpInformation) netTask.getHttpInformation();
		switch (information){
		case USER:
			showTextDialog("登录失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		button_title_left=(ImageButton)findViewById(R.id.button_title_left);
		text_title=(TextView)findViewById(R.id.text_title);
		usernameEditText = (EditText) findViewById(R.id.login_username);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		loginBtn = (Button) findViewById(R.id.login_confirm);
		forgetTextView=(TextView)findViewById(R.id.login_forgetpwd);
		register=(TextView)findViewById(R.id.register);
		tv_tel = (TextView)findViewById(R.id.tv_tel);
		button_title_left.setVisibility(View.INVISIBLE);
		text_title.setText("登录");
		// The "phone" preference is saved by LogoActivity only after a successful BASE request, so
		// after a failed one the label shows whatever get returns for a missing key.
		String phone = BaseSharedPreferencesUtil.get(mContext, "phone");
		tv_tel.setText("客服电话:"+phone);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = usernameEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				 // The checks run in order, so only the first failing field is reported, and no
				 // request is sent until both pass isNull.
				 if(isNull(username)){
					showTextDialog("请输入编号");
				}else if(isNull(password)){
					showTextDialog("请输入密码");
				}else{
					getNetWorker().clientLogin(username, password);
				}
			}
		});
		String username = BaseSharedPreferencesUtil.get(this, "username");
		String password = BaseSharedPreferencesUtil.get(this, "password");
		// The saved username is filled in only when a password is also stored, and the password
		// field itself is never filled.
		if(!isNull(username) && ! isNull(password)){
			usernameEditText.setText(username);
		}
		// Forgot-password and register open the same RegisterActivity and differ only in the
		// "keytype" extra: "2" here and "1" for register.
		forgetTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,RegisterActivity.class);
				it.putExtra("keytype", "2");
				startActivity(it);
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent it = new Intent(mContext,RegisterActivity.class);
				it.putExtra("keytype", "1");
				startActivity(it);
			}
		});
	}

}
