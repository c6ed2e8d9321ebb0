/*
 * Click listener for the back button on MyDynamicActivity's title bar: a click finishes the
 * activity it was built with. As in the other classes, a set $ic interceptor receives the call
 * first, and a non-null result from it skips the finish.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyDynamicActivity$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Stored by the constructor; onClick finishes this activity.
     */
    public MyDynamicActivity activity;

    public MyDynamicActivity$2(MyDynamicActivity activity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
            return;
        }
        this.activity.finish();
    }
}
