/*
 * Callback object that MyDynamicActivity passes to MyDynamicFragment.newInstance; it receives
 * onStateChanged and onEditModeChanged calls. Both methods forward their arguments to the static
 * $ic interceptor when one is set and otherwise do nothing. It keeps the activity passed to its
 * constructor.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.newhaokan.view.my.diskclean.StateListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyDynamicActivity$1 implements StateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyDynamicActivity activity;

    public MyDynamicActivity$1(MyDynamicActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.StateListener
    public void onStateChanged(boolean isAllUpdate, int checkedNum) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The boolean and int are boxed into an Object array, the form invokeCommon takes its
            // arguments in.
            interceptable.invokeCommon(1048576, this, new Object[]{isAllUpdate, checkedNum});
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.StateListener
    public void onEditModeChanged(boolean isInEditMode) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeZ(1048577, this, isInEditMode);
        }
    }
}
