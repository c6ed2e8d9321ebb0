/*
 * A QuickContactBadge that holds a DataBinder only for its data context and fragment; it reads no
 * binding attributes and applies no bound property. Its constructors create and initialise the
 * binder, and detaching from the window releases it.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MQuickContactBadge extends QuickContactBadge implements DataContextHolder, DataBindable {
    public DataBinder dataBinder;

    public MQuickContactBadge(Context context) {
        super(context);
        initDataBinder(context);
    }

    /**
     * Unlike the other bound widgets, no XML binding attributes are read, even when attrs are
     * given.
     */
    public MQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
    }

    public MQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDataBinder(context);
    }

    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    /**
     * An expression stored here is never read back by this class.
     */
    public void setBindingValue(int typedArrayAttr, String dataBindExpr) {
        dataBinder.setBinding(typedArrayAttr, dataBindExpr);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Only stores the context in the binder; no view property changes here.
        dataBinder.setDataContext(dataContext);
    }

    public Object getDataContext() {
        return dataBinder.getDataContext();
    }


    @Override
    public void setFragment(BaseFragment2 fragment) {
        dataBinder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return dataBinder.getFragment();
    }
}
