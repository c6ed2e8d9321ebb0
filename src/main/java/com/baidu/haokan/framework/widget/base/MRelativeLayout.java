/*
 * A RelativeLayout whose click listener, background and visibility can be bound to expressions and
 * filled from a data context, with helpers that show a toast. During inflation, XML binding
 * expressions are handed to a DataBinder. setDataContext gives the context to the binder, then
 * applies each bound value, or a default when the value is null or of the wrong type. Each
 * constructor builds and attaches the binder, and the binder is detached when the view leaves the
 * window.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.MToast;

/**
 * Function: 支持DataContext绑定的RelativeLayout
 */
public class MRelativeLayout extends RelativeLayout implements DataContextHolder, DataBindable {

    /**
     * Set in every constructor; all binding methods delegate to it.
     */
    public DataBinder dataBinder;

    public MRelativeLayout(Context context) {
        super(context);
        initDataBinder(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The binder must be created first because applyStyledAttributes calls it right away.
        initDataBinder(context);
        applyStyledAttributes(attrs, 0);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDataBinder(context);
        applyStyledAttributes(attrs, defStyle);
    }

    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.attach();
    }

    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String exp = a.getString(R.styleable.DataContext_binding_onclick);
        // When the click expression is accepted, any listener is cleared until the context
        // provides one. The background that follows gets the same treatment with resource 0.
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_onclick, exp)) {
            setOnClickListener(null);
        }

        exp = a.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_background, exp)) {
            setBackgroundResource(0);
        }

        exp = a.getString(R.styleable.DataContext_binding_visibility);
        // No reset follows, so visibility keeps its XML value until setDataContext runs.
        dataBinder.applyBinding(R.styleable.DataContext_binding_visibility, exp);
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        dataBinder.detach();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String exp) {
        dataBinder.applyBinding(key, exp);
    }

    @Override
    public void setDataContext(Object context) {
        dataBinder.setDataContext(context);
        // Exceptions are printed and swallowed, so a failure skips the remaining properties but
        // never reaches the caller.
        try {
            if (dataBinder.hasValue(R.styleable.DataContext_binding_onclick)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_onclick);
                // A value that is not an OnClickListener, including null, removes the click
                // listener.
                if (value != null && value instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) value);
                } else {
                    setOnClickListener(null);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_background)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_background);
                if (value != null && value instanceof Integer) {
                    // An Integer goes to ThemeHelper as the background; any other value clears it
                    // with resource 0.
                    ThemeHelper.setViewBackgroundTheme(this, (int) value);
                } else {
                    setBackgroundResource(0);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_visibility)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_visibility);
                if (value != null && value instanceof Integer) {
                    setVisibility((int) value);
                } else {
                    // A missing or non-Integer visibility value falls back to VISIBLE.
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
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

    public void showToastMessage(String msg) {
        // This is the short form of the two-argument overload. Both end in MToast and pass only
        // the message and duration, nothing from this layout.
        showToastMessage(msg, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(String msg, int duration) {
        MToast.showToastMessage(msg, duration);
    }
}
