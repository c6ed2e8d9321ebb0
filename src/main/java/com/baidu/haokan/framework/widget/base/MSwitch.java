/*
 * Extends the platform Switch with data binding and custom fonts. Every constructor first sets up
 * a DataBinder for this view and then obtains a TypefaceLoader for it. Any text set on the switch
 * is routed through the loader's styleText before it reaches the superclass. Binding expressions,
 * the data context and the fragment go to the binder, and the binder is released when the view is
 * detached from its window.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Switch;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MSwitch extends Switch implements DataContextHolder, DataBindable {
    // fields def
    public TypefaceLoader fontLoader;
    public DataBinder binder;

    // constructor def
    public MSwitch(Context context) {
        super(context);
        init(context);
        fontLoader = TypefaceLoader.obtain(this, context, null);
    }

    public MSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // fontLoader is assigned only after super and init return; the one-argument constructor
        // obtains it without attrs.
        fontLoader = TypefaceLoader.obtain(this, context, attrs);
    }

    public MSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        fontLoader = TypefaceLoader.obtain(this, context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // styleText returns a raw Pair whose first element is the text and whose second is the
        // buffer type to use. The casts are needed because the Pair has no type arguments.
        Pair pair = TypefaceLoader.styleText(fontLoader, text, type);
        super.setText((CharSequence) pair.first, (BufferType) pair.second);
    }

    public void setFont(String font) {
        // fontLoader is assigned by every constructor.
        fontLoader.setFont(font);
    }

    /**
     * The string resource id is resolved to its text and then applied exactly like
     * setFont(String). An unknown id makes getString throw Resources.NotFoundException.
     */
    public void setFont(int res) {
        fontLoader.setFont(getResources().getString(res));
    }

    /**
     * Called by each constructor before fontLoader is obtained, so the binder exists first.
     */
    public void init(Context context) {
        this.binder = new DataBinder(context, this);
        this.binder.initialize();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the superclass detach runs. Nothing here calls init again
        // on a later attach.
        this.binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int attr, String expression) {
        binder.setBindingValue(attr, expression);
    }

    // ****************************** DataBinder sync ******************************

    @Override
    public void setDataContext(Object dataContext) {
        binder.setDataContext(dataContext);
    }

    public Object getDataContext() {
        return this.binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
