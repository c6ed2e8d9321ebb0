/*
 * An abstract AbsSpinner base that gives spinners data binding by routing every binding operation
 * to a DataBinder created in the constructor. Every constructor and method first tries the static
 * Titan Interceptable $ic and falls back to its own body when none is installed or the interceptor
 * returns nothing. initBinder must run before the other methods, because setBindingValue,
 * setDataContext, setFragment, the getters and onDetachedFromWindow all use the binder field it
 * sets.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsSpinner;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class MAbsSpinner extends AbsSpinner implements DataContextHolder, DataBindable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DataBinder binder;

    public MAbsSpinner(Context context) {
        super(context);
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            // A set low bit in flag hands the constructor body to the patch, and the early return
            // skips initBinder, leaving binder unset.
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // This line runs only on the unpatched path, after AbsSpinner is fully constructed.
        initBinder(context);
    }

    public MAbsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hook works as in the one-argument constructor. attrs is passed to the patch and to
        // AbsSpinner, but no binding attributes are read from it here.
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
    }

    public MAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructor arguments, defStyle included, are packed into initArgs for the
        // patch.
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
    }

    public void initBinder(Context context) {
        Interceptable interceptable = $ic;
        // The body runs only when invokeL yields null. It then builds a new binder tied to this
        // view and calls init() on it right away.
        if (interceptable == null || interceptable.invokeL(1048576, this, context) == null) {
            this.binder = new DataBinder(context, this);
            this.binder.init();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The order is binder release first, then the superclass detach. The released binder
            // stays in the field.
            this.binder.release();
            super.onDetachedFromWindow();
        }
    }

    public void setBindingValue(int attrId, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048580, this, attrId, value) == null) {
            // The result of putBinding is discarded, and the spinner applies no property itself.
            this.binder.putBinding(attrId, value);
        }
    }

    @Override
    public void setDataContext(Object object) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, object) == null) {
            this.binder.setDataContext(object);
        }
    }

    public Object getDataContext() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // If the interceptor returns a result, its objValue is returned instead of asking the
        // binder.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.binder.getDataContext() : invokeV.objValue;
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, fragment) == null) {
            this.binder.setFragment(fragment);
        }
    }

    public BaseFragment2 getFragment() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A patched result is cast to BaseFragment2, so any other type in objValue would throw
        // ClassCastException.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.binder.getFragment() : (BaseFragment2) invokeV.objValue;
    }
}
