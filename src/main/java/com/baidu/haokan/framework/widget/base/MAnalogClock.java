/*
 * Makes the platform AnalogClock take part in data binding without applying any bound value to
 * itself. Each constructor creates a DataBinder for this view and calls attach on it.
 * onDetachedFromWindow calls detach before the superclass handler. Binding expressions, the data
 * context and the owning fragment are all forwarded to that one binder, and the getters read them
 * back from it.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AnalogClock;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MAnalogClock extends AnalogClock implements DataContextHolder, DataBindable {

    public DataBinder binder;

    public MAnalogClock(Context context) {
        super(context);
        initBinder(context);
    }

    public MAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    /**
     * Runs from every constructor, so binder is never null once construction finishes.
     */
    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.detach();
        super.onDetachedFromWindow();
    }

    /**
     * The boolean that addBinding returns is ignored, so registering here clears nothing on the
     * view.
     */
    public void setBindingValue(int type, String value) {
        binder.addBinding(type, value);

    }

    @Override
    public void setDataContext(Object dataCotnext) {
        binder.setDataContext(dataCotnext);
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
