/*
 * A ProgressBar whose progress, maximum, click listener, background and visibility can come from
 * binding expressions held by a DataBinder. The constructors create and initialise the binder, and
 * the attribute-taking constructors register expressions from the DataContext styleable.
 * setDataContext passes the context to the binder, then applies each bound result in a fixed
 * order: max first, then progress, then the other properties. A null or mistyped result falls back
 * to a neutral default. The binder is released on detach, and the fragment accessors pass through
 * to it.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MProgressBar extends ProgressBar implements DataContextHolder, DataBindable {
    /**
     * Assigned in every constructor before attributes are loaded; every binding, context and
     * fragment call goes through it.
     */
    public DataBinder dataBinder;

    /**
     * No attributes are read here, so any expression must be added through setBindingValue.
     */
    public MProgressBar(Context context) {
        super(context);
        initDataBinder(context);
    }

    public MProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
        loadBindingAttributes(attrs, 0);
    }

    public MProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataBinder(context);
        loadBindingAttributes(attrs, defStyleAttr);
    }

    /**
     * Has to precede loadBindingAttributes, which registers expressions on this binder.
     */
    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    /**
     * Reads five binding attributes. Each bound property except visibility is reset when
     * setBinding returns true, so the bar shows progress 0 on a max of 0 until a data context
     * arrives.
     */
    public void loadBindingAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = this.getContext().obtainStyledAttributes(
                attrs,
                R.styleable.DataContext,
                defStyle, 0);

        String databind_value = a.getString(R.styleable.DataContext_binding_value);

        if (dataBinder.setBinding(R.styleable.DataContext_binding_value, databind_value)) {
            // Progress is reset before max, so the later setMax(0) has nothing left to clamp.
            setProgress(0);
        }

        String databind_maxval = a.getString(R.styleable.DataContext_binding_maxval);

        if (dataBinder.setBinding(R.styleable.DataContext_binding_maxval, databind_maxval)) {
            setMax(0);
        }

        String databind_onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_onclick, databind_onclick)) {
            this.setOnClickListener(null);
        }

        String databind_background = a.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_background, databind_background)) {
            this.setBackgroundResource(0);
        }

        String databind_visibility = a.getString(R.styleable.DataContext_binding_visibility);
        dataBinder.setBinding(R.styleable.DataContext_binding_visibility, databind_visibility);

        // The TypedArray is returned to the pool and must not be used after this call.
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released first, then the ProgressBar's own detach handling runs.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    /**
     * The new expression takes effect only when setDataContext is next called.
     */
    public void setBindingValue(int typedArrayAttr, String dataBindExpr) {
        dataBinder.setBinding(typedArrayAttr, dataBindExpr);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The context is stored before any expression is read, so every result below is taken from
        // this context.
        dataBinder.setDataContext(dataContext);
        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_maxval)) {
                Object value = dataBinder.getBindingValue(R.styleable.DataContext_binding_maxval);
                if (value != null && (value instanceof Integer)) {
                    setMax((Integer) value);
                } else {
                    // A missing or non-Integer max gives 0, and with max at 0 any bound progress,
                    // for example 150, is then clamped to 0.
                    setMax(0);
                }
            }

            // Max is applied before progress, as ProgressBar clamps progress to the max in force
            // at that moment: a bound progress of 150 with a bound max of 200 stays 150.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_value)) {
                Object value = dataBinder.getBindingValue(R.styleable.DataContext_binding_value);
                if (value != null && (value instanceof Integer)) {
                    setProgress((Integer) value);
                } else {
                    // A non-Integer progress result is not converted; it resets the bar to 0.
                    setProgress(0);
                }
            }

            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object onclick = dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (onclick != null && (onclick instanceof OnClickListener)) {
                    this.setOnClickListener((OnClickListener) onclick);
                } else {
                    this.setOnClickListener(null);
                }
            }

            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && (background instanceof Integer)) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    this.setBackgroundResource(0);
                }
            }

            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && (visibility instanceof Integer)) {
                    // The Integer goes directly to setVisibility, so the expression must produce a
                    // View visibility constant.
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure stops the steps that follow, leaving those properties as they were; the
            // trace is printed and the exception is swallowed.
            e.printStackTrace();
        }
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
