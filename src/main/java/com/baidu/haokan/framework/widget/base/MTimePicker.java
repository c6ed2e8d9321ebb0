/*
 * Wraps the platform time picker so that its click listener, background and visibility can be
 * driven from a data context. Each constructor creates the binder first, then the attribute
 * constructors read binding expressions from the DataContext styleable. Later, setDataContext
 * passes the context to the binder and applies each bound value to the view. Detaching from the
 * window releases the binder, and the fragment and context accessors delegate to that same binder.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MTimePicker extends TimePicker implements DataContextHolder, DataBindable {

    /**
     * Assigned in every constructor before any attribute is read, so applyAttributes and each
     * delegating method can use it without a null check.
     */
    public DataBinder binder;

    /**
     * With no attribute set, no binding is read from XML; bindings can still be added later
     * through setBindingValue.
     */
    public MTimePicker(Context context) {
        super(context);
        initBinder(context);
    }

    public MTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyAttributes(attrs, defStyleAttr);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through so that bindings declared in a style are found as well as
        // those in the layout; the array must be recycled once all reads are done.
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String onclickBind = type.getString(R.styleable.DataContext_binding_onclick);
        // When bind returns true for an expression, the static value is cleared, so no listener or
        // background is in place until setDataContext supplies the bound one.
        if (binder.bind(R.styleable.DataContext_binding_onclick, onclickBind)) {
            setOnClickListener(null);
        }
        String backgroundBind = type.getString(R.styleable.DataContext_binding_background);
        if (binder.bind(R.styleable.DataContext_binding_background, backgroundBind)) {
            setBackgroundResource(0);
        }
        String visibilityBind = type.getString(R.styleable.DataContext_binding_visibility);
        // Visibility gets no placeholder reset, so the view keeps its current visibility until a
        // context is set.
        binder.bind(R.styleable.DataContext_binding_visibility, visibilityBind);
        type.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bind(key, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The context is stored first so that getBindingValue evaluates against it. A null or
        // wrongly typed value falls back to a default: no click listener, background resource 0,
        // or VISIBLE. An exception is printed and skips the remaining steps, so a failure in the
        // click step leaves background and visibility as they were.
        binder.setDataContext(dataContext);
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null && clickListener instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener) clickListener);
                } else {
                    setOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                // instanceof already rejects null, so any non-Integer value, such as a String,
                // clears the background instead of theming it.
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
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
