/*
 * A radio group whose click and check-change listeners, background and visibility can be bound to
 * expressions on a data context, set up like MRadioButton but without checked-state or foreground
 * bindings. The constructors create the DataBinder and register the binding strings from XML,
 * resetting bound listeners and the background. setDataContext gives the context to the binder and
 * copies each bound value onto the group, and detaching releases the binder.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MRadioGroup extends RadioGroup implements DataContextHolder, DataBindable {

    /**
     * Created in both constructors through initBinder, so it is non-null for every other method.
     */
    public DataBinder dataBinder;

    public MRadioGroup(Context context) {
        super(context);
        // Built in code, so no bindings exist until setBindingValue registers them.
        initBinder(context);
    }

    public MRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs);
    }

    public void initBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    // Registers the binding expressions declared in XML and resets the bound properties.
    public void applyAttributes(AttributeSet attrs) {
        // Unlike MRadioButton, no default style attribute is passed, so binding strings come only
        // from the given attributes and the theme.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext);
        String onClick = ta.getString(R.styleable.DataContext_binding_onclick);
        // The reset runs only when bind reports success, so a missing attribute leaves the XML
        // listener in place.
        if (dataBinder.bind(R.styleable.DataContext_binding_onclick, onClick)) {
            setOnClickListener(null);
        }
        String onChanged = ta.getString(R.styleable.DataContext_binding_onchanged);
        if (dataBinder.bind(R.styleable.DataContext_binding_onchanged, onChanged)) {
            setOnCheckedChangeListener(null);
        }
        String background = ta.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.bind(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        String visibility = ta.getString(R.styleable.DataContext_binding_visibility);
        // Visibility is registered without a reset, so the group stays as laid out until
        // setDataContext runs.
        dataBinder.bind(R.styleable.DataContext_binding_visibility, visibility);
        ta.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released on every detach, and initBinder runs only in the constructors.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int field, String value) {
        // Registers a binding for a styleable index without resetting the property. The group
        // applies it on the next setDataContext call.
        dataBinder.bind(field, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The binder holds the new context before any bound value is fetched below.
        dataBinder.setDataContext(dataContext);
        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object click = dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (click != null && click instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) click);
                } else {
                    setOnClickListener(null);
                }
            }
            // A null or non-listener value clears any previously set listener instead of keeping
            // it.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object changed = dataBinder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (changed != null && changed instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) changed);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is handed to the theme helper. Anything else clears the background to
                // resource 0.
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }
            // A null or non-Integer value falls back to VISIBLE. For example, a bound Integer
            // equal to View.INVISIBLE hides the group.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception from any step skips the steps after it, and the earlier ones stay
            // applied.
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
        // Returns the fragment the binder was given in setFragment.
        return dataBinder.getFragment();
    }

}
