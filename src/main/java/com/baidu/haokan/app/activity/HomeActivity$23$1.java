/*
 * Listener for the top-view countdown overlay that ends the countdown on the home activity, which
 * it reaches through the enclosing splash callback as this$1.this$0. The timer running out and the
 * user skipping lead to the same countDownFinish call, so the activity is not told which one
 * happened.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$23$1 implements TopViewCountDownView.TopViewListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Only the outer activity is read through this reference.
     */
    public HomeActivity$23 this$1;

    /**
     * this$1 is set only when the interceptor does not take over construction; both callbacks go
     * through it.
     */
    public HomeActivity$23$1(HomeActivity$23 callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = callback;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = callback;
    }

    @Override
    public void countDown() {
        Interceptable interceptable = $ic;
        // The call goes through two hops, so the enclosing callback must have been built with its
        // activity set.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$1.this$0.countDownFinish();
        }
    }

    @Override
    public void skip() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            this.this$1.this$0.countDownFinish();
        }
    }
}
