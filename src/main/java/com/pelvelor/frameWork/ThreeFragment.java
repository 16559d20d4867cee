// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvelor.frameWork.result.BaseResult;

/**
 * Base fragment. The layout given to setContentView
 * (before super.onCreate) is inflated in onCreate, then findView and setListener run; onCreateView
 * returns it. The net worker's replies come back through the callBack methods.
 */
public abstract class ThreeFragment extends Fragment {
	private int layoutResId;
	private View rootView;
	private ThreeNetWorker netWorker;

	/**
	 * The root is inflated here, before onCreateView, so findView can already look views up. With
	 * no layout set, the root stays null and findViewById returns null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so the layout params of the root from XML are dropped.
		if (layoutResId != 0)
			rootView = LayoutInflater.from(getActivity()).inflate(layoutResId, null, false);
		findView();
		setListener();
	}

	/**
	 * Returns null when no layout was set, and the fragment then has no view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the same root is handed out again when the view is re-created (e.g. in a ViewPager)
		if (rootView != null && rootView.getParent() instanceof ViewGroup)
			((ViewGroup) rootView.getParent()).removeView(rootView);
		return rootView;
	}

	/** Sets the layout; call before super.onCreate. */
	public void setContentView(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	/**
	 * Built from the activity, not from the inflater onCreateView receives.
	 */
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getActivity());
	}

	protected abstract void findView();

	protected abstract void setListener();

	/** The worker of this fragment, made by initNetWorker on first use. */
	public ThreeNetWorker getNetWorker() {
		// The worker and its listener are made once, with the activity of the first call; later
		// calls return the same worker.
		if (netWorker == null) {
			netWorker = initNetWorker();
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener(getActivity()));
		}
		return netWorker;
	}

	protected abstract ThreeNetWorker initNetWorker();

	protected abstract void callBeforeDataBack(ThreeNetTask netTask);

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

	/** Routes the worker's events to this fragment's callBack methods. */
	private class NetTaskExecuteListener extends ThreeNetTaskExecuteListener {

		/**
		 * Each event is passed on unchanged, and the worker argument is dropped except for
		 * onAutoLoginFailed.
		 */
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
			// What the fragment returns goes back to the worker as "handled".
			return ThreeFragment.this.onAutoLoginFailed(netWorker, netTask, failedType, result);
		}
	}
}
