/*
 * Callback that lets a view ask whether a touch event should be intercepted.
 */
package com.baidu.haokan.widget;

import android.view.MotionEvent;

public interface TouchInterceptListener {
	/**
	 * 触摸是否被拦截
	 * @return	true拦截，false不拦截
	 */
	boolean interceptTouch(MotionEvent event);
}
