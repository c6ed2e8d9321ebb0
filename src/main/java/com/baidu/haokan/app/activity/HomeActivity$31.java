/*
 * Runnable that starts CPU core count detection through ThreadManager.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$31 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Stored by the constructor but never read by run().
     */
    public HomeActivity this$0;

    /**
     * The activity is stored only when the interceptor does not take over construction.
     */
    public HomeActivity$31(HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            (newInitContext.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // This is a static call, so the result does not depend on which activity built this
            // runnable.
            ThreadManager.detectCpuCoreCountAsync();
        }
    }
}
