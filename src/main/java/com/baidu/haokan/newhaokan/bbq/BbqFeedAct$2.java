/*
 * Runnable that scrolls the owner's feed back to its first item, placing position 0 at offset 0
 * through indexLayoutManager.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$2(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, invokeInitBody runs and this$0 is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the call was handled there, and the scroll is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Does nothing when mRecyclerView is null or the owner is detached, so a run after
            // detach leaves the list alone.
            if (!(this$0.mRecyclerView == null || this$0.isDetached())) {
                this$0.indexLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
