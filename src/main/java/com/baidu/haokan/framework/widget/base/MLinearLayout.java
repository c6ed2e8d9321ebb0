/*
 * A LinearLayout whose click listener, background and visibility come from a data object through a
 * DataBinder, following the same scheme as MImageView but with no image or measuring logic.
 * Constructors create the binder first and then register the XML binding attributes,
 * setDataContext hands over the object and applies each bound value, and detaching from the window
 * releases the binder.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.framework.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MLinearLayout extends LinearLayout implements DataContextHolder,
        DataBindable {

    public DataBinder dataBinder;

    public MLinearLayout(Context context) {
        super(context);
        initDataBinder(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
        parseAttributes(attrs, 0);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataBinder(context);
        // parseAttributes relies on the binder already existing, so this order must stay.
        parseAttributes(attrs, defStyleAttr);
    }

    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    public void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyleAttr, 0);
        String bindingOnClickStr = a
                .getString(R.styleable.DataContext_binding_onclick);
        // A true result from setBinding drops the inflated listener or background so only bound
        // data sets them; visibility gets no such reset.
        if (dataBinder.setBinding(R.styleable.DataContext_binding_onclick,
                bindingOnClickStr)) {
            setOnClickListener(null);
        }
        String bindingBackgroundStr = a.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_background, bindingBackgroundStr)) {
            setBackgroundResource(0);
        }
        String bindingVisibilityStr = a
                .getString(R.styleable.DataContext_binding_visibility);
        dataBinder.setBinding(R.styleable.DataContext_binding_visibility,
                bindingVisibilityStr);
        // Recycled once all three attributes are read; no image attribute is looked at here.
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // Released before super detaches.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int bindkey, String bindStr) {
        // The return value is ignored, so an existing listener or background is not cleared.
        dataBinder.setBinding(bindkey, bindStr);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setDataContext(Object dataContext) {
        // Each block below runs only for properties that have a binding; unbound ones keep
        // whatever the layout set.
        dataBinder.setDataContext(dataContext);
        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                // Values that are not an OnClickListener, including null, remove the click
                // listener.
                if ((itemData != null)
                        && (itemData instanceof View.OnClickListener)) {
                    this.setOnClickListener((View.OnClickListener) itemData);
                } else {
                    setOnClickListener(null);

                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if ((itemData != null) && (itemData instanceof Integer)) {
                    // Integers go to ThemeHelper; any other value clears the background.
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) itemData);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                // Values that are not Integers restore VISIBLE rather than keeping the last state.
                if (itemData != null && itemData instanceof Integer) {
                    setVisibility((Integer) itemData);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining bindings and is only printed.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        // Delegates to the binder, which holds the data context and the fragment.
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
