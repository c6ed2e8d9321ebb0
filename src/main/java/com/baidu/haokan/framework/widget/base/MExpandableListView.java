/*
 * Wraps the platform ExpandableListView so that it carries a DataBinder, which is built in every
 * constructor and released when the view detaches. Binding, data context and fragment calls go
 * straight to that binder. No binding attributes are read from layout XML, so bindings arrive only
 * through setBindingValue.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MExpandableListView extends ExpandableListView implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MExpandableListView(Context context) {
        super(context);
        initBinder(context);
    }

    public MExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    /**
     * Runs from each constructor right after super, so binder is set before any other method here
     * can use it.
     */
    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the superclass detach runs. An IllegalArgumentException
        // from that detach is printed and swallowed, so it does not escape after release has
        // already happened.
        this.binder.release();
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setBindingValue(int attr, String name) {
        binder.addBinding(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext) {
        binder.setDataContext(dataContext);
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment2) {
        binder.setFragment(fragment2);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
