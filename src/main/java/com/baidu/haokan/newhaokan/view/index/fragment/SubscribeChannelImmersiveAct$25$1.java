/*
 * Runnable posted by the banner close handler that tells the activity's video host the screen
 * model changed, passing the young-mode banner view. It holds the click listener as this$1 and
 * reaches the activity through this$1.this$0.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$25$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct$25 this$1;

    public SubscribeChannelImmersiveAct$25$1(SubscribeChannelImmersiveAct$25 subscribeChannelImmersiveAct$25) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct$25;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = subscribeChannelImmersiveAct$25;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // It runs after the delay its poster sets, so the host is told after the smooth scroll
        // started by the click has had time to run.
        this.this$1.this$0.videoHost.onScreenModelChanged(SubscribeChannelImmersiveAct.accessYoungModeBanner(this.this$1.this$0));
    }
}
