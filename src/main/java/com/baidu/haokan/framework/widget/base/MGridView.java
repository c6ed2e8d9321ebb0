/*
 * Gives GridView the same binding scheme as the frame widget: click, background and visibility
 * names come from the DataContext styleable attributes at inflation. setDataContext then applies
 * the bound values once the binder holds the new context. Click listeners go through a setter that
 * swallows the RuntimeException thrown by setOnClickListener, so a failed click binding does not
 * stop the background and visibility steps. The binder is created in each constructor and released
 * on detach.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MGridView extends GridView implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MGridView(Context context) {
        super(context);
        initBinder(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        // Must run after initBinder, since it registers names on binder.
        applyBindingAttributes(attrs, 0);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyBindingAttributes(attrs, defStyle);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    /**
     * A null string from getString means the attribute is absent. When addBinding returns true,
     * the click listener is cleared through the guarded setter and the background is set to none,
     * ready for setDataContext.
     */
    public void applyBindingAttributes(AttributeSet attrs, int defStyle) {
        // Attach the styleable binding attributes

        final TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String clickName = array
                .getString(R.styleable.DataContext_binding_onclick);
        if (binder.addBinding(R.styleable.DataContext_binding_onclick, clickName)) {
            // Going through the guard keeps an exception here from aborting construction of the
            // grid.
            setBoundOnClickListener(null);
        }

        String backgroundValue = array.getString(R.styleable.DataContext_binding_background);
        if (binder.addBinding(R.styleable.DataContext_binding_background, backgroundValue)) {
            setBackgroundResource(0);
        }

        String visibilityValue = array.getString(R.styleable.DataContext_binding_visibility);
        binder.addBinding(R.styleable.DataContext_binding_visibility, visibilityValue);

        array.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        this.binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attr, String name) {
        binder.addBinding(attr, name);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the context before any bound value is read back below.
        binder.setDataContext(dataContext);

        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {

                Object clickListener = binder
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                // A value that is not a listener, such as a String or null, clears the listener
                // instead.
                if (clickListener != null && clickListener instanceof OnClickListener ) {
                    setBoundOnClickListener((OnClickListener) clickListener);
                } else {
                    setBoundOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && background instanceof Integer) {
                    // An Integer is passed with this view to ThemeHelper; anything else removes
                    // the background by setting resource 0.
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = binder
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                // For example, the Integer View.INVISIBLE hides the grid but keeps its space,
                // while a null value restores View.VISIBLE.
                if (visibility != null && visibility instanceof Integer) {
                    setVisibility((Integer)visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Exceptions not caught by the guarded setter land here and skip the remaining
            // properties.
            e.printStackTrace();
        }
    }

    /**
     * Catching here rather than in setDataContext lets a refused click binding fail on its own
     * while the later steps still run.
     */
    private void setBoundOnClickListener(OnClickListener listener) {
        try {
            setOnClickListener(listener);
        } catch (RuntimeException e) {
            // AdapterView refuses click listeners, so the click binding cannot be applied here.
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
