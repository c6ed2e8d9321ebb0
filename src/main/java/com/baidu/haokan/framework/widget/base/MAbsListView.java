/*
 * An abstract AbsListView base that adds data binding by handing every binding call to a
 * DataBinder it builds during construction. Each constructor and method first offers the call to
 * the static Titan Interceptable $ic, and its own body runs only when no interceptor is installed
 * or the interceptor declines. The binder is created in initBinder. It is filled through
 * setBindingValue, setDataContext and setFragment, read back by the two getters, and released in
 * onDetachedFromWindow, so every binder call relies on initBinder having run first.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class MAbsListView extends AbsListView implements DataContextHolder, DataBindable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DataBinder binder;

    public MAbsListView(Context context) {
        super(context);
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            // When bit 1 of flag is set, the patch supplies the whole constructor body through
            // thisArg, and the constructor returns before initBinder, so no binder is built on
            // that path.
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // This is reached only when no patch took over the constructor, and it creates the binder
        // that every other method here reads.
        initBinder(context);
    }

    public MAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the same hook as in the one-argument constructor, with context and attrs as the
        // patch arguments. attrs only reaches AbsListView and is not read for bindings in this
        // class.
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

    public MAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is boxed into initArgs beside context and attrs, so a patch receives all three
        // constructor arguments.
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
        // A non-null result from invokeL means the patch handled the call. Otherwise a fresh
        // binder is built and init() runs on it immediately, before any binding can be stored.
        if (interceptable == null || interceptable.invokeL(1048576, this, context) == null) {
            this.binder = new DataBinder(context, this);
            this.binder.init();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The binder is released before the superclass detach logic runs, and nothing here
            // creates a new one.
            this.binder.release();
            super.onDetachedFromWindow();
        }
    }

    public void setBindingValue(int attrId, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048580, this, attrId, value) == null) {
            // The boolean that putBinding returns is ignored, and no view property is changed
            // here.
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
        // A non-null InterceptResult supplies the answer through objValue; otherwise the binder's
        // stored data context is returned.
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
        // The patched objValue is cast to BaseFragment2, so a patch must return that type or null.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.binder.getFragment() : (BaseFragment2) invokeV.objValue;
    }
}
