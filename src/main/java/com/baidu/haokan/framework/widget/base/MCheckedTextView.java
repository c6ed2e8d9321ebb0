/*
 * A CheckedTextView whose text, checked state, click listener, background, text colour and
 * visibility can be driven from a data context through a DataBinder, with its text passed through
 * a TypefaceLoader. Each constructor creates the binder first. The attribute constructors then run
 * applyAttributes, which registers the binding keys from the DataContext styleable, clears the XML
 * value of some bound properties and builds the loader. setDataContext later pushes the current
 * bound values onto the view, and onDetachedFromWindow releases the binder. The fragment and
 * data-context accessors delegate to the binder.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.haokan.framework.widget.fontinator.TypefaceLoader;

public class MCheckedTextView extends CheckedTextView implements DataContextHolder, DataBindable {

    /**
     * Created by initBinding in every constructor, and every binding call below goes through it,
     * so it must exist before applyAttributes or any setter runs.
     */
    public DataBinder bindingHelper;

    /**
     * Assigned last on each constructor path, so it is still null while the super constructor and
     * applyAttributes call setText.
     */
    public TypefaceLoader typefaceLoader;

    /**
     * Only the binder is set up here. No binding attributes are read, and typefaceLoader is
     * created without attributes.
     */
    public MCheckedTextView(Context context) {
        super(context);
        initBinding(context);
        typefaceLoader = TypefaceLoader.create(this, context, null);
    }

    public MCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
        applyAttributes(context, attrs, 0);
    }

    public MCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinding(context);
        applyAttributes(context, attrs, defStyle);
    }


    /**
     * Must run before applyAttributes, which calls bindAttribute on this binder; each constructor
     * keeps that order.
     */
    public void initBinding(Context context) {
        bindingHelper = new DataBinder(context, this);
        bindingHelper.init();
    }

    /**
     * Four properties get a reset when bindAttribute returns true: text null, unchecked, no click
     * listener and background 0. The XML value then does not show until setDataContext supplies
     * one. Foreground and visibility bindings are registered without a reset. The TypedArray is
     * recycled before the loader is built from the same attrs.
     */
    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        // 文本
        String text = a.getString(R.styleable.DataContext_binding_text);
        if (bindingHelper.bindAttribute(R.styleable.DataContext_binding_text, text)) {
            setText(null);
        }
        //状态
        String state = a.getString(R.styleable.DataContext_binding_ischecked);
        if (bindingHelper.bindAttribute(R.styleable.DataContext_binding_ischecked, state)) {
            setChecked(false);
        }
        //点击事件
        String clickfun = a.getString(R.styleable.DataContext_binding_onclick);
        if (bindingHelper.bindAttribute(R.styleable.DataContext_binding_onclick, clickfun)) {
            setOnClickListener(null);
        }
        //背景
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (bindingHelper.bindAttribute(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        //文本颜色
        String forcolor = a.getString(R.styleable.DataContext_binding_forground);
        bindingHelper.bindAttribute(R.styleable.DataContext_binding_forground, forcolor);
        // visibility
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        bindingHelper.bindAttribute(R.styleable.DataContext_binding_visibility, visibility);
        a.recycle();
        typefaceLoader = TypefaceLoader.create(this, context, attrs);
    }

    /**
     * Every text change goes through here, including calls from TextView's own constructor and the
     * setText(null) in applyAttributes. Those run before typefaceLoader is assigned, so wrapText
     * can receive a null loader. The returned Pair holds the text and buffer type that TextView
     * actually gets.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Pair pair = TypefaceLoader.wrapText(typefaceLoader, text, type);
        super.setText((CharSequence) pair.first, (TextView.BufferType) pair.second);
    }

    /**
     * After construction typefaceLoader has been assigned on every constructor path, so this call
     * relies on a constructor having finished.
     */
    public void setFont(String name) {
        typefaceLoader.setFont(name);
    }

    /**
     * Resolves the string resource to a font name and forwards it, like setFont(String).
     */
    public void setFont(int resId) {
        typefaceLoader.setFont(getResources().getString(resId));
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the binder before the view's own detach work; in this class initBinding runs
        // only from constructors, so the binder is not re-created on a later attach.
        bindingHelper.release();

        super.onDetachedFromWindow();
    }

    /**
     * Registers a binding key at runtime for one DataContext attribute. It skips the value reset
     * done in applyAttributes, and no value is applied until the next setDataContext.
     */
    public void setBindingValue(int attrId, String key) {
        bindingHelper.bindAttribute(attrId, key);
    }

    // binding

    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the new context first so each getBindingValue below reads from it.
        bindingHelper.setDataContext(dataContext);
        // One try covers all six properties: an exception in any step is printed and the
        // properties after it keep their previous values.
        try {
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_text)) {
                Object text = bindingHelper.getBindingValue(R.styleable.DataContext_binding_text);
                if (text != null) {
                    setText(text.toString());
                } else {
                    setText(null);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_ischecked)) {
                Object ischeck = bindingHelper.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Only a Boolean counts; null or any other type, such as the String "true", leaves
                // the view unchecked.
                if (ischeck != null && ischeck instanceof Boolean) {
                    setChecked((Boolean) ischeck);
                } else {
                    setChecked(false);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickfun = bindingHelper.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A bound value that is not an OnClickListener, such as a String, removes any
                // click listener.
                if (clickfun != null && clickfun instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener) clickfun);
                } else {
                    setOnClickListener(null);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_background)) {
                Object imageRes = bindingHelper.getBindingValue(R.styleable.DataContext_binding_background);
                if (imageRes != null && imageRes instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) imageRes);
                } else {
                    setBackgroundResource(0);
                }
            }
            // Unlike the other properties there is no fallback: a null or non-Integer colour keeps
            // whatever text colour was applied before.
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_forground)) {
                Object color = bindingHelper.getBindingValue(R.styleable.DataContext_binding_forground);
                if (color != null && color instanceof Integer) {
                    ThemeHelper.setTextViewTheme(this, (Integer) color);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibilityres = bindingHelper.getBindingValue(R.styleable.DataContext_binding_visibility);
                // An Integer goes straight to setVisibility, so View.GONE (8) hides the view,
                // while a missing or non-Integer value makes it VISIBLE.
                if (visibilityres != null && visibilityres instanceof Integer) {
                    setVisibility((Integer) visibilityres);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
