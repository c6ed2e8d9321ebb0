/*
 * Adapts a CalendarView so that its date, background and visibility follow bindings declared
 * through the DataContext styleable attributes and resolved by a DataBinder. Each constructor
 * first creates the binder and then, except the one-argument form, registers the bindings found in
 * the XML attributes. setDataContext hands the object to the binder and then pushes each bound
 * value into the view, using a fallback when a value is null or of the wrong type. Detaching
 * releases the binder, and the fragment and data-context accessors delegate to it.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MCalendarView extends CalendarView implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initBinder has to run before applyAttributes, because applyAttributes calls
        // binder.setBinding and would find the field still null.
        initBinder(context);
        applyAttributes(attrs, defStyle);
    }

    public MCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MCalendarView(Context context) {
        super(context);
        initBinder(context);
    }

    public void initBinder(final Context context) {
        binder = new DataBinder(context, this);
        binder.initialize();
    }

    public void applyAttributes(final AttributeSet attrs, final int defStyle) {
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);

        final String date = arr.getString(R.styleable.DataContext_binding_date);
        // When setBinding returns true, the date is reset to now, so the view shows a defined date
        // until setDataContext supplies the bound one.
        if (binder.setBinding(R.styleable.DataContext_binding_date, date)) {
            setDate(System.currentTimeMillis());
        }

        final String background = arr.getString(R.styleable.DataContext_binding_background);
        if (binder.setBinding(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        final String visible = arr.getString(R.styleable.DataContext_binding_visibility);
        // The result is ignored for visibility, so the view keeps its current visibility until a
        // data context arrives.
        binder.setBinding(R.styleable.DataContext_binding_visibility, visible);
        // recycle comes after the last read, since a recycled TypedArray must not be used again.
        arr.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(final int key, final String source) {
        binder.setBinding(key, source);
    }

    @Override
    public void setDataContext(final Object o) {
        // The context is handed to the binder first, and every getBindingValue below is read after
        // that.
        binder.setDataContext(o);

        try {
            // Only keys with a binding are touched, so an unbound property keeps whatever value
            // the view already has.
            if (binder.hasBinding(R.styleable.DataContext_binding_date)) {
                final Object date = binder.getBindingValue(R.styleable.DataContext_binding_date);
                if (date != null && (date instanceof Long || date instanceof Integer)) {
                    // Only a Long or an Integer is used, read as milliseconds since the
                    // epoch; null or any other type falls back to the current time.
                    setDate(((Number) date).longValue());
                } else {
                    setDate(System.currentTimeMillis());
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                final Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is passed to ThemeHelper as the background value, and anything else
                // clears the background with resource 0.
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                final Object visibility = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    // An Integer is used directly as a visibility constant such as View.GONE, and
                    // anything else makes the view visible.
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, so if the date step throws, the background
            // and visibility steps after it are skipped for this context.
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
