/*
 * Runnable that clears the UI helper's suppressFallback flag and then asks the helper to find a
 * playable holder in the activity's recycler view.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$21 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$21(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips both steps, so the flag keeps its old value.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The flag is cleared first, so the search that follows runs with suppressFallback already
        // false.
        this.this$0.getUiHelper().suppressFallback = false;
        this.this$0.getUiHelper().findPlayableHolder(SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0));
    }
}
