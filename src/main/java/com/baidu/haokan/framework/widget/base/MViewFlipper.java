/*
 * Wraps the platform ViewFlipper for data binding: both constructors create a DataBinder tied to
 * this view, and every binding, data-context and fragment call is forwarded to it. The getters
 * return whatever the binder holds from the last matching setter.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MViewFlipper extends ViewFlipper implements DataContextHolder, DataBindable {
	public DataBinder binder;

	public MViewFlipper(Context context) {
		super(context);
		initBinder(context);
	}

	public MViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBinder(context);
	}
	/**
	 * Runs from each constructor after super, so binder is set once construction ends. Calling it
	 * again replaces binder with a new, initialised one.
	 */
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
}
