/*
 * A TextSwitcher that keeps its data context and fragment in a DataBinder. Unlike its table
 * counterparts, it reads no binding attributes, and setDataContext only forwards the context
 * without changing the view.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MTextSwitcher extends TextSwitcher implements DataContextHolder, DataBindable {

    public DataBinder binder;

    public MTextSwitcher(Context context) {
        super(context);
        initBinder(context);
    }

    public MTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes reach only the superclass; no bindings are registered from XML.
        initBinder(context);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is unbound before the superclass detach runs.
        binder.unbind();
        super.onDetachedFromWindow();
    }

    /**
     * Bindings added here are held by the binder; no method in this class applies their results to
     * this view.
     */
    public void setBindingValue(int attr, String value) {
        binder.applyAttribute(attr, value);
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
