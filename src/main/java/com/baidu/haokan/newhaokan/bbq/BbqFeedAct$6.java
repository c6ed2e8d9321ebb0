/*
 * Runnable that sends a Lifecycle ON_START event through BbqHolderLifecycleDispatcher to the
 * owner's mRecyclerView. The event is tagged with the tab source that ImmersiveUtils maps from
 * "from_act".
 */
package com.baidu.haokan.newhaokan.bbq;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$6 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$6(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the returned flag is set, invokeInitBody replaces the assignment of
            // this$0.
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
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Runs only while the owner is resumed; if it has left the resumed state by the time
            // this runs, no event is sent.
            if (this$0.isResumed()) {
                // The second argument to mapTabSourceName is null here, and the mapped string is
                // passed unchanged as the event's tag.
                String tabSec = ImmersiveUtils.mapTabSourceName("from_act", null);
                BbqHolderLifecycleDispatcher.dispatchEvent(this$0.mRecyclerView, Lifecycle.Event.ON_START, tabSec);
            }
        }
    }
}
