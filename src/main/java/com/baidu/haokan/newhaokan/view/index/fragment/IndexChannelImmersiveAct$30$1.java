/*
 * Delayed step posted by the young mode banner close listener. It removes the banner from the
 * adapter's header views 200 ms after that listener starts its smooth scroll.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$30$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct$30 this$1;

    public IndexChannelImmersiveAct$30$1(IndexChannelImmersiveAct$30 this$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The page is reached through this$1.this$0. Because removal waits for the delay, the
            // smooth scroll moves the banner out of view first, and only then does the header list
            // change.
            this.this$1.this$0.adapter.removeHeaderView(IndexChannelImmersiveAct.accessYoungModeBanner(this.this$1.this$0));
        }
    }
}
