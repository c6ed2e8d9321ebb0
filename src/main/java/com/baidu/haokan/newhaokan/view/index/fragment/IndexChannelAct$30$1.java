/*
 * Delayed task posted by IndexChannelAct$30 that removes the host's header view from the feed
 * adapter, reaching the host through the outer listener's this$0.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelAct$30$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct$30 this$1;

    /**
     * The outer click listener is kept because the host is only reachable through it; a hook that
     * sets bit 1 of the flag returns before it is stored.
     */
    public IndexChannelAct$30$1(IndexChannelAct$30 indexChannelAct$30) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = indexChannelAct$30;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = indexChannelAct$30;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null hook result skips the removal, so the header stays in the adapter.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The header is removed here rather than at click time, so the smooth scroll started
            // in the listener already runs on the old layout.
            this.this$1.this$0.feedAdapter.removeHeaderView(IndexChannelAct.getHeaderView(this.this$1.this$0));
        }
    }
}
