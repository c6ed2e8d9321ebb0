/*
 * A SearchView that holds a data context and fragment through a DataBinder. The binder is built in
 * each constructor and released on detach, and binding and context calls are only forwarded to it,
 * so no bound value is applied to the view here.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MSearchView extends SearchView implements DataContextHolder, DataBindable {
    /** 数据绑定 */
    public DataBinder binder;

    public MSearchView(Context context) {
        super(context);
        initBinder(context);
    }

    public MSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int bindingOff, String key) {
        binder.bind(bindingOff, key);
    }

    @Override
    public void setDataContext(Object context) {
        binder.setDataContext(context);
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
