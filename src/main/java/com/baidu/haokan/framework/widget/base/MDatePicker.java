/*
 * Date picker whose click listener, background and visibility can be driven by a DataBinder
 * instead of fixed values. Binding expressions are read from the DataContext styleable when the
 * view is inflated from XML, or added later through setBindingValue. setDataContext hands a new
 * data object to the binder and then pushes each bound value onto the view. The binder is attached
 * during construction and detached when the view leaves its window, and the data context and
 * fragment live in the binder rather than in the view.
 */
package com.baidu.haokan.framework.widget.base;

import android.view.View;
import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MDatePicker extends DatePicker implements DataContextHolder, DataBindable {
    
    /**
     * Holds the bindings, data context and fragment; created and attached by initBinder in every
     * constructor, so it is non-null once construction finishes.
     */
    public DataBinder bindingHelper;
    
    public MDatePicker(Context context) {
        super(context);
        initBinder(context);
    }
    
    public MDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }
    
    public MDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyAttributes(attrs, defStyleAttr);
    }
    
    /**
     * Runs in each constructor before applyAttributes, which needs the binder to exist.
     */
    public void initBinder(Context context) {
        (bindingHelper = new DataBinder(context, this)).attach();
    }
    
    /**
     * Passing defStyleAttr lets styled defaults supply bindings too. When addBinding returns true,
     * the static value from XML is cleared so only the bound value decides that property once a
     * data context arrives.
     */
    public void applyAttributes(AttributeSet attrs, final int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        final String onClickBinding = a.getString(R.styleable.DataContext_binding_onclick);
        if (bindingHelper.addBinding(R.styleable.DataContext_binding_onclick, onClickBinding)) {
            setOnClickListener(null);
        }
        final String bgBinding = a.getString(R.styleable.DataContext_binding_background);
        if (bindingHelper.addBinding(R.styleable.DataContext_binding_background, bgBinding)) {
            setBackgroundResource(0);
        }
        final String visibileBinding = a.getString(R.styleable.DataContext_binding_visibility);
        bindingHelper.addBinding(R.styleable.DataContext_binding_visibility, visibileBinding);
        // Returns the TypedArray to the pool; no attribute may be read from it after this.
        a.recycle();
    }
    
    @Override
    public void onDetachedFromWindow() {
        bindingHelper.detach();
        super.onDetachedFromWindow();
    }
    
    public void setBindingValue(int attr, String name) {
        bindingHelper.addBinding(attr, name);
    }
    
    @Override
    public void setDataContext(Object dataContext) {
        // Updated first so the getBindingValue calls below read from the new data context.
        bindingHelper.setDataContext(dataContext);
        
        // Only properties with a registered binding are touched, and a missing or wrong-typed
        // value resets that property to a default (no listener, no background, VISIBLE). An
        // exception in any step is printed and the steps after it are skipped.
        try {
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_onclick)) {
                final Object onclickObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (onclickObj != null && onclickObj instanceof OnClickListener) {
                    final OnClickListener onClickListener = (OnClickListener)onclickObj;
                    setOnClickListener(onClickListener);
                } else {
                    setOnClickListener(null);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_background)) {
                final Object bgObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_background);
                if (bgObj != null && bgObj instanceof Integer) {
                    // The Integer goes to ThemeHelper instead of being applied to the view
                    // directly.
                    ThemeHelper.setViewBackgroundTheme(this, (int)bgObj);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_visibility)) {

                final Object visObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_visibility);

                if (visObj != null && visObj instanceof Integer) {
                    // The Integer goes straight to setVisibility, so a bound View.GONE (8) hides
                    // the picker.
                    setVisibility((Integer) visObj);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception re) {
            re.printStackTrace();
        }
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
