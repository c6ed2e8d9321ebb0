/*
 * A plain View whose click listener, background and visibility can be bound through a DataBinder.
 * The constructors that take an AttributeSet register binding expressions from the DataContext
 * styleable. setDataContext then reads each bound value back and applies it. initBinder has to run
 * before applyXmlAttributes, because the attribute step registers through the binder. The binder
 * is released before the superclass handles detachment.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.framework.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MView extends View implements DataContextHolder, DataBindable {
    public DataBinder binder;

    public MView(Context context) {
        super(context);
        initBinder(context);
    }

    public MView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        // Only the constructors with an AttributeSet register bindings; the one-argument
        // constructor skips this step.
        applyXmlAttributes(attrs, 0);
    }

    public MView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyXmlAttributes(attrs, defStyleAttr);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.initialize();
    }

    public void applyXmlAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        // When bindAttribute reports true, the listener and the background are reset until
        // setDataContext provides their values. Visibility is registered without such a reset.
        if (binder.bindAttribute(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (binder.bindAttribute(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        binder.bindAttribute(R.styleable.DataContext_binding_visibility, visibility);
        // Recycled only after every attribute has been read from the TypedArray.
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bindAttribute(key, value);
    }

    @Override
    public void setDataContext(Object context) {
        // The context is stored first so that the getBindingValue calls below read values for this
        // context.
        binder.setDataContext(context);
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A value that is not an OnClickListener, including null, removes any click
                // listener.
                if (o != null && o instanceof View.OnClickListener == true) {
                    setOnClickListener((View.OnClickListener)o);
                } else {
                    setOnClickListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (o != null && o instanceof Integer == true) {
                    // An Integer background is applied through ThemeHelper; any other value clears
                    // the background.
                    ThemeHelper.setViewBackgroundTheme(this, (Integer)o);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (o != null && o instanceof Integer == true) {
                    // The Integer is passed unchanged, so it must be a View visibility constant; a
                    // null or non-Integer value makes the view visible.
                    setVisibility((Integer)o);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            // Any exception aborts the remaining steps of this pass, but the context stays stored
            // in the binder.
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
