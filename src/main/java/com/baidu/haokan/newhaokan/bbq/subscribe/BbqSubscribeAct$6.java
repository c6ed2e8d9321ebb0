/*
 * Runnable that calls the owner's network receiver to show its traffic toast when it runs, so the
 * call can be posted for later.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$6 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Assigned in the constructor unless an interceptor takes over construction, in which case the
     * early return leaves it unset here.
     */
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$6(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The receiver is fetched from the owner at run time, and whether a toast actually
            // appears is decided inside showTrafficToast.
            BbqSubscribeAct.getNetworkReceiver(this.this$0).showTrafficToast();
        }
    }
}
