/*
 * A SeekBar whose progress, max, click and change listeners, background and visibility can be
 * bound to keys of a data context. Keys come from the DataContext XML attributes in the attribute
 * constructors or from setBindingValue; each binding that the binder accepts resets its property
 * to a neutral value. setDataContext then hands the context to the binder and, for each bound
 * property, applies the resolved value or a default. Max is applied before progress, and the
 * binder must exist before attributes are read, which is why each constructor initializes it
 * first.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

/**
 * 可绑定数据上下文的 {@link SeekBar} 组件
 */
public class MSeekBar extends SeekBar implements DataContextHolder, DataBindable {
    /** 数据绑定 */
    public DataBinder binder;

    /**
     * No attributes are read here, so bindings can only come from setBindingValue.
     */
    public MSeekBar(Context context) {
        super(context);
        initBinder(context);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyStyledAttributes(attrs, 0);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyStyledAttributes(attrs, defStyle);
    }

    /**
     * Reads six DataContext attributes; for each key the binder accepts, the matching property is
     * cleared until a data context supplies a value.
     */
    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        String bindKey;

        bindKey = array.getString(R.styleable.DataContext_binding_value);
        // A null key from a missing attribute is passed to bind as is; only a successful bind
        // triggers the reset.
        if (binder.bind(R.styleable.DataContext_binding_value, bindKey)) {
            setProgress(0);
        }

        bindKey = array.getString(R.styleable.DataContext_binding_maxval);
        if (binder.bind(R.styleable.DataContext_binding_maxval, bindKey)) {
            setMax(0);
        }

        bindKey = array.getString(R.styleable.DataContext_binding_onclick);
        if (binder.bind(R.styleable.DataContext_binding_onclick, bindKey)) {
            setOnClickListener(null);
        }

        bindKey = array.getString(R.styleable.DataContext_binding_onchanged);
        if (binder.bind(R.styleable.DataContext_binding_onchanged, bindKey)) {
            setOnSeekBarChangeListener(null);
        }

        bindKey = array.getString(R.styleable.DataContext_binding_background);
        if (binder.bind(R.styleable.DataContext_binding_background, bindKey)) {
            setBackgroundResource(0);
        }

        bindKey = array.getString(R.styleable.DataContext_binding_visibility);
        // Visibility gets no reset here, so the view keeps its XML visibility until a context is
        // set.
        binder.bind(R.styleable.DataContext_binding_visibility, bindKey);

        // The TypedArray must be recycled after use, and nothing reads it past this point.
        array.recycle();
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

    /**
     * Each bound property falls back to a default when its value is null or of the wrong type: 0
     * for max, progress and background, null for listeners, and VISIBLE for visibility.
     */
    @Override
    public void setDataContext(Object context) {
        binder.setDataContext(context);

        try {
            // Max is applied before progress, so progress is clamped against the new max. With max
            // 100, a bound progress of 150 and a bound max of 200, progress becomes 150.
            if (binder.hasBinding(R.styleable.DataContext_binding_maxval)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_maxval);
                // Only a boxed Integer is accepted, so a Long or String value resets max to 0.
                if (val != null && val instanceof Integer) {
                    setMax((Integer)val);
                }
                else {
                    setMax(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_value)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_value);
                if (val != null && val instanceof Integer) {
                    setProgress((Integer)val);
                }
                else {
                    setProgress(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (val != null && val instanceof OnClickListener) {
                    setOnClickListener((OnClickListener)val);
                }
                else {
                    setOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (val != null && val instanceof OnSeekBarChangeListener) {
                    setOnSeekBarChangeListener((OnSeekBarChangeListener)val);
                }
                else {
                    setOnSeekBarChangeListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (val != null && val instanceof Integer) {
                    // A bound Integer goes through ThemeHelper rather than setBackgroundResource,
                    // while the fallback clears the background with resource 0.
                    ThemeHelper.setViewBackgroundTheme(this, (Integer)val);
                }
                else {
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object val = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (val != null && val instanceof Integer) {
                    // The Integer is passed straight to setVisibility, so it must be one of View's
                    // visibility constants.
                    setVisibility((Integer) val);
                }
                else {
                    setVisibility(View.VISIBLE);
                }
            }
        }
        catch(Exception e) {
            // One failing binding ends the whole pass, leaving the properties after it as they
            // were.
            e.printStackTrace();
        }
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
