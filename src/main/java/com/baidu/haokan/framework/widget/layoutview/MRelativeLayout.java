/*
 * Relative layout base that binds one data item of type T to inflated child views and keeps them
 * in step with the current theme. Construction inflates, injects, finds views, binds listeners and
 * themes, in that order. setDataSource and notifyDataSetChanged both end by rereading the
 * ThemeManager2 theme name, which the final onChangeTheme passes to the inherited dataBinder.
 */
package com.baidu.haokan.framework.widget.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.framework.manager.ThemeListener;
import com.baidu.haokan.framework.manager.ThemeManager2;

public abstract class MRelativeLayout<T> extends com.baidu.haokan.framework.widget.base.MRelativeLayout implements ThemeListener {
	public Context mContext;

	public T mDataItem;

	public int mPosition = 0;

	public MRelativeLayout(Context context) {
		super(context);
		this.initializeLayout(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initializeLayout(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initializeLayout(context);
	}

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
		// A zero id, which is the getLayoutResId default, skips inflation and leaves the layout
		// empty unless a subclass adds views. Otherwise the inflated views are attached as
		// children of this layout.
		if (layoutResID != 0) {
			LayoutInflater.from(mContext).inflate(layoutResID, this, true);
		}
	}

	/**
	 * Final, so every theme refresh reads the singleton's current theme name and goes through
	 * the data binder.
	 */
	public final void applyCurrentTheme() {
		ThemeManager2 manager = ThemeManager2.getInstance();
		this.onChangeTheme(manager.getThemeName());
	}

	@Override
	public final void onChangeTheme(String theme) {
		dataBinder.onChangeTheme(theme);
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}

	public void setDataSource(T data) {
		this.mDataItem = data;

		this.onApplyData();

		this.onBindListener();

		this.applyCurrentTheme();
	}

	/**
	 * 支援黑夜模式下的刷新
	 */
	public void notifyDataSetChanged() {
		// Unlike setDataSource, this keeps mDataItem and skips onBindListener, so only onApplyData
		// and the theme pass run again.
		this.onApplyData();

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
