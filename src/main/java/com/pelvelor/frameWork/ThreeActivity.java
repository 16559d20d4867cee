// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import base.frame.TBaseActivityManager;

import com.pelvelor.frameWork.result.BaseResult;

/**
 * Base screen. onCreate runs getExras, findView and
 * setListener; the net worker's replies come back through the callBack methods.
 */
public abstract class ThreeActivity extends FragmentActivity {
	protected Context mContext;
	protected Intent mIntent;
	private ThreeNetWorker netWorker;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so they exist before anything it runs.
		mContext = this;
		mIntent = getIntent();
		super.onCreate(savedInstanceState);
		// Added once per create and removed in onDestroy.
		TBaseActivityManager.add(this);
		// Extras are read before views are found, and views are found before listeners are
		// attached.
		getExras();
		findView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before the window goes, so it does not outlive the activity.
		cancelProgressDialog();
		TBaseActivityManager.remove(this);
		super.onDestroy();
	}

	/** Reads the intent's extras (from mIntent). */
	protected abstract void getExras();

	protected abstract void findView();

	protected abstract void setListener();

	/** The worker of this screen, made by initNetWorker on first use. */
	public ThreeNetWorker getNetWorker() {
		if (netWorker == null) {
			// initNetWorker must not return null. It is called only once per activity.
			netWorker = initNetWorker();
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener(this));
		}
		return netWorker;
	}

	protected abstract ThreeNetWorker initNetWorker();

	/** Before the request is sent. */
	protected abstract void callBeforeDataBack(ThreeNetTask netTask);

	/** After every reply, before its success or failure callback. */
	protected abstract void callAfterDataBack(ThreeNetTask netTask);

	protected abstract void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult);

	protected abstract void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult);

	/** failedType: -4 no network, -2 HTTP failure, -3 unreadable reply. */
	protected abstract void callBackForGetDataFailed(ThreeNetTask netTask, int failedType);

	/** Returns true when the failure was handled. */
	public abstract boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int failedType, BaseResult baseResult);

	public abstract void showTextDialog(String text);

	public abstract void showTextDialog(int resId);

	public abstract void cancelTextDialog();

	public void showProgressDialog(String text) {
		if (progressDialog == null) {
			// One dialog is reused. Outside touches do not close it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(text);
		// Calling this while the dialog shows just changes its message.
		progressDialog.show();
	}

	public void cancelProgressDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	/** True for null, an empty or blank string, and the text "null". */
	public boolean isNull(String s) {
		// " null " and "   " both count as null.
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public void log_d(String msg) {
		// The tag is the full class name. A null message logs as "null".
		Log.d(getClass().getName(), String.valueOf(msg));
	}

	public void log_e(String msg) {
		Log.e(getClass().getName(), String.valueOf(msg));
	}

	/** Routes the worker's events to this screen's callBack methods. */
	private class NetTaskExecuteListener extends ThreeNetTaskExecuteListener {

		NetTaskExecuteListener(Context context) {
			super(context);
		}

		@Override
		public void onPreExecute(ThreeNetWorker netWorker, ThreeNetTask netTask) {
			callBeforeDataBack(netTask);
		}

		@Override
		public void onPostExecute(ThreeNetWorker netWorker, ThreeNetTask netTask) {
			callAfterDataBack(netTask);
		}

		@Override
		public void onServerSuccess(ThreeNetWorker netWorker, ThreeNetTask netTask, BaseResult result) {
			callBackForServerSuccess(netTask, result);
		}

		@Override
		public void onServerFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, BaseResult result) {
			callBackForServerFailed(netTask, result);
		}

		@Override
		public void onExecuteFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int failedType) {
			callBackForGetDataFailed(netTask, failedType);
		}

		@Override
		public boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int failedType, BaseResult result) {
			// The activity's answer is returned unchanged to the worker.
			return ThreeActivity.this.onAutoLoginFailed(netWorker, netTask, failedType, result);
		}
	}
}
