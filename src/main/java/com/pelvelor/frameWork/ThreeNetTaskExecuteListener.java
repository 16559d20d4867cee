/*
 * Turns the generic worker callbacks into typed callbacks and recovers from an expired token. A
 * server response with error code 200 adds the task to failedTasks. For the first queued task, if
 * thirdSave() is false, the listener calls clientLogin(). When a task with id -1 or -2 succeeds,
 * the first user's token is put into each queued task's params and those tasks are re-executed.
 * When that task fails, each queued task goes to onAutoLoginFailed, and any that are not repaired
 * go to the failure callbacks.
 */
package com.pelvelor.frameWork;

import android.content.Context;
import android.widget.Toast;

import base.frame.TBaseObject;
import base.frame.net.BaseNetTask;
import base.frame.net.TBaseNetWorker;

import com.pelvelor.ThreeConfig;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 * @description 网络请求任务执行监听
 */
public abstract class ThreeNetTaskExecuteListener extends TBaseObject implements TBaseNetWorker.OnTaskExecuteListener {
	/** 需要重新登陆的任务 */
	private ArrayList<ThreeNetTask> failedTasks;
	/** 上下文 */
	public Context mContext;

	public ThreeNetTaskExecuteListener(Context context) {
		mContext = context;
	}

	@Override public void onPreExecute(TBaseNetWorker netWorker, BaseNetTask task) {
		onPreExecute( (ThreeNetWorker) netWorker, (ThreeNetTask) task);
	}

	@Override public void onPostExecute(TBaseNetWorker netWorker, BaseNetTask task) {
		onPostExecute( (ThreeNetWorker) netWorker, (ThreeNetTask) task);
	}

	@Override
	public void onExecuteFailed(TBaseNetWorker netWorker, BaseNetTask netTask, int failedType) {

		// Failure types other than -4, -2 and -3 show no toast, but the typed failure callback
		// below still runs.
		if (ThreeConfig.TOAST_NET_ENABLE) {
			switch (failedType) {
				case -4:{//没网
					Toast.makeText(mContext, R.string.msg_nonet, Toast.LENGTH_SHORT).show();
				}break;
				case -2:{//HTTP失败
					Toast.makeText(mContext, R.string.msg_http, Toast.LENGTH_SHORT).show();
				}break;
				case -3:{//数据

					Toast.makeText(mContext, R.string.msg_data, Toast.LENGTH_SHORT).show();
				}break;
			}
		}

		int taskId = netTask.getId();
		//自动登录的任务已执行完毕 token 失效引起的错误
		if((taskId == -1) || (taskId == -2)){
			// When the login attempt itself fails, every queued task is offered to
			// onAutoLoginFailed, and each one it reports as unrepaired gets its own failure
			// callback.
			if(failedTasks != null && failedTasks.size() > 0){
				 for(ThreeNetTask task: failedTasks){
					 // A transport failure has no server result, so onAutoLoginFailed receives
					 // null here.
					 boolean repair = onAutoLoginFailed( (ThreeNetWorker) netWorker, task, failedType ,null);
					 if(!repair){
						 onExecuteFailed( (ThreeNetWorker) netWorker, task, failedType);
					 }
				 }
				 // Emptying the queue lets the next error-200 response start a new login.
				 failedTasks.clear();
			}
			else{
				// A login task that fails with nothing queued is reported as an ordinary failure.
				onExecuteFailed( (ThreeNetWorker) netWorker, (ThreeNetTask) netTask, failedType);
			}
		}
		else{
			onExecuteFailed( (ThreeNetWorker) netWorker, (ThreeNetTask) netTask, failedType);
		}
	}

	@Override
	public void onExecuteSuccess(TBaseNetWorker worker, BaseNetTask task, Object result) {
		// These casts assume the worker only delivers BaseResult and these task and worker types;
		// anything else throws ClassCastException.
		BaseResult baseResult = ( BaseResult) result;
		ThreeNetTask netTask = (ThreeNetTask) task;
		ThreeNetWorker netWorker = (ThreeNetWorker) worker;

		//服务器返回成功的任务
		if(baseResult.isSuccess()){
			int taskId = netTask.getId();

			//重新登录任务 同时需要对以前执行失败的任务进行重新执行
			if((taskId == -1) || (taskId == -2)){
				BaseArrayResult<ThreeUser> userResult = (BaseArrayResult<ThreeUser>) baseResult;
				// Assumes the login result holds at least one user; an empty list throws.
				ThreeUser user = userResult.getObjects().get(0);
				String  token = user.getToken();
				if(failedTasks !=null && failedTasks.size() > 0){
					for(ThreeNetTask failedTask : failedTasks){
						// Replaces the stale "token" parameter so the retried request carries the
						// new one.
						failedTask.getParams().put("token",token);
						netWorker.executeTask(failedTask);
					}
					failedTasks.clear();
					checkUpdate(user);
					// Returning skips onServerSuccess for the login task. A login with an empty
					// queue falls through and is reported normally.
					return;
					}
			}
			onServerSuccess(netWorker, netTask, baseResult);
		}
			//服务器响应失败
		else{
			if(baseResult.getError_code() == 200){
				if(failedTasks == null){
					failedTasks = new ArrayList<ThreeNetTask>();
					failedTasks.add(netTask);
				}
				else{
					failedTasks.add(netTask);
				}
				/*不是第三方存储的  */
				if(failedTasks.size() <= 1 && (! netWorker.thirdSave())){
					netWorker.clientLogin( );
				}
			}
			else {
				int taskId = netTask.getId();
				if((taskId == -1) || (taskId == -2)){
					if(failedTasks != null && failedTasks.size() > 0){
						for(ThreeNetTask failedTask: failedTasks){
							// The request itself completed, so failedType is 0 and the server
							// result is passed instead.
							boolean repair = onAutoLoginFailed(netWorker, failedTask, 0, baseResult);
							if(!repair){
								onServerFailed(netWorker, failedTask, baseResult);
							}
						}
						failedTasks.clear();
					}
					else{
						onServerFailed(netWorker, netTask, baseResult);
					}
				}
				else{
					onServerFailed(netWorker, netTask, baseResult);
				}

			}
		}
	}

	////服务器成功返回
	public abstract void onServerSuccess(ThreeNetWorker netWorker, ThreeNetTask netTask, BaseResult result);
	//服务器失败消息
	public abstract void onServerFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, BaseResult result);

	//任务开始执行
	public abstract void onPreExecute(ThreeNetWorker netWorker, ThreeNetTask netTask);
	//任务结束执行
	public abstract void onPostExecute(ThreeNetWorker netWorker, ThreeNetTask netTask);

	//任务执行失败
	public abstract void onExecuteFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int failedType);
 	//任务因为Token失效而修复   false 表示没有修复
	public abstract boolean onAutoLoginFailed(ThreeNetWorker netWorker, ThreeNetTask netTask, int failedType,BaseResult result);

	/**
	 * Reached only after a login that retried queued tasks. It shows the upgrade alert when
	 * ThreeUtil.isNeedUpDate finds the app version behind the user's reported latest version.
	 */
	private void checkUpdate(ThreeUser user) {

		String  sysVersion = user.getAndroid_last_version();
		String  version = ThreeUtil.getAppVersionForSever(mContext);
		if(ThreeUtil.isNeedUpDate(version, sysVersion)){
			ThreeUpGrade grade = new ThreeUpGrade(user);
			grade.alert(version, sysVersion);
		}
	}
}
