/*
 * Adapts a CheckBox so that its text, checked state, click and checked-change listeners,
 * background, foreground theme and visibility follow bindings declared through the DataContext
 * styleable attributes and resolved by a DataBinder. Every constructor creates the binder first,
 * then registers the XML bindings where attributes exist, and creates the TypefaceLoader last.
 * Every call to setText, including the ones made during construction, passes through the loader.
 * setDataContext gives the object to the binder and applies the bound values in a fixed order: the
 * checked state is set before the listeners are rebound. Detaching releases the binder.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MCheckBox extends CheckBox implements DataContextHolder, DataBindable {

    public DataBinder binder;
    /**
     * This field is still null while the superclass constructor runs, and it is assigned at the
     * end of each constructor path.
     */
    public TypefaceLoader typefaceLoader;

    public MCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The binder must exist before applyAttributes, which registers bindings on it.
        initBinder(context);
        applyAttributes(context, attrs, defStyle);
    }

    public MCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(context, attrs, 0);
    }

    public MCheckBox(final Context context) {
        super(context);
        initBinder(context);
        // No attributes are available here, so no bindings are registered and the loader gets null
        // attrs.
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public void initBinder(final Context context) {
        binder = new DataBinder(context, this);
        binder.initialize();
    }

    public void applyAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);

        final String text = arr.getString(R.styleable.DataContext_binding_text);
        // setText(null) goes through the overridden setText and therefore through the typeface
        // loader.
        if (binder.setBinding(R.styleable.DataContext_binding_text, text)) {
            setText(null);
        }

        final String ischecked = arr.getString(R.styleable.DataContext_binding_ischecked);
        if (binder.setBinding(R.styleable.DataContext_binding_ischecked, ischecked)) {
            setChecked(false);
        }

        final String onclick = arr.getString(R.styleable.DataContext_binding_onclick);
        if (binder.setBinding(R.styleable.DataContext_binding_onclick, onclick)) {
            // Clearing the listener leaves clicks unhandled until a data context supplies a bound
            // OnClickListener.
            setOnClickListener(null);
        }

        final String onchanged = arr.getString(R.styleable.DataContext_binding_onchanged);
        if (binder.setBinding(R.styleable.DataContext_binding_onchanged, onchanged)) {
            // No checked-change listener is attached until setDataContext binds one.
            setOnCheckedChangeListener(null);
        }

        final String background = arr.getString(R.styleable.DataContext_binding_background);
        if (binder.setBinding(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        final String back = arr.getString(R.styleable.DataContext_binding_forground);
        // No default is applied for the foreground or visibility, whatever setBinding returns.
        binder.setBinding(R.styleable.DataContext_binding_forground, back);

        final String visible = arr.getString(R.styleable.DataContext_binding_visibility);
        binder.setBinding(R.styleable.DataContext_binding_visibility, visible);


        arr.recycle();
        // Built from the raw attrs after recycle; the one-argument constructor creates it without
        // attributes.
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    /**
     * TextView's constructor calls this before typefaceLoader is assigned, so the loader goes to
     * the static helper instead of being dereferenced here.
     */
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // The loader returns the text and buffer type to pass on to the view
        Pair pair = TypefaceLoader.applyTypeface(typefaceLoader, text, type);
        // The casts rely on the loader putting a CharSequence in first and a BufferType in second.
        super.setText((CharSequence) pair.first, (BufferType) pair.second);
    }


    public void setFont(final String font) {
        // This relies on typefaceLoader having been assigned, which every constructor does before
        // returning.
        typefaceLoader.setFont(font);
    }

    public void setFont(final int fontId) {
        // fontId is a string resource whose value is passed on as the font name.
        typefaceLoader.setFont(getResources().getString(fontId));
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the superclass finishes detaching.
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(final int key, final String source) {
        binder.setBinding(key, source);
    }

    @Override
    public void setDataContext(final Object o) {
        // The binder receives the context before any bound value is read below.
        binder.setDataContext(o);

        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_text)) {
                final Object text = binder.getBindingValue(R.styleable.DataContext_binding_text);
                if (text != null) {
                    // Any non-null value is shown through toString; for example, an Integer 5
                    // shows as "5".
                    setText(text.toString());
                } else {
                    setText(null);
                }
            }
            // setChecked runs before the onchanged binding below, so a bound listener is cleared
            // first and the callback from this change reaches no listener of the previous context.
            if (binder.hasBinding(R.styleable.DataContext_binding_ischecked)) {
                // The listener is cleared only when onchanged is bound, so a listener set some
                // other way still receives the callback from this setChecked.
                if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                    setOnCheckedChangeListener(null);
                }
                final Object ischecked = binder.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Only a Boolean sets the state, and null or any other type unchecks the box.
                if (ischecked != null && ischecked instanceof Boolean) {
                    setChecked((Boolean) ischecked);
                } else {
                    setChecked(false);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                final Object onclick = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A value that is not an OnClickListener removes the click listener rather than
                // keeping the old one.
                if (onclick != null && onclick instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) onclick);
                } else {
                    setOnClickListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                final Object onchanged = binder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                // A value of the wrong type leaves no checked-change listener, so later user
                // toggles are not reported.
                if (onchanged != null && onchanged instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) onchanged);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                final Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_forground)) {
                final Object forground = binder.getBindingValue(R.styleable.DataContext_binding_forground);
                if (forground != null && forground instanceof Integer) {
                    // Unlike background, a missing or non-Integer foreground leaves the current
                    // checkbox theme unchanged.
                    ThemeHelper.setCheckBoxTheme(this, ((Integer) forground).intValue());
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                final Object visibility = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    // An Integer is taken as a View visibility constant, and anything else makes
                    // the view visible.
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // The exception is swallowed and the remaining steps are skipped; if it comes after
            // the listener was cleared above, the box stays without a checked-change listener.
            e.printStackTrace();
        }
    }

    /**
     * The data context is read back from the binder, which holds it.
     */
    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        // The fragment is stored by the binder, and getFragment reads it back from there.
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
