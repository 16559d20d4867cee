// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork.view;

import android.content.Context;
import android.util.AttributeSet;

import base.frame.view.BaseRefreshLoadmoreLayout;

/**
 * The framework's refresh/load-more layout (HomeFragment): the base layout, taking its OnStartListener.
 */
public class RefreshLoadmoreLayout extends BaseRefreshLoadmoreLayout {

	public RefreshLoadmoreLayout(Context context) {
		super(context);
	}

	/**
	 * The AttributeSet constructor is the one used when the layout is inflated from XML.
	 */
	public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
