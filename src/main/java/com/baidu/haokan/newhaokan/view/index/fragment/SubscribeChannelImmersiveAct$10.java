/*
 * Runnable that jumps the owner's main list back to its first item, aligned to the top. Before it
 * touches the layout manager, run checks that the owner's recycler view exists and that the owner
 * is not detached. When the static $ic interceptor returns a non-null result, it replaces the
 * body.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$10 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$10(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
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
        // The scroll is skipped when the recycler view is null or the owner is detached, so a run
        // that arrives after teardown does nothing.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
            // Offset 0 puts the top edge of item 0 at the top edge of the list.
            SubscribeChannelImmersiveAct.accessLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
        }
    }
}
