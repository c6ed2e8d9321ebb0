/*
 * A CompoundButton whose checked state, click and checked-change listeners, background and
 * visibility can be bound to a data context through a DataBinder. The attribute constructors
 * create the binder and then run applyAttributes. It registers the binding keys from the
 * DataContext styleable and clears the XML value of each bound property except visibility.
 * setDataContext applies the bound values, resetting each to a default when a value is missing or
 * of the wrong type. onDetachedFromWindow releases the binder. There is no text or typeface
 * handling here.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MCompoundButton extends CompoundButton implements DataContextHolder, DataBindable {

    /**
     * Created by initBinding in every constructor before applyAttributes uses it.
     */
    public DataBinder bindingHelper;

    /**
     * Only the binder is set up; no binding attributes are read here.
     */
    public MCompoundButton(Context context) {
        super(context);
        initBinding(context);
    }

    public MCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
        applyAttributes(attrs, 0);
    }

    public MCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinding(context);
        applyAttributes(attrs, defStyle);
    }

    public void initBinding(Context context) {
        bindingHelper = new DataBinder(context, this);
        bindingHelper.init();
    }

    /**
     * Each true result from bindAttribute clears the XML value of that property: unchecked, no
     * click or checked-change listener, background 0. The value comes back only when
     * setDataContext supplies one. A visibility binding is registered, but the XML visibility is
     * kept. The TypedArray is recycled after the last read.
     */
    public void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);

        //ischecked
        String ischecked = a.getString(R.styleable.DataContext_binding_ischecked);
        if(bindingHelper.bindAttribute(R.styleable.DataContext_binding_ischecked, ischecked)){
            setChecked(false);
        }
        //onclick
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if(bindingHelper.bindAttribute(R.styleable.DataContext_binding_onclick, onclick)){
            setOnClickListener(null);
        }
        String oncheckedchanged = a.getString(R.styleable.DataContext_binding_onchanged);
        if(bindingHelper.bindAttribute(R.styleable.DataContext_binding_onchanged, oncheckedchanged)){
            setOnCheckedChangeListener(null);
        }
        //background
        String backgroundId = a.getString(R.styleable.DataContext_binding_background);
        if(bindingHelper.bindAttribute(R.styleable.DataContext_binding_background, backgroundId)){
            setBackgroundResource(0);
        }
        // visibility
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        bindingHelper.bindAttribute(R.styleable.DataContext_binding_visibility, visibility);
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the binder before the normal detach; in this class initBinding runs only from
        // the constructors, so the binder is not re-created on a later attach.
        bindingHelper.release();

        super.onDetachedFromWindow();
    }

    /**
     * Registers a binding key at runtime without the XML reset done in applyAttributes; nothing is
     * applied until the next setDataContext.
     */
    public void setBindingValue(int attrId, String key) {
        bindingHelper.bindAttribute(attrId, key);
    }

    //binding

    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the new context first so every getBindingValue call below reads from it.
        bindingHelper.setDataContext(dataContext);
        // One try wraps all properties, so an exception in any step is printed and the steps after
        // it are skipped.
        try {
            // The checked state is applied before the change listener is swapped, so a bound
            // listener is cleared first and the previous context's listener does not fire.
            if(bindingHelper.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                setOnCheckedChangeListener(null);
            }
            if(bindingHelper.hasBinding(R.styleable.DataContext_binding_ischecked)) {
                Object ischecked = bindingHelper.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Only a Boolean applies; null or other types uncheck the button. With the
                // listener already cleared, no bound callback fires for this change.
                if (ischecked != null && ischecked instanceof Boolean) {
                    setChecked((Boolean) ischecked);
                }else{
                    setChecked(false);
                }
            }
            if(bindingHelper.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object onclick = bindingHelper.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (onclick != null && onclick instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener) onclick);
                }else{
                    setOnClickListener(null);
                }
            }
            if(bindingHelper.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object oncheckedchange = bindingHelper.getBindingValue(R.styleable.DataContext_binding_onchanged);
                // Installed only after setChecked above, so the new listener sees later changes
                // but not the one caused by binding.
                if (oncheckedchange != null && oncheckedchange instanceof OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) oncheckedchange);
                }else{
                    setOnCheckedChangeListener(null);
                }
            }
            if(bindingHelper.hasBinding(R.styleable.DataContext_binding_background)) {
                Object backgroundid = bindingHelper.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is applied to this view through ThemeHelper; anything else removes
                // the background through resource 0.
                if (backgroundid != null && backgroundid instanceof Integer) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) backgroundid);
                }else{
                    setBackgroundResource(0);
                }
            }
            if (bindingHelper.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibilityres = bindingHelper.getBindingValue(R.styleable.DataContext_binding_visibility);
                // For example, an Integer View.INVISIBLE (4) is applied as is, while null or a
                // String falls back to VISIBLE.
                if (visibilityres != null && visibilityres instanceof Integer) {
                    setVisibility((Integer) visibilityres);
                }else{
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
