/*
 * A horizontal scroll view that keeps all of its data-binding state in a DataBinder built by every
 * constructor. The data context, fragment and binding keys are stored and read through that
 * binder. This view never applies bound values to itself. The binder is released when the view
 * leaves the window.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MHorizontalScrollView extends HorizontalScrollView implements DataContextHolder, DataBindable {

	public DataBinder dataBinder = null;

	public MHorizontalScrollView(Context context) {
		super(context);
		this.initDataBinder(context);
	}

	public MHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDataBinder(context);
	}

	public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initDataBinder(context);
	}

	/**
	 * Creates a fresh binder tied to this view and initialises it. Within this class it is called
	 * only from the constructors.
	 */
	public void initDataBinder(Context context) {
		this.dataBinder = new DataBinder(context, this);
		this.dataBinder.init();
	}

	@Override
	public void onDetachedFromWindow() {
		// Every detach releases the binder. Nothing here creates a new one, so a later re-attach
		// keeps the released instance.
		this.dataBinder.release();
		super.onDetachedFromWindow();
	}

	public void setBindingValue(int index, String value) {
		this.dataBinder.setBinding(index, value);
	}

	@Override
	public void setDataContext(Object data) {
		this.dataBinder.setDataContext(data);
	}

	public Object getDataContext() {
		return this.dataBinder.getDataContext();
	}
	
	@Override
	public void setFragment(BaseFragment2 fragment) {
		this.dataBinder.setFragment(fragment);
	}

	public BaseFragment2 getFragment() {
		return this.dataBinder.getFragment();
	}

}
