/*
 * An abstract, generic AdapterView base, parameterised by any Adapter type, that supports data
 * binding by passing every binding call to a DataBinder built during construction. Each
 * constructor and method first offers the call to the static Titan Interceptable $ic, and its own
 * body runs only when no interceptor is installed or the interceptor returns null. initBinder sets
 * the binder field that setBindingValue, setDataContext, setFragment, both getters and
 * onDetachedFromWindow use, so it must have run before any of them.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class MAdapterView<T extends Adapter> extends AdapterView<T> implements DataContextHolder, DataBindable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DataBinder binder;

    public MAdapterView(Context context) {
        super(context);
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            // With bit 1 of flag set, the patch performs the constructor body on thisArg and the
            // early return skips initBinder.
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // This runs only on the unpatched path, once AdapterView's constructor has completed.
        initBinder(context);
    }

    public MAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hook is the same as in the one-argument constructor. attrs goes to the patch and the
        // superclass but is not read for bindings in this class.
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

    public MAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is boxed together with context and attrs so the patch gets every constructor
        // argument.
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
        // On the fallback path a new binder bound to this view is built, and init() is called
        // immediately, before any binding is put.
        if (interceptable == null || interceptable.invokeL(1048576, this, context) == null) {
            this.binder = new DataBinder(context, this);
            this.binder.init();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The binder is released first and the superclass detach runs after it. The field
            // keeps the released binder.
            this.binder.release();
            super.onDetachedFromWindow();
        }
    }

    public void setBindingValue(int attrId, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048580, this, attrId, value) == null) {
            // putBinding's boolean result is ignored, and no view property is touched here.
            this.binder.putBinding(attrId, value);
        }
    }

    @Override
    public void setDataContext(Object object) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, object) == null) {
            // The data object is handed straight to the binder. This class applies no resolved
            // values to the view itself.
            this.binder.setDataContext(object);
        }
    }

    public Object getDataContext() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null InterceptResult answers through objValue; otherwise the binder's data context
        // is returned.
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
        // A patched objValue is cast to BaseFragment2, so any other type there would throw
        // ClassCastException.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.binder.getFragment() : (BaseFragment2) invokeV.objValue;
    }
}
