/*
 * Abstract worker adding the login request and third-party storage check that the listener uses
 * when a token expires.
 */
package com.pelvelor.frameWork;

import android.content.Context;

import base.frame.net.TBaseNetWorker;

/**
 * @description 网络请求处理
 */
public abstract class ThreeNetWorker extends TBaseNetWorker {

	public ThreeNetWorker(Context context) {
		super(context);
	}

	//客户端登录
	public abstract void clientLogin();
	//第三方存储是否存在
	public abstract boolean thirdSave();
}
