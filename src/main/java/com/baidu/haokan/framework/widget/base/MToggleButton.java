/*
 * Extends the platform toggle button with data bindings for its text, checked state, click and
 * checked-change listeners, background and visibility, and passes all text through a typeface
 * loader. Each constructor builds the binder, and the attribute constructors then read binding
 * expressions from the DataContext styleable and create the loader. setDataContext evaluates each
 * bound value against the new context and pushes it to the view in a fixed order. Detaching
 * releases the binder, and the fragment and context accessors delegate to it.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ToggleButton;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MToggleButton extends ToggleButton implements DataContextHolder, DataBindable {

    /**
     * Set by every constructor before any attribute is read; every binding call goes through it.
     */
    public DataBinder binder;

    /**
     * Assigned at the end of construction in all three constructors, so setFont can rely on it
     * afterwards. The setText override can run earlier, while this field is still null.
     */
    public TypefaceLoader typefaceLoader;

    /**
     * No attribute set is given here, so no bindings come from XML and typefaceLoader is
     * created without attributes.
     */
    public MToggleButton(Context context) {
        super(context);
        initBinder(context);
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public MToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(context, attrs, 0);
    }

    public MToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyAttributes(context, attrs, defStyleAttr);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.init();
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both the style attribute and the layout attributes are searched. The array is recycled
        // before the typeface loader reads attrs itself.
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String textBind = type.getString(R.styleable.DataContext_binding_text);
        // For each binding that bind accepts (returns true), the matching static XML value is
        // cleared. For example, a bound text leaves the button empty until a context supplies the
        // string.
        if (binder.bind(R.styleable.DataContext_binding_text, textBind)) {
            setText(null);
        }

        String isCheckBind = type.getString(R.styleable.DataContext_binding_ischecked);
        if (binder.bind(R.styleable.DataContext_binding_ischecked, isCheckBind)) {
            setChecked(false);
        }

        String onclickBind = type.getString(R.styleable.DataContext_binding_onclick);
        if (binder.bind(R.styleable.DataContext_binding_onclick, onclickBind)) {
            setOnClickListener(null);
        }

        String onCheckedBind = type.getString(R.styleable.DataContext_binding_onchanged);
        if (binder.bind(R.styleable.DataContext_binding_onchanged, onCheckedBind)) {
            setOnCheckedChangeListener(null);
        }
        String backgroundBind = type.getString(R.styleable.DataContext_binding_background);
        if (binder.bind(R.styleable.DataContext_binding_background, backgroundBind)) {
            setBackgroundResource(0);
        }
        String visibilityBind = type.getString(R.styleable.DataContext_binding_visibility);
        // Visibility has no placeholder reset and keeps its current value until a context is set.
        binder.bind(R.styleable.DataContext_binding_visibility, visibilityBind);
        type.recycle();

        // Created only after setText(null) above has already gone through the override, so the
        // loader passed at that point is null.
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    // Lets the typeface loader adjust the text before it is shown.
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The static helper takes the loader as an argument because this override can run from the
        // superclass constructor, or from applyAttributes, before typefaceLoader is assigned.
        Pair<CharSequence, BufferType> applied = TypefaceLoader.applyToText(typefaceLoader, text, type);
        super.setText(applied.first, applied.second);
    }

    public void setFont(String fontName) {
        typefaceLoader.setFont(fontName);
    }

    public void setFont(final int resourceId) {
        // Resolves the string resource to a font name first; an unknown id makes getString throw.
        typefaceLoader.setFont(getResources().getString(resourceId));
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bind(key, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The context is stored before any binding is evaluated. A null or wrongly typed value
        // falls back to a default: empty text, unchecked, no listeners, background resource 0, or
        // VISIBLE. An exception is printed and skips every later step in this method.
        binder.setDataContext(dataContext);
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_text)) {
                Object text = binder.getBindingValue(R.styleable.DataContext_binding_text);
                if (text != null) {
                    // Any non-null value is shown through toString, so a bound Integer 5 displays
                    // as "5"; the call still goes through the typeface override.
                    setText(text.toString());
                } else {
                    setText(null);
                }
            }

            // The checked state is applied before the change listener is replaced, so a bound
            // listener is cleared first and the previous context's listener is not notified.
            if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                setOnCheckedChangeListener(null);
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_ischecked)) {
                Object checked = binder.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Only a Boolean is accepted, so a String "true" leaves the button unchecked.
                if (checked != null && checked instanceof Boolean) {
                    setChecked((Boolean) checked);
                } else {
                    setChecked(false);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null && clickListener instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener) clickListener);
                } else {
                    setOnClickListener(null);
                }
            }

            // The new listener is installed only after the checked state is applied, so it is not
            // called for this context's initial setChecked either.
            if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object changeListener = binder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (changeListener != null && changeListener instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) changeListener);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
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
