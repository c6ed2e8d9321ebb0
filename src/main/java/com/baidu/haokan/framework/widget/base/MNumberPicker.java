/*
 * A NumberPicker whose value, click listener, background and visibility can come from binding
 * expressions evaluated by a DataBinder. Each constructor first creates and initialises the
 * binder. The attribute-taking constructors then register the expressions found in the DataContext
 * styleable. setDataContext gives the binder a new context, reads each registered expression and
 * applies the result to the picker, using a neutral default when the result is null or of the
 * wrong type. The binder is released when the view leaves the window, and the fragment accessors
 * only pass through to it.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MNumberPicker extends NumberPicker implements DataContextHolder, DataBindable {
    /**
     * Assigned in every constructor before any attribute is read, and shared by all binding,
     * context and fragment calls below.
     */
    public DataBinder dataBinder;

    /**
     * This constructor reads no XML attributes, so bindings can only be added later through
     * setBindingValue.
     */
    public MNumberPicker(Context context) {
        super(context);
        initDataBinder(context);
    }

    public MNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
        loadBindingAttributes(attrs, 0);
    }

    public MNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataBinder(context);
        loadBindingAttributes(attrs, defStyleAttr);
    }

    /**
     * Must run before loadBindingAttributes, which calls setBinding on the binder created here.
     */
    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    /**
     * Any property whose setBinding call returns true is reset to a neutral state (value 0, no
     * click listener, no background) until setDataContext supplies the bound result; visibility is
     * registered without a reset.
     */
    public void loadBindingAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = this.getContext().obtainStyledAttributes(
                attrs,
                R.styleable.DataContext,
                defStyle, 0);

        // getString yields null when the attribute is absent from the XML.
        String databind_value = a.getString(R.styleable.DataContext_binding_value);

        if (dataBinder.setBinding(R.styleable.DataContext_binding_value, databind_value)) {
            setValue(0);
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

        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the framework detach logic runs.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    /**
     * Registering an expression applies nothing right away; the picker only changes on the next
     * setDataContext call.
     */
    public void setBindingValue(int typedArrayAttr, String dataBindExpr) {
        dataBinder.setBinding(typedArrayAttr, dataBindExpr);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The context is stored first, so the expressions read below see the new context rather
        // than the previous one.
        dataBinder.setDataContext(dataContext);
        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_value)) {
                Object value = dataBinder.getBindingValue(R.styleable.DataContext_binding_value);
                // Any non-Integer result, such as a String "5", falls back to 0 rather than being
                // converted.
                if (value != null && (value instanceof Integer)) {
                    setValue((Integer) value);
                } else {
                    setValue(0);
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
                    // The Integer is passed straight to setVisibility, so it must be one of the
                    // View visibility constants.
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // An exception ends the remaining steps, so properties after the failing one keep
            // their previous state; the error is printed and not rethrown.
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
