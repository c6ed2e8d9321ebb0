/*
 * Edit text whose text, click listener, background, foreground theme and visibility can follow a
 * DataBinder, and whose text is routed through a TypefaceLoader for a custom font. XML-inflated
 * instances read binding expressions from the DataContext styleable in applyAttributes, which also
 * builds the font loader; the one-argument constructor builds the loader without attributes.
 * setDataContext gives the binder new data and then applies each bound property. The binder
 * attaches at construction, detaches when the view leaves a window and reattaches on the next
 * attach.
 */
package com.baidu.haokan.framework.widget.base;

import android.view.View;
import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

import java.lang.reflect.Field;

public class MEditText extends EditText implements DataContextHolder, DataBindable {
    
    public DataBinder bindingHelper;
    /**
     * Created at the end of each constructor path; setText and both setFont overloads use it.
     */
    public TypefaceLoader fontLoader;
    /**
     * True between a detach and the next attach, so onAttachedToWindow does not attach a binder
     * that initBinder already attached at construction.
     */
    private boolean binderDetached;

    public MEditText(Context context) {
        super(context);
        initBinder(context);
        fontLoader = TypefaceLoader.create(this, context, null);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(context, attrs, 0);

    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyAttributes(context, attrs, defStyleAttr);

    }
    public void initBinder(Context context) {
        (bindingHelper = new DataBinder(context, this)).attach();
    }
    
    // Replaces the editor's cursor drawable through reflection on hidden TextView fields; failures are ignored.
    public void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int resId = f.getInt(editText);
            Drawable drawable = editText.getContext().getResources().getDrawable(resId);
            // SRC_IN keeps the drawable's shape and replaces its colors with the given color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            Field fe = TextView.class.getDeclaredField("mEditor");
            fe.setAccessible(true);
            Object editor = fe.get(editText);
            Field fc = editor.getClass().getDeclaredField("mCursorDrawable");
            fc.setAccessible(true);
            // The same tinted drawable fills both slots of the editor's cursor array.
            fc.set(editor, new Drawable[] {drawable, drawable});
        } catch (Throwable ignored) {
        }
    }
    /**
     * Each addBinding that returns true clears the matching XML value (text, listener, background)
     * so only the bound value shows once data arrives; foreground and visibility keep their XML
     * values until then.
     */
    public void applyAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        final String textBinding = a.getString(R.styleable.DataContext_binding_text);
        if (bindingHelper.addBinding(R.styleable.DataContext_binding_text, textBinding)) {
            setText(null);
        }
        final String onClickBinding = a.getString(R.styleable.DataContext_binding_onclick);
        if (bindingHelper.addBinding(R.styleable.DataContext_binding_onclick, onClickBinding)) {
            setOnClickListener(null);
        }
        final String bgBinding = a.getString(R.styleable.DataContext_binding_background);
        if (bindingHelper.addBinding(R.styleable.DataContext_binding_background, bgBinding)) {
            setBackgroundResource(0);
        }
        final String fgBinding = a.getString(R.styleable.DataContext_binding_forground);
        bindingHelper.addBinding(R.styleable.DataContext_binding_forground, fgBinding);
        final String visibileBinding = a.getString(R.styleable.DataContext_binding_visibility);
        bindingHelper.addBinding(R.styleable.DataContext_binding_visibility, visibileBinding);
        a.recycle();
        fontLoader = TypefaceLoader.create(this, context, attrs);
    }

    /**
     * The setText overloads funnel into this one, including the call made during TextView
     * construction, when fontLoader is not yet assigned. applyFont returns the text and buffer
     * type that are actually passed on.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        Pair<CharSequence, BufferType> pair = TypefaceLoader.applyFont(fontLoader, text, type);
        super.setText(pair.first, pair.second);
    }

    public void setFont(String filepath) {
        fontLoader.setFont(filepath);
    }

    /**
     * The string resource is resolved first, so it must hold the font path that setFont(String)
     * expects.
     */
    public void setFont(int resId) {
        fontLoader.setFont(getResources().getString(resId));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binderDetached) {
            bindingHelper.attach();
            binderDetached = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is attached again in onAttachedToWindow if this view is added back later.
        bindingHelper.detach();
        binderDetached = true;
        super.onDetachedFromWindow();
    }
    
    public void setBindingValue(int attr, String name) {
        bindingHelper.addBinding(attr, name);
    }
    
    @Override
    public void setDataContext(Object dataContext) {
        // Updated first so the lookups below resolve against the new data.
        bindingHelper.setDataContext(dataContext);
        
        // Only bound properties change; an exception in any step is printed and the steps after it
        // are skipped.
        try {
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_text)) {
                final Object textObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_text);
                // Any non-null value is shown through toString, so a bound Integer 42 displays
                // "42"; null clears the text.
                if (textObj != null) {
                    final String text = textObj.toString();
                    setText(text);
                } else {
                    setText(null);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_onclick)) {
                final Object onclickObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (onclickObj != null && onclickObj instanceof OnClickListener) {
                    final OnClickListener onClickListener = (OnClickListener)onclickObj;
                    setOnClickListener(onClickListener);
                } else {
                    setOnClickListener(null);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_background)) {
                final Object bgObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_background);
                if (bgObj != null && bgObj instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (int)bgObj);
                } else {
                    setBackgroundResource(0);
                }
            }
            // Unlike the other properties, a missing or non-Integer foreground value leaves the
            // current theme unchanged.
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_forground)) {
                final Object fgObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_forground);
                if (fgObj != null && fgObj instanceof Integer) {
                     ThemeHelper.setEditTextTheme(this, (int) fgObj);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_visibility)) {
                final Object visObj = bindingHelper.getBindingValue(R.styleable.DataContext_binding_visibility);
                // A null or non-Integer value falls back to VISIBLE rather than keeping the
                // previous visibility.
                if (visObj != null && visObj instanceof Integer) {
                    setVisibility((Integer) visObj);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception re) {
            re.printStackTrace();
        }
    }
    
    public Object getDataContext() {
        return bindingHelper.getDataContext();
    }
    
    @Override
    public void setFragment(BaseFragment2 fragment) {
        bindingHelper.setFragment(fragment);
    }
    
    public BaseFragment2 getFragment() {
        return bindingHelper.getFragment();
    }
}
