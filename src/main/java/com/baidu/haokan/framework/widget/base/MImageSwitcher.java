/*
 * An image switcher that gives all data-binding state to a DataBinder created in each of its two
 * constructors. The data context, fragment and binding keys are stored and read there.
 * setDataContext applies nothing to the switcher itself.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MImageSwitcher extends ImageSwitcher implements DataContextHolder, DataBindable {

	public DataBinder dataBinder = null;

	public MImageSwitcher(Context context) {
		super(context);
		this.initDataBinder(context);
	}

	public MImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDataBinder(context);
	}

	public void initDataBinder(Context context) {
		this.dataBinder = new DataBinder(context, this);
		this.dataBinder.init();
	}

	@Override
	public void onDetachedFromWindow() {
		// The binder is released before the superclass handles the detach. It is never rebuilt
		// here.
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
