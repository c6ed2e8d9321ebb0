/*
 * The runnable that the idle handler posts. It calls doOnFeedFirstItemDrawn and then schedules
 * HomeActivity$42$1$1 on the same activity handler 1000 ms later. As a result, delayDoInMainThread
 * and the background task start at least one second after this step.
 */
package com.baidu.haokan.app.activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$42$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity$42 this$1;

    public HomeActivity$42$1(HomeActivity$42 homeActivity$42) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = homeActivity$42;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = homeActivity$42;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.this$1.this$0.doOnFeedFirstItemDrawn();
            // The fixed one-second gap is added on top of the idle handler's own delay of 0 or
            // 1500 ms.
            this.this$1.this$0.getHandler().postDelayed(new HomeActivity$42$1$1(this), 1000L);
        }
    }
}
