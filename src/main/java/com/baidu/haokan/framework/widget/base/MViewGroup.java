/*
 * Abstract base for layout containers that adds data binding to ViewGroup. Each constructor makes
 * a DataBinder. When XML attributes are given, the binding_onclick, binding_background and
 * binding_visibility strings from the DataContext styleable are registered with it. setDataContext
 * then passes the new context to the binder and applies the three bound values to the view as
 * click listener, themed background and visibility. The binder is released on detach.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public abstract class MViewGroup extends ViewGroup implements DataContextHolder, DataBindable {

	public DataBinder binder;

	public MViewGroup(Context context) {
		super(context);
		initBinder(context);
	}
	public MViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBinder(context);
		applyStyledAttributes(attrs, 0);
	}

	public MViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBinder(context);
		applyStyledAttributes(attrs, defStyle);
	}

	public void initBinder(Context context) {
		binder = new DataBinder(context, this);
		binder.init();
	}

	/**
	 * Registers each of the three XML binding strings with the binder. When the binder accepts
	 * onclick or background, any listener or background already on the view is cleared, so nothing
	 * appears until setDataContext supplies the bound value. A visibility binding leaves the
	 * current visibility as it is. The TypedArray is recycled at the end, as the platform
	 * requires.
	 */
	public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
		final String onclick = a.getString(R.styleable.DataContext_binding_onclick);
		if (binder.setBindingValue(R.styleable.DataContext_binding_onclick, onclick)) {
			setOnClickListener(null);
		}

		final String backgroundResId = a.getString(R.styleable.DataContext_binding_background);
		if (binder.setBindingValue(R.styleable.DataContext_binding_background, backgroundResId)) {
			setBackgroundResource(0);
		}

		final String visibility = a.getString(R.styleable.DataContext_binding_visibility);
		binder.setBindingValue(R.styleable.DataContext_binding_visibility, visibility);
		a.recycle();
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
		// A binding is re-applied only if one was registered. A null value or one of the wrong
		// type falls back to no listener, background resource 0 or VISIBLE. One try covers all
		// three steps, so an exception in an earlier step skips the later ones and is only
		// printed.
		try {
			if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
				Object object = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
				if (object != null && object instanceof OnClickListener) {
					OnClickListener onclick = (OnClickListener) object;
					setOnClickListener(onclick);
				} else {
					setOnClickListener(null);
				}
			}
			if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
				Object object = binder.getBindingValue(R.styleable.DataContext_binding_background);
				if (object != null && object instanceof Integer) {
					Integer resId = (Integer) object;
					ThemeHelper.setViewBackgroundTheme(this, resId);
				} else {
					setBackgroundResource(0);
				}
			}

			if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
				Object object = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
				if (object != null && object instanceof Integer) {
					Integer value = (Integer) object;
					setVisibility(value);
				} else {
					setVisibility(VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
