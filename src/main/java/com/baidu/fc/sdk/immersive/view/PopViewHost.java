/*
 * Contract for a host that owns a pop-up view of type T: it binds an ad model, updates from a
 * previous status, shows messages, dismisses the pop-up and reports to a PopViewListener.
 */
package com.baidu.fc.sdk.immersive.view;

import android.view.View;

import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;

public interface PopViewHost<T extends View> {
	/**
	 * 弹出View
	 */
	T getPopView();

	/**
	 * 绑定广告数据
	 */
	void bindModel(AdImmersiveModel model);

	/**
	 * 更新状态
	 */
	void update(int oldStatus);

	/**
	 * 展示提示条
	 */
	void showMessage(String message);

	/**
	 * 释放弹出层
	 */
	void dismissPopView();

	/**
	 * 设置弹出层回调
	 */
	void setPopViewListener(PopViewListener listener);
}
