/*
 * Scrolls the activity's feed list straight back to its first item when run. Because the task may
 * run some time after it was created, it checks at that point that the list still exists and that
 * the activity is not detached.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 滚动到顶部
 */
public class BbqSubscribeAct$ScrollToTopTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$ScrollToTopTask(BbqSubscribeAct bbqSubscribeAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Both conditions are checked when the task runs, not when it is built, so a task that
            // runs after detachment does nothing.
            if (BbqSubscribeAct.getFeedRecyclerView(this.activity) != null && !this.activity.isDetached()) {
                // RecyclerView.scrollToPosition jumps to the item without animating.
                BbqSubscribeAct.getFeedRecyclerView(this.activity).scrollToPosition(0);
            }
        }
    }
}
