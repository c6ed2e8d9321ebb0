/*
 * A ListView whose click listener, background and visibility can be driven by binding expressions
 * held in a DataBinder. Each constructor creates the binder first. The constructors that receive
 * attributes then register any bindings found in the DataContext styleable. Later, setDataContext
 * hands a context to the binder and writes each bound result onto the view. Fragment and
 * data-context lookups go through the same binder, which is released on detach.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MListView extends ListView implements DataContextHolder, DataBindable
{
    /**
     * Created in every constructor and used by every other method, so it is expected to be
     * non-null once construction finishes.
     */
    public DataBinder binder;

    public MListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The binder must exist before applyAttributes, because that method registers bindings on
        // it.
        initBinder(context);
        applyAttributes(attrs, defStyleAttr);
    }

    public MListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MListView(Context context)
    {
        super(context);
        // Without an AttributeSet, no bindings are registered here; setBindingValue can add them
        // afterwards.
        initBinder(context);
    }

    public void initBinder(Context context)
    {
        binder = new DataBinder(context, this);
        binder.init();
    }

    /**
     * Reads the click, background and visibility binding strings in that order. When bind returns
     * true, the matching static value is reset: the listener to null and the background to
     * resource 0. This means setDataContext supplies the value. Visibility gets no reset and keeps
     * its XML value until a context arrives.
     */
    public void applyAttributes(AttributeSet attrs, int defStyle)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String onclick = ta.getString(R.styleable.DataContext_binding_onclick);
        if (binder.bind(R.styleable.DataContext_binding_onclick, onclick))
        {
            setBoundOnClickListener(null);
        }

        String background = ta.getString(R.styleable.DataContext_binding_background);
        if (binder.bind(R.styleable.DataContext_binding_background, background))
        {
            setBackgroundResource(0);
        }

        String visibility = ta.getString(R.styleable.DataContext_binding_visibility);
        binder.bind(R.styleable.DataContext_binding_visibility, visibility);

        ta.recycle();
    }

    @Override
    public void onDetachedFromWindow()
    {
        binder.release();
        super.onDetachedFromWindow();
    }

    /**
     * index is a DataContext styleable index, such as DataContext_binding_background, the same
     * indices setDataContext checks.
     */
    public void setBindingValue(int index, String bindings)
    {
        binder.bind(index, bindings);
    }

    @Override
    public void setDataContext(Object context)
    {
        // The context goes to the binder first so that each getBindingValue below evaluates
        // against it. Properties without a registered binding are left as they are.
        binder.setDataContext(context);
        try
        {
            // onclick
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick))
            {
                Object onClickObject = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (onClickObject != null && onClickObject instanceof OnClickListener)
                {
                    setBoundOnClickListener((OnClickListener) onClickObject);
                }
                else
                {
                    setBoundOnClickListener(null);
                }
            }
            // background
            if (binder.hasBinding(R.styleable.DataContext_binding_background))
            {
                Object backgroundObj = binder.getBindingValue(R.styleable.DataContext_binding_background);
                // Only an Integer is used; null or any other type clears the background to
                // resource 0.
                if (backgroundObj != null && backgroundObj instanceof Integer)
                {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) backgroundObj);
                }
                else
                {
                    setBackgroundResource(0);
                }
            }
            //visibility binding
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility))
            {
                Object visibilityObj = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                // An Integer such as View.GONE (8) is passed straight to setVisibility; null or
                // another type falls back to VISIBLE.
                if (visibilityObj != null && visibilityObj instanceof Integer)
                {
                    setVisibility((Integer) visibilityObj);
                }
                else
                {
                    setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            // An exception skips the remaining steps. For example, a failure in the background
            // step leaves visibility unapplied. It is printed, not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Used by both applyAttributes and setDataContext, so a rejected listener is logged instead of
     * aborting construction or the remaining binding steps.
     */
    private void setBoundOnClickListener(OnClickListener listener)
    {
        try
        {
            setOnClickListener(listener);
        }
        catch (RuntimeException e)
        {
            // AdapterView refuses click listeners, so the click binding cannot be applied here.
            e.printStackTrace();
        }
    }

    public Object getDataContext()
    {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment)
    {
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment()
    {
        return binder.getFragment();
    }
}
