package cn.syraren.jg;

import android.app.Application;

import cn.syraren.jg.pedomemter.SpUtil;
import cn.syraren.jg.pedomemter.StepCounter;

/**
 * The app's Application; BaseActivity and BaseFragmentActivity cast getApplicationContext() to it.
 */
public class BaseApplication extends Application {

	/**
	 * Started once per process, before any screen opens, so step counting runs whenever the app
	 * does.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// the pedometer: today's steps kept under today's date
		SpUtil.init(this);
		StepCounter.start(this);
	}
}
