package cn.syraren.jg;

import android.app.Application;

/**
 * The app's Application; BaseActivity and BaseFragmentActivity cast getApplicationContext() to it.
 */
public class BaseApplication extends Application {

}
