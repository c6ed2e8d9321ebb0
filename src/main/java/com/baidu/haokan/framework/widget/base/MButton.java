/*
 * Makes a Button data-bindable and able to use a custom font. Constructors create and attach a
 * DataBinder. Those given attributes then register binding expressions for text, click handler,
 * background, foreground theme and visibility, and build a TypefaceLoader from the same
 * AttributeSet. setDataContext passes the context to the binder and then applies each registered
 * binding's resolved value in a fixed order. The foreground binding is the only one that leaves
 * the view unchanged when its value is missing. Text always reaches the superclass through the
 * loader's wrapText.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.baidu.haokan.framework.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MButton extends Button implements DataContextHolder, DataBindable {

    public DataBinder binder;
    public TypefaceLoader typefaceLoader;

    public MButton(Context context) {
        super(context);
        initBinder(context);
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(context, attrs, 0);
    }

    public MButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyAttributes(context, attrs, defStyle);
    }

    /**
     * Must come before applyAttributes, which needs binder to register expressions.
     */
    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    // Registers the binding expressions from XML; a bound attribute starts out cleared.
    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        // getString is null for an absent attribute; the view is cleared only when addBinding
        // returns true.
        String text = a.getString(R.styleable.DataContext_binding_text);
        if (binder.addBinding(R.styleable.DataContext_binding_text, text)) {
            setText(null);
        }
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (binder.addBinding(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (binder.addBinding(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        String forground = a.getString(R.styleable.DataContext_binding_forground);
        // Unlike text, click and background, a foreground binding clears nothing here, so the
        // button keeps its XML or default look until a theme value is bound.
        binder.addBinding(R.styleable.DataContext_binding_forground, forground);
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        binder.addBinding(R.styleable.DataContext_binding_visibility, visibility);
        // Recycled before the loader is built, since TypefaceLoader.create reads the AttributeSet
        // directly rather than this TypedArray.
        a.recycle();

        // The one-argument constructor creates typefaceLoader itself, without attributes.
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    /**
     * wrapText receives whatever typefaceLoader holds; during the setText(null) in applyAttributes
     * that is still null.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        Pair<CharSequence, BufferType> pair = TypefaceLoader.wrapText(typefaceLoader, text, type);
        super.setText(pair.first, pair.second);
    }

    public void setFont(String font) {
        typefaceLoader.setFont(font);
    }

    /**
     * Turns the resource into its string and uses that as the font name.
     */
    public void setFont(int resId) {
        typefaceLoader.setFont(getResources().getString(resId));
    }

    /**
     * Detaches the binder, then lets the superclass finish detaching.
     */
    @Override
    public void onDetachedFromWindow() {
        binder.detach();
        super.onDetachedFromWindow();
    }

    /**
     * Registers a binding after construction; addBinding's result is ignored, so no attribute is
     * reset.
     */
    public void setBindingValue(int type, String value) {
        binder.addBinding(type, value);

    }

    @Override
    public void setDataContext(Object dataCotnext) {
        // Set on the binder before any getBindingValue call, so values come from the new context.
        binder.setDataContext(dataCotnext);
        // Steps run text, click, background, foreground, visibility; an exception in one skips
        // every later step and is only printed.
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_text)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_text);
                if (o != null) {
                    setText(o.toString());
                } else {
                    setText(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A null or non-listener value removes the click listener.
                if (o != null && o instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) o);
                } else {
                    setOnClickListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer goes through ThemeHelper, while any other value, such as a String,
                // resets to resource 0.
                if (o != null && o instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (int) o);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_forground)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_forground);
                // There is no else branch: a null or non-Integer value leaves the previous button
                // theme in place.
                if (o != null && o instanceof Integer) {
                    ThemeHelper.setButtonTheme(this, (int) o);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                // Example: Integer View.INVISIBLE hides the button but keeps its space; null or a
                // non-Integer makes it VISIBLE.
                if (o != null && o instanceof Integer) {
                    setVisibility((int) o);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment2) {
        // The owning fragment is stored in the binder only, and getFragment reads it back from
        // there.
        binder.setFragment(fragment2);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }
}
