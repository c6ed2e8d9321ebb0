/*
 * Click listener that keeps a reference to the fans-list activity. Before its own code runs, the
 * constructor and onClick each give an installed Titan patch the chance to take over.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$9 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyFansListActivity activity;

    public MyFansListActivity$9(MyFansListActivity activity) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag returned through the context is set, the patch has run the
            // body, and the early return leaves activity unassigned.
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
        // The interceptor is called only when it is non-null, and the method returns whichever way
        // the condition goes.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            return;
        }
    }
}
