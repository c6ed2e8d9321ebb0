/*
 * Gives the platform two-line list item a data binder so it can hold a data context and a
 * fragment. No binding attributes are read, so bindings exist only if they are added through
 * setBindingValue. setDataContext just hands the context to the binder and changes none of the
 * item's own views.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TwoLineListItem;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

@Deprecated
public class MTwoLineListItem extends TwoLineListItem implements DataContextHolder, DataBindable {

    /**
     * Created in all three constructors before anything else uses it.
     */
    public DataBinder binder;

    public MTwoLineListItem(Context context) {
        super(context);
        initBinder(context);
    }

    public MTwoLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MTwoLineListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the superclass handles the detach.
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bind(key, value);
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
