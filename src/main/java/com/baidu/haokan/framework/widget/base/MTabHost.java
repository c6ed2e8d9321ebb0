/*
 * Adds data binding to the platform TabHost. Both constructors create a DataBinder for this view
 * and initialize it. Binding expressions, the data context and the fragment are all delegated to
 * that binder, and the binder is released when the view is detached from its window.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MTabHost extends TabHost implements DataContextHolder, DataBindable {

    public DataBinder binder;

    // constructor def
    public MTabHost(Context context) {
        super(context);
        init(context);
    }

    public MTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after super in each of the two constructors, so the binder is set before any other
     * member can use it.
     */
    public void init(Context context) {
        this.binder = new DataBinder(context, this);
        this.binder.initialize();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the superclass detach runs. Because only the constructors
        // call init, a reattached tab host keeps the released binder.
        this.binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attr, String expression) {
        binder.setBindingValue(attr, expression);
    }

    // ****************************** DataBinder sync ******************************

    @Override
    public void setDataContext(Object dataContext) {
        binder.setDataContext(dataContext);
    }

    public Object getDataContext() {
        return this.binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
