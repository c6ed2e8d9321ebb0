/*
 * A MediaController that keeps a DataBinder only to store its data context and fragment. It reads
 * no binding attributes, and setDataContext applies no bound values to the controller itself. The
 * binder is built in each constructor and released when the view is detached.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;

public class MMediaController extends MediaController implements DataContextHolder, DataBindable
{
    public DataBinder binder;

    public MMediaController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBinder(context);
    }

    public MMediaController(Context context)
    {
        super(context);
        initBinder(context);
    }

    public void initBinder(Context context)
    {
        binder = new DataBinder(context, this);
        binder.init();
    }

    @Override
    public void onDetachedFromWindow()
    {
        binder.release();
        super.onDetachedFromWindow();
    }

    /**
     * Bindings registered here are kept by the binder, but nothing in this class reads them back
     * onto the controller.
     */
    public void setBindingValue(int index, String bindings)
    {
        binder.bind(index, bindings);
    }

    @Override
    public void setDataContext(Object context)
    {
        binder.setDataContext(context);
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
