/*
 * A Chronometer that keeps a data context and a fragment through a DataBinder and sends its text
 * through a TypefaceLoader. Unlike its sibling widgets it reads no binding attributes.
 * setDataContext here only forwards the context to the binder and pushes no bound value onto the
 * view.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Chronometer;
import android.widget.TextView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MChronometer extends Chronometer implements DataContextHolder, DataBindable {

    public DataBinder bindingHelper;

    public TypefaceLoader typefaceLoader;

    /**
     * Only the binder and a loader without attributes are set up; no binding keys are read in any
     * constructor.
     */
    public MChronometer(Context context) {
        super(context);
        initBinding(context);
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public MChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    public MChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinding(context);
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every text update, including each Chronometer tick and any call from the super
        // constructor before typefaceLoader is assigned, goes through wrapText with the current
        // loader, which may be null at that point.
        Pair pair = TypefaceLoader.wrapText(typefaceLoader, text, type);
        super.setText((CharSequence) pair.first, (TextView.BufferType) pair.second);
    }

    public void setFont(String name) {
        // The null check covers calls made before a constructor has assigned typefaceLoader.
        if (typefaceLoader != null) {
            typefaceLoader.setFont(name);
        }
    }

    public void setFont(int resId) {
        if (typefaceLoader != null) {
            typefaceLoader.setFont(getResources().getString(resId));
        }
    }

    public void initBinding(Context context) {
        bindingHelper = new DataBinder(context, this);
        bindingHelper.init();
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the binder before the normal detach; initBinding runs only from the
        // constructors, so a re-attached view keeps the released binder.
        bindingHelper.release();

        super.onDetachedFromWindow();
    }

    /**
     * Registers a binding key for an attribute, but nothing in this class reads a bound value back
     * onto the view.
     */
    public void setBindingValue(int attrId, String key) {
        bindingHelper.bindAttribute(attrId, key);
    }

    //binding

    public Object getDataContext() {
        return bindingHelper.getDataContext();
    }

    @Override
    public void setDataContext(Object dataContext) {
        bindingHelper.setDataContext(dataContext);
    }

    public BaseFragment2 getFragment() {
        return bindingHelper.getFragment();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        bindingHelper.setFragment(fragment);
    }
}
