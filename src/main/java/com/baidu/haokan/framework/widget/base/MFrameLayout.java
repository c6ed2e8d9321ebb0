/*
 * Gives FrameLayout a DataBinder that links three view properties, the click listener, background
 * and visibility, to names read from the DataContext styleable attributes. Inflation reads those
 * names and registers them with the binder. A later setDataContext call hands the new context to
 * the binder, then reads each bound value back and applies it to the view. The binder is released
 * when the view detaches, and the fragment and context accessors delegate to it.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MFrameLayout extends FrameLayout implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MFrameLayout(Context context) {
        // With no AttributeSet there is nothing to read, so this view starts with no bindings
        // until setBindingValue adds some.
        super(context);
        initBinder(context);
    }

    public MFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        // Must follow initBinder, since applyBindingAttributes registers names on binder.
        applyBindingAttributes(attrs, 0);
    }

    public MFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyBindingAttributes(attrs, defStyle);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    /**
     * Each attribute is optional, and getString yields null when it is absent. Where addBinding
     * returns true, the current click listener or background is cleared, so the view starts
     * without one until setDataContext applies the bound value.
     */
    public void applyBindingAttributes(AttributeSet attrs, int defStyle) {
        // Attach the styleable binding attributes

        final TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String clickName = array
                .getString(R.styleable.DataContext_binding_onclick);
        if (binder.addBinding(R.styleable.DataContext_binding_onclick, clickName)) {
            setOnClickListener(null);
        }

        String backgroundValue = array.getString(R.styleable.DataContext_binding_background);
        if (binder.addBinding(R.styleable.DataContext_binding_background, backgroundValue)) {
            setBackgroundResource(0);
        }

        // Visibility gets no reset here, so the view keeps its inflated visibility until a data
        // context supplies one.
        String visibilityValue = array.getString(R.styleable.DataContext_binding_visibility);
        binder.addBinding(R.styleable.DataContext_binding_visibility, visibilityValue);

        // The TypedArray is recycled only after the last of the three reads.
        array.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the binder before the normal detach work runs.
        this.binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attr, String name) {
        binder.addBinding(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The binder receives the new context before any bound value is read back below.
        binder.setDataContext(dataContext);

        try {
            // A property is touched only if a binding for it was registered. A bound value of the
            // wrong type resets that property rather than leaving its old state.
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {

                Object clickListener = binder
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null && clickListener instanceof OnClickListener ) {
                    setOnClickListener((OnClickListener) clickListener);
                } else {
                    setOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }

            // For example, the Integer View.GONE hides the frame, while a null value or a String
            // falls back to View.VISIBLE.
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = binder
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    setVisibility((Integer)visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, which also skips the properties after the one
            // that failed. For example, a throwing background lookup leaves visibility unapplied.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment2) {
        binder.setFragment(fragment2);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
