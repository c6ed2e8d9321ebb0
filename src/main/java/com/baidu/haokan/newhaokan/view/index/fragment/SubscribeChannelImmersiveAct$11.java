/*
 * Runnable that scrolls the owner's main recycler view so its first item is visible, calling the
 * RecyclerView directly rather than its layout manager. It has the same guard as the other scroll
 * runnables: a missing view or a detached owner means no scroll. A non-null result from the static
 * $ic interceptor replaces the body.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$11 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$11(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{subscribeChannelImmersiveAct};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
            // Unlike scrollToPositionWithOffset(0, 0), scrollToPosition(0) only asks that item 0
            // become visible and fixes no offset.
            SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0).scrollToPosition(0);
        }
    }
}
