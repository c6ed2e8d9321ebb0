/*
 * Deferred task that scrolls the host's feed back to its first item, provided the host still has a
 * recycler view and is not detached.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    /**
     * The static hook may take over construction; a set bit 1 in the flag returns before this$0 is
     * assigned.
     */
    public IndexChannelAct$9(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The null and detached checks let the task be posted safely when the host may have
            // gone away before it runs.
            if (!(IndexChannelAct.getRecyclerView(this.this$0) == null || this.this$0.isDetached())) {
                // Position 0 with offset 0 puts the first item flush with the top of the list.
                IndexChannelAct.getLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
