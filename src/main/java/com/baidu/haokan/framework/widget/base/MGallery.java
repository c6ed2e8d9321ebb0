/*
 * Gives the platform Gallery a DataBinder, built in each constructor and released on detach, and
 * routes binding, data context and fragment calls to it. No layout attributes are read, and
 * setDataContext applies nothing to the view itself; it only forwards the context to the binder.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MGallery extends Gallery implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MGallery(Context context) {
        super(context);
        initBinder(context);
    }

    public MGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        this.binder.release();
        super.onDetachedFromWindow();
    }

    /**
     * The boolean from addBinding is ignored here, so nothing on the view is reset when a binding
     * is added.
     */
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
