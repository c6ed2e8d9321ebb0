/*
 * An AbsoluteLayout that takes part in data binding through a DataBinder and applies three bound
 * properties itself: click listener, background and visibility. Constructors that receive an
 * AttributeSet create the binder and then register the onclick, background and visibility strings
 * from the DataContext styleable. When setDataContext later receives a data object, the binder
 * resolves those bindings and the results are written onto the view. Each method first offers the
 * call to the static Titan Interceptable $ic and runs its own body only when no interceptor is
 * installed or it returns null.
 */
package com.baidu.haokan.framework.widget.base;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MAbsoluteLayout extends AbsoluteLayout implements DataContextHolder, DataBindable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DataBinder binder;

    public MAbsoluteLayout(Context context) {
        super(context);
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            // When the low flag bit is set, the patch runs the body and the return skips
            // initBinder.
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // The one-argument constructor has no attributes to read, so bindings can only be added
        // later through setBindingValue.
        initBinder(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attrs};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        initBinder(context);
        // This call must follow initBinder, because applyBindingAttributes writes into
        // this.binder. A defStyle of 0 means no default style attribute is consulted.
        applyBindingAttributes(attrs, 0);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attrs, defStyle};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        initBinder(context);
        // defStyle is forwarded as the default style attribute, so binding strings may also come
        // from a style the theme points to.
        applyBindingAttributes(attrs, defStyle);
    }

    public void initBinder(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, context) == null) {
            this.binder = new DataBinder(context, this);
            this.binder.init();
        }
    }

    public void applyBindingAttributes(AttributeSet attrs, int defStyle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, attrs, defStyle) == null) {
            // A missing attribute gives null from getString, and that null is handed to putBinding
            // as is.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
            String onclick = typedArray.getString(R.styleable.DataContext_binding_onclick);
            // When putBinding reports true for the click binding, any listener set so far is
            // removed until setDataContext supplies one.
            if (this.binder.putBinding(R.styleable.DataContext_binding_onclick, onclick)) {
                setOnClickListener(null);
            }
            String background = typedArray.getString(R.styleable.DataContext_binding_background);
            // In the same way, a registered background binding clears the XML background with
            // resource 0 until bound data provides one.
            if (this.binder.putBinding(R.styleable.DataContext_binding_background, background)) {
                setBackgroundResource(0);
            }
            String visibility = typedArray.getString(R.styleable.DataContext_binding_visibility);
            // Visibility is only registered here, so the XML visibility stays in effect until data
            // arrives.
            this.binder.putBinding(R.styleable.DataContext_binding_visibility, visibility);
            // The TypedArray is recycled only after all three reads, since it must not be used
            // after recycle.
            typedArray.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // The binder is released before the superclass detach logic, and nothing in this class
            // rebuilds it.
            this.binder.release();
            super.onDetachedFromWindow();
        }
    }

    public void setBindingValue(int attrId, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048581, this, attrId, value) == null) {
            // Unlike applyBindingAttributes, no view property is reset here. For the three
            // attributes handled in setDataContext, the view changes only on the next
            // setDataContext call.
            this.binder.putBinding(attrId, value);
        }
    }

    @Override
    public void setDataContext(Object object) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, object) == null) {
            // The binder receives the new data first, so the getBindingValue calls below resolve
            // against it.
            this.binder.setDataContext(object);
            // All three bindings share one try block. An exception from one skips those after it
            // and leaves their properties unchanged, and the exception is only printed.
            try {
                // Only registered bindings are applied. An unregistered property keeps whatever
                // the view already has.
                if (this.binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                    Object value = this.binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                    // Any value that is not an OnClickListener, including null, clears the
                    // listener.
                    if (value == null || !(value instanceof View.OnClickListener)) {
                        setOnClickListener(null);
                    } else {
                        setOnClickListener((View.OnClickListener) value);
                    }
                }
                if (this.binder.hasBinding(R.styleable.DataContext_binding_background)) {
                    Object value2 = this.binder.getBindingValue(R.styleable.DataContext_binding_background);
                    // Only an Integer is accepted, and it goes through ThemeHelper rather than
                    // setBackgroundResource. Anything else clears the background.
                    if (value2 == null || !(value2 instanceof Integer)) {
                        setBackgroundResource(0);
                    } else {
                        ThemeHelper.setViewBackgroundTheme(this, (Integer) value2);
                    }
                }
                if (this.binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                    Object value3 = this.binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                    // For example, a bound Integer 8 gives setVisibility(8), which is View.GONE,
                    // while null or a String such as "8" falls back to VISIBLE.
                    if (value3 == null || !(value3 instanceof Integer)) {
                        setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(((Integer) value3).intValue());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public Object getDataContext() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null InterceptResult supplies objValue; otherwise the binder's data context is
        // returned.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.binder.getDataContext() : invokeV.objValue;
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, fragment) == null) {
            this.binder.setFragment(fragment);
        }
    }

    public BaseFragment2 getFragment() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A patched objValue is cast to BaseFragment2, so a patch must return that type or null.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? this.binder.getFragment() : (BaseFragment2) invokeV.objValue;
    }
}
