/*
 * Splash screen that plays an animation on imageView and then chains two requests. When the
 * animation ends it fetches base info (BASE), stores its phone into preferences and calls
 * checkLogin. checkLogin logs in automatically (USER) with the stored credentials, or opens
 * LoginActivity when none are stored. A BASE failure of either kind still proceeds to checkLogin,
 * so startup continues without the phone. A successful USER login saves the user and opens
 * MainActivity, and any USER failure clears uid and opens LoginActivity.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetWorker;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Base;
import cn.syraren.jg.model.User;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class LogoActivity extends BaseActivity{

	private ImageView imageView;
	private User user;
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
		setContentView(R.layout.activity_logo);
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Relies on imageView having already been assigned by findView when this runs.
	 */
	private void init(){
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo);
		//添加渐变效果监听
		animation.setAnimationListener(new StartAnimationListener());
		//启动动画
		imageView.startAnimation(animation);
	}
	
	//实现渐变效果监听类
	private class StartAnimationListener implements Animation.AnimationListener{
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			//先获取基础信息，之后再检查登录
			 getNetWorker().base_get();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}

	/**
	 * No progress dialog is shown for either request, so the splash image stays on screen while
	 * they run.
	 */
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case USER:
			BaseArrayResult<User> userResult = (BaseArrayResult<User>)baseResult;
			user = userResult.getObjects().get(0);
			BaseUtil.saveUser(mContext, user);
			toMain();
			break;
		case BASE:
			BaseArrayResult<Base> bResult = (BaseArrayResult<Base>)baseResult;
			Base base = bResult.getObjects().get(0);
			BaseSharedPreferencesUtil.save(mContext, "phone", base.getPhone());
			checkLogin();
			break;
		default:
			break;
		}
		
	}
	/**
	 * uid is cleared before each login attempt, so an earlier value does not survive a login that
	 * is still running or one that fails.
	 */
	private void checkLogin(){
		String username = BaseSharedPreferencesUtil.get(this, "username");
		String password = BaseSharedPreferencesUtil.get(this, "password");
		BaseSharedPreferencesUtil.save(mContext, "uid", "");
		if(!isNull(username) && ! isNull(password)){
			BaseNetWorker netWorker = getNetWorker();
			netWorker.clientLogin(username, password);
		}else{
			toLogin();
		}
	}
	
	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case USER:
			toLogin();
			break;
		case BASE:
			checkLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Data failures are routed exactly like server failures: a failed base fetch still leads to
	 * the login check, and a failed login leads to the login screen.
	 */
	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask,
			int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
				switch (information) {
				case USER:
					toLogin();
					break;
				case BASE:
					checkLogin();
					break;
				default:
					break;
				}
	}
	
	/**
	 * Both toMain and toLogin finish this activity after starting the next one, so the splash
	 * screen does not stay on the back stack.
	 */
	private void toMain(){
		Intent it = new Intent(LogoActivity.this,MainActivity.class);
		startActivity(it);
		finish();
	}
	
	private void toLogin(){
		BaseSharedPreferencesUtil.save(mContext, "uid", "");
		Intent it = new Intent(LogoActivity.this,LoginActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	protected void findView() {
		imageView=(ImageView) findViewById(R.id.imageview);
	}

	@Override
	protected void getExras() {
		
	}

	@Override
	protected void setListener() {
		
	}

}
