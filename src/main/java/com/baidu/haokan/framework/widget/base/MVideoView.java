/*
 * A VideoView that owns a DataBinder, so it can hold a data context and a fragment in the same way
 * as the other bindable widgets. It reads no binding attributes from XML. Its setDataContext only
 * hands the context to the binder and applies nothing to the video view. The binder is built in
 * every constructor and released when the view is detached.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MVideoView extends VideoView implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MVideoView(Context context) {
        super(context);
        initBinder(context);
    }

    public MVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.initialize();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bindAttribute(key, value);
    }

    @Override
    public void setDataContext(Object context) {
        // Only the binder receives the context, and no bound value is read back onto the view
        // here.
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
