/*
 * A radio button whose checked state, click and check-change listeners, background, foreground
 * theme and visibility can be bound to expressions on a data context, and whose text passes
 * through a typeface loader. The constructors create the DataBinder, register the binding strings
 * found in XML and reset each bound property. setDataContext then gives the context to the binder
 * and copies each bound value onto the view. Detaching from the window releases the binder.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MRadioButton extends RadioButton implements DataContextHolder, DataBindable {

    /**
     * Created by initBinder in every constructor, so it is non-null for all other methods. It
     * holds the bound expressions, the data context and the fragment.
     */
    public DataBinder dataBinder;

    /**
     * Stays null while the superclass constructor runs, so any setText call made during
     * construction passes a null loader to applyTypeface.
     */
    public TypefaceLoader typefaceLoader;

    public MRadioButton(Context context) {
        super(context);
        initBinder(context);
        // There is no AttributeSet here, so the loader is created with null attributes. The other
        // constructors create it at the end of applyAttributes.
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public MRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(context, attrs, 0);
    }

    public MRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyAttributes(context, attrs, defStyle);
    }

    public void initBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    // Registers the binding expressions declared in XML and resets the bound properties.
    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, so binding strings can also come from
        // a style when the XML tag omits them.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String checked = ta.getString(R.styleable.DataContext_binding_ischecked);
        // A missing attribute gives a null string. The reset runs only when bind reports success,
        // so properties without a binding keep their XML values.
        if (dataBinder.bind(R.styleable.DataContext_binding_ischecked, checked)) {
            setChecked(false);
        }
        String onClick = ta.getString(R.styleable.DataContext_binding_onclick);
        if (dataBinder.bind(R.styleable.DataContext_binding_onclick, onClick)) {
            setOnClickListener(null);
        }
        String onChanged = ta.getString(R.styleable.DataContext_binding_onchanged);
        if (dataBinder.bind(R.styleable.DataContext_binding_onchanged, onChanged)) {
            setOnCheckedChangeListener(null);
        }
        String background = ta.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.bind(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        String forground = ta.getString(R.styleable.DataContext_binding_forground);
        // The foreground and visibility bindings are registered without a reset, so the view keeps
        // its current look until setDataContext runs.
        dataBinder.bind(R.styleable.DataContext_binding_forground, forground);
        String visibility = ta.getString(R.styleable.DataContext_binding_visibility);
        dataBinder.bind(R.styleable.DataContext_binding_visibility, visibility);
        // The typeface loader below is given attrs, not this TypedArray, so recycling it first is
        // fine.
        ta.recycle();

        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released on every detach, and initBinder is called only from the
        // constructors.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // applyTypeface returns the text and buffer type to use as a raw Pair, so both halves are
        // cast back for the superclass call.
        Pair pair = TypefaceLoader.applyTypeface(typefaceLoader, text, type);
        super.setText((CharSequence) pair.first, (TextView.BufferType) pair.second);
    }

    public void setFont(String font) {
        if (typefaceLoader != null) {
            typefaceLoader.setFont(font);
        }
    }

    /**
     * Resolves the string resource to a font name and delegates to the same loader. Nothing
     * happens when no loader exists yet.
     */
    public void setFont(int resId) {
        if (typefaceLoader != null) {
            typefaceLoader.setFont(getResources().getString(resId));
        }
    }

    /**
     * Registers a binding for a styleable index, as applyAttributes does from XML, but without
     * resetting the property. The view picks it up the next time setDataContext reads the bound
     * values.
     */
    public void setBindingValue(int field, String value) {
        dataBinder.bind(field, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Every property below is fetched after this call, so the binder holds the new context
        // before any bound value is read.
        dataBinder.setDataContext(dataContext);
        try {
            // The checked state is applied before the change listener is replaced, so a bound
            // listener is cleared first and the previously set listener is not told of it.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                setOnCheckedChangeListener(null);
            }
            // For each bound property, a null or wrongly typed value falls back to a default:
            // unchecked, no listener, background resource 0, or VISIBLE.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_ischecked)) {
                Object checked = dataBinder.getBindingValue(R.styleable.DataContext_binding_ischecked);
                if (checked != null && checked instanceof Boolean) {
                    setChecked((Boolean) checked);
                } else {
                    setChecked(false);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object click = dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (click != null && click instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) click);
                } else {
                    setOnClickListener(null);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object changed = dataBinder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (changed != null && changed instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) changed);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
                if (background != null && background instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) background);
                } else {
                    setBackgroundResource(0);
                }
            }
            // The foreground has no fallback, so a null or non-Integer value leaves the current
            // theme in place.
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_forground)) {
                Object forground = dataBinder.getBindingValue(R.styleable.DataContext_binding_forground);
                if (forground != null && forground instanceof Integer) {
                    ThemeHelper.setRadioButtonTheme(this, (Integer) forground);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibility != null && visibility instanceof Integer) {
                    // For example, a bound Integer equal to View.GONE hides the button, while a
                    // bound String takes the else branch and shows it.
                    setVisibility((Integer) visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception skips every property after the failing step, and those set before it
            // keep their new values.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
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
