/*
 * A TableRow wired to a DataBinder that holds its data context, fragment and binding expressions.
 * Constructing from XML registers the onclick, background and visibility bindings. Every
 * setDataContext call passes the context to the binder and then applies each registered binding's
 * result as a click listener, themed background or visibility. Detaching from the window unbinds.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MTableRow extends TableRow implements DataContextHolder, DataBindable {

    /**
     * Assigned in initBinder; every other method dereferences it.
     */
    public DataBinder binder;

    public MTableRow(Context context) {
        super(context);
        initBinder(context);
    }

    public MTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        // Runs after initBinder because it calls binder.applyAttribute.
        applyBindingAttributes(attrs);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    // Registers the binding expressions declared in XML; bound properties start cleared
    public void applyBindingAttributes(AttributeSet attrs) {
        // An absent attribute yields null from getString and is still handed to the binder; the
        // array is recycled at the end.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext);
        String onClick = a.getString(R.styleable.DataContext_binding_onclick);
        if (binder.applyAttribute(R.styleable.DataContext_binding_onclick, onClick)) {
            setOnClickListener(null);
        }

        String background = a.getString(R.styleable.DataContext_binding_background);
        if (binder.applyAttribute(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        // Unlike the two above, visibility is not reset, so the inflated visibility holds until a
        // context is set.
        binder.applyAttribute(R.styleable.DataContext_binding_visibility, visibility);

        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.unbind();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attr, String value) {
        binder.applyAttribute(attr, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The new context is stored before any binding is read below.
        binder.setDataContext(dataContext);
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object object = binder.getBinding(R.styleable.DataContext_binding_onclick);
                if (object != null && object instanceof View.OnClickListener) {
                    setOnClickListener((OnClickListener) object);
                } else {
                    // Null or non-listener results clear the listener so an earlier context's
                    // handler does not remain.
                    setOnClickListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object object = binder.getBinding(R.styleable.DataContext_binding_background);
                if (object != null && object instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) object);
                } else {
                    // Resource 0 removes the background when the result is not an Integer.
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object object = binder.getBinding(R.styleable.DataContext_binding_visibility);
                if (object != null && object instanceof Integer) {
                    // For example 8 hides the view as GONE; any non-Integer result makes it
                    // VISIBLE.
                    setVisibility((Integer) object);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; steps before the failing one stay applied.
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
