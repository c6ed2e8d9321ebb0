/*
 * Runnable that resets the owner's main list to item 0 with no offset, doing the same work as
 * SubscribeChannelImmersiveAct$10 as a separate instance. Construction stores the owner unless the
 * static $ic interceptor runs the body instead. run returns early on a non-null interceptor
 * result, a missing recycler view or a detached owner.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$14 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$14(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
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
            // With offset 0, item 0 lands with its top edge at the list's top edge, even if it was
            // partly visible before.
            SubscribeChannelImmersiveAct.accessLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
        }
    }
}
