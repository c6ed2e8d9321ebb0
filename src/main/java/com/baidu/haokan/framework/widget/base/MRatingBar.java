/*
 * A RatingBar whose rating, star count, step size, click and change listeners, background and
 * visibility can be bound to expressions and filled from a data context. At inflation, expressions
 * are read from the XML attributes and registered with a DataBinder. setDataContext then gives the
 * binder the context, reads each bound value and applies it, or falls back to a default when the
 * value is null or of the wrong type. Each constructor creates and attaches the binder before it
 * reads any attribute, and the binder is detached when the view leaves the window.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

/**
 * Function: 支持DataContext绑定的RatingBar
 */
public class MRatingBar extends RatingBar implements DataContextHolder, DataBindable {
    /**
     * Each constructor sets this through initDataBinder, and every other method here delegates to
     * it, so it must exist before they run.
     */
    public DataBinder dataBinder;

    public MRatingBar(Context context) {
        super(context);
        initDataBinder(context);
    }

    /**
     * The binder has to exist before applyStyledAttributes, which calls it. The one-argument
     * constructor reads no attributes, so a view built that way gets bindings only through
     * setBindingValue.
     */
    public MRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
        applyStyledAttributes(attrs, 0);
    }

    public MRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDataBinder(context);
        applyStyledAttributes(attrs, defStyle);
    }

    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.attach();
    }

    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute and no default style resource is used.
        // The array is recycled at the end, so every read has to happen before that.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String exp = a.getString(R.styleable.DataContext_binding_value);
        // When applyBinding accepts the expression, the XML rating is cleared to 0 until
        // setDataContext supplies a value. The same pattern repeats for star count, step size,
        // both listeners and the background.
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_value, exp)) {
            setRating(0f);
        }

        exp = a.getString(R.styleable.DataContext_binding_maxval);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_maxval, exp)) {
            setNumStars(0);
        }

        exp = a.getString(R.styleable.DataContext_binding_perval);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_perval, exp)) {
            setStepSize(0f);
        }

        exp = a.getString(R.styleable.DataContext_binding_onclick);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_onclick, exp)) {
            setOnClickListener(null);
        }

        exp = a.getString(R.styleable.DataContext_binding_onchanged);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_onchanged, exp)) {
            setOnRatingBarChangeListener(null);
        }

        exp = a.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.applyBinding(R.styleable.DataContext_binding_background, exp)) {
            setBackgroundResource(0);
        }

        exp = a.getString(R.styleable.DataContext_binding_visibility);
        // Visibility is registered without any reset, so the XML visibility stays in effect until
        // a data context arrives.
        dataBinder.applyBinding(R.styleable.DataContext_binding_visibility, exp);
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is detached before the base class handles detachment.
        dataBinder.detach();
        super.onDetachedFromWindow();
    }

    /**
     * Passes an expression for one styleable key to the binder. This class reads the bound value
     * back only in setDataContext.
     */
    public void setBindingValue(int key, String exp) {
        dataBinder.applyBinding(key, exp);
    }

    @Override
    public void setDataContext(Object context) {
        dataBinder.setDataContext(context);
        // Any exception from the binder or a setter is printed and swallowed, so the properties
        // after the failing one keep their old values for this context.
        try {
            // A property is touched only when its key has a bound value. Otherwise the view keeps
            // whatever it already shows.
            if (dataBinder.hasValue(R.styleable.DataContext_binding_value)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_value);
                // Only a Float is accepted here. A bound Integer such as 3 fails the check, so the
                // rating becomes 0.
                if (value != null && value instanceof Float) {
                    setRating((float) value);
                } else {
                    setRating(0f);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_maxval)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_maxval);
                // The star count must be an Integer. Any other value, or null, sets it to 0 stars.
                if (value != null && value instanceof Integer) {
                    setNumStars((int) value);
                } else {
                    setNumStars(0);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_perval)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_perval);
                if (value != null && value instanceof Float) {
                    setStepSize((float) value);
                } else {
                    setStepSize(0f);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_onclick)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_onclick);
                if (value != null && value instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) value);
                } else {
                    setOnClickListener(null);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_onchanged)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_onchanged);
                if (value != null && value instanceof OnRatingBarChangeListener) {
                    setOnRatingBarChangeListener((OnRatingBarChangeListener) value);
                } else {
                    setOnRatingBarChangeListener(null);
                }
            }

            if (dataBinder.hasValue(R.styleable.DataContext_binding_background)) {
                Object value = dataBinder.getValue(R.styleable.DataContext_binding_background);
                if (value != null && value instanceof Integer) {
                    // An Integer is handed to ThemeHelper as the background. Any other value
                    // removes the background by using resource 0.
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
                    // A missing or non-Integer visibility value makes the view VISIBLE rather than
                    // hidden.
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
}
