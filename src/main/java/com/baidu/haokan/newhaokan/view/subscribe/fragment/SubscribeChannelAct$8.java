/*
 * Runnable that scrolls the subscription list back to its first item with zero offset. Before
 * touching the layout manager, it checks that the recycler view exists and that the owning
 * SubscribeChannelAct is not detached, so a run after detach does nothing. The static $ic
 * interceptor may take over the run.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$8 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$8(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (!(SubscribeChannelAct.getRecyclerView(this.this$0) == null || this.this$0.isDetached())) {
                // Position 0 with offset 0 places the first item's top at the list's top edge.
                SubscribeChannelAct.getLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
