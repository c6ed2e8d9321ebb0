/*
 * Turns each float value change into an alpha update for the top and bottom bars. It does not
 * touch the views inside the callback. Instead it wraps the value in a HomeActivity$41$1 runnable
 * and posts it through UiUtils.post.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.ad.topview.ValueListener;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$41 implements ValueListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$41(HomeActivity homeActivity) {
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
    public void onValueChanged(float alpha) {
        Interceptable interceptable = $ic;
        // Each call builds a new runnable that holds its own alpha, so several queued posts never
        // share one value.
        if (interceptable == null || interceptable.invokeF(1048576, this, alpha) == null) {
            UiUtils.post(new HomeActivity$41$1(this, alpha));
        }
    }
}
