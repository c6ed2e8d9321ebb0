/*
 * Runnable that replays the ON_START lifecycle event to the feed list's view holders, tagged with
 * a source name mapped from "from_act". It checks that the owner is resumed at the moment it runs,
 * so a task that fires after the fragment has paused sends nothing.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$8 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$8(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the interceptor handled run, so the body is skipped.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        if (this.this$0.isResumed()) {
            // The recycler view is read from the owner at run time rather than captured when the
            // task is created. The null second argument is passed through to mapTabSourceName
            // unchanged.
            BbqHolderLifecycleDispatcher.dispatchEvent(BbqSubscribeAct.getFeedRecyclerView(this.this$0), Lifecycle.Event.ON_START, ImmersiveUtils.mapTabSourceName("from_act", null));
        }
    }
}
