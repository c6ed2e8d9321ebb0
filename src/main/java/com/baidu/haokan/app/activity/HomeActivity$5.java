/*
 * A click listener that hides the home guide by calling the activity's hinddenHomeGuideView,
 * whatever view was clicked. HomeActivity$6 makes the same call as a Runnable, so a tap and a
 * scheduled run share one hide path.
 */
package com.baidu.haokan.app.activity;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$5 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$5(HomeActivity homeActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = homeActivity;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // The clicked view is passed only to the hook; the body never reads it.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            this.this$0.hinddenHomeGuideView();
        }
    }
}
