package com.baidu.haokan.framework.widget.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.framework.manager.ThemeListener;
import com.baidu.haokan.framework.manager.ThemeManager2;

/**
 * Subclasses supply getLayoutResId and onApplyData. Construction inflates the layout, injects
 * views, finds views, binds listeners, then themes, in that order.
 */
public abstract class MFrameLayout<T> extends com.baidu.haokan.framework.widget.base.MFrameLayout implements ThemeListener {
	public Context mContext;

	public T mDataItem;

	public int mPosition = 0;

	public MFrameLayout(Context context) {
		super(context);
		this.initializeLayout(context);
	}

	public MFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initializeLayout(context);
	}

	public MFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initializeLayout(context);
	}

	/**
	 * This runs inside the superclass constructor, so subclass field initializers have not run yet
	 * when these hooks are called.
	 */
	public void initializeLayout(Context context) {
		this.mContext = context;

		this.seContentView();

		this.onInjectView();

		this.onFindView();

		this.onBindListener();

		this.applyCurrentTheme();
	}

	public void seContentView() {
		int layoutResID = this.getLayoutResId();
		// Zero means nothing is inflated and the subclass adds its own children.
		if (layoutResID != 0) {
			LayoutInflater.from(mContext).inflate(layoutResID, this, true);
		}
	}

	public final void applyCurrentTheme() {
		ThemeManager2 manager = ThemeManager2.getInstance();
		this.onChangeTheme(manager.getThemeName());
	}

	@Override
	public final void onChangeTheme(String theme) {
		binder.onChangeTheme(theme);
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}

	public void setDataSource(T data) {
		this.mDataItem = data;

		this.onApplyData();

		// onBindListener also ran during construction, so its bindings must tolerate repeated
		// calls.
		this.onBindListener();

		this.applyCurrentTheme();
	}

	public T getDataSource() {
		return this.mDataItem;
	}

	public int getLayoutResId() {
		return 0;
	}

	public void onInjectView() {
		ViewInjectManager.inject(this);
	}

	public void onFindView() {

	}

	public void onBindListener() {

	}

	public abstract void onApplyData();

	@Override
	public void onApplyTheme(String theme) {
	}

}
