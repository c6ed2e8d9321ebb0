/*
 * Adds data binding to WebView: every binding call is forwarded to a DataBinder that each
 * constructor builds and that is released on detach. The class also answers VerticalViewPager's
 * scroll check from the page's own vertical scroll position.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.widget.viewpager.VerticalViewPager;

public class MWebView extends WebView implements DataContextHolder, DataBindable, VerticalViewPager.ScrollChecker {

	public DataBinder binder;

	public MWebView(Context context) {
		super(context);
		initBinder(context);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBinder(context);
	}

	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBinder(context);
	}

	public void initBinder(Context context) {
		binder = new DataBinder(context, this);
		binder.init();
	}

	@Override
	public void onDetachedFromWindow() {
		binder.release();
		super.onDetachedFromWindow();
	}

	public void setBindingValue(int attrID, String itemID) {
		binder.setBindingValue(attrID, itemID);
	}

	@Override
	public void setDataContext(Object dataContext) {
		binder.setDataContext(dataContext);
	}

	public Object getDataContext() {
		return binder.getDataContext();
	}

	@Override
	public void setFragment(BaseFragment2 fragment) {
		binder.setFragment(fragment);
	}

	public BaseFragment2 getFragment() {
		return binder.getFragment();
	}

	/**
	 * range is how far the content can scroll, and 0 means it fits, so neither direction can
	 * scroll. A negative direction asks about scrolling up; any other value, including 0, asks
	 * about scrolling down. Example: a scroll range of 1000 and an extent of 400 give a range of
	 * 600. At offset 599, a downward check returns false because 599 < 599 fails, so the last
	 * pixel counts as the bottom.
	 */
	@Override
	public boolean canScrollInDirection(int direction) {
		int offset = computeVerticalScrollOffset();
		int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}

	// Swallows any error thrown by the platform implementation.
	@Override
	public void setOverScrollMode(int mode) {
		try {
			super.setOverScrollMode(mode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
