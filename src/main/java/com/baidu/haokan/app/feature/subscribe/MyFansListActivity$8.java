/*
 * Click listener that holds the fans-list activity it was created with. Its constructor and
 * onClick both check the static Titan interceptor first, so an installed patch can replace either
 * one.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyFansListActivity activity;

    public MyFansListActivity$8(MyFansListActivity activity) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If the patch sets bit 1 of the flag, the patch runs the constructor body and this
            // constructor returns early, so activity is never assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // Because || stops at a null interceptor, invokeL is reached only when a patch is
        // installed; onClick has no further work on either branch.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            return;
        }
    }
}
