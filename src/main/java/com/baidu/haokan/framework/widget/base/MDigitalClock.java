/*
 * Deprecated digital clock that only holds a DataBinder: it stores a data context and fragment for
 * bindings added through setBindingValue but applies no bound values to the view itself. The
 * binder is attached on construction, detached when the clock leaves a window and attached again
 * when it returns.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

@Deprecated
public class MDigitalClock extends DigitalClock implements DataContextHolder, DataBindable {
    
    
    public DataBinder bindingHelper;
    
    /**
     * Set on detach so onAttachedToWindow reattaches only after a real detach; the first attach
     * after construction is skipped because initBinder has already attached.
     */
    private boolean binderDetached;
    
    
    public MDigitalClock(Context context) {
        super(context);
        initBinder(context);
    }
    
    public MDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }
    
    public void initBinder(Context context) {
        (bindingHelper = new DataBinder(context, this)).attach();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binderDetached) {
            binderDetached = false;
            bindingHelper.attach();
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        // The binder is attached again when a clock is added back to a window.
        bindingHelper.detach();
        binderDetached = true;
        super.onDetachedFromWindow();
    }
    
    public void setBindingValue(int attr, String name) {
        bindingHelper.addBinding(attr, name);
    }
    
    @Override
    public void setDataContext(Object dataContext) {
        bindingHelper.setDataContext(dataContext);
    }
    
    public Object getDataContext() {
        return bindingHelper.getDataContext();
    }
    
    @Override
    public void setFragment(BaseFragment2 fragment) {
        bindingHelper.setFragment(fragment);
    }
    
    public BaseFragment2 getFragment() {
        return bindingHelper.getFragment();
    }
}
