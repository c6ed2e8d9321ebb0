/*
 * Delayed task that starts a calculate-and-play pass only while the owning IndexActUtils still
 * matches the channel captured at construction. When the match check fails, the run does nothing.
 * It forwards the captured list, layout manager and allowAutoPlay flag to
 * delegateCalculateAndPlay, together with two fixed arguments.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$4 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean val$allowAutoPlay;
    public String val$channel;
    public LinearLayoutManager val$layoutManager;
    public RecyclerView val$recyclerView;
    public IndexActUtils this$0;

    /**
     * str is the channel. The interceptor receives the arguments in signature order, and the field
     * assignments below are skipped when flag bit 1 is set.
     */
    public IndexActUtils$4(IndexActUtils indexActUtils, String str, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = indexActUtils;
            args[1] = str;
            args[2] = recyclerView;
            args[3] = linearLayoutManager;
            args[4] = Boolean.valueOf(z);
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexActUtils;
        this.val$channel = str;
        this.val$recyclerView = recyclerView;
        this.val$layoutManager = linearLayoutManager;
        this.val$allowAutoPlay = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (IndexActUtils.delegateIsChannelMatch(this.this$0, this.val$channel)) {
                // Every run from this task passes false as the fifth argument and 200 as the last
                // one.
                IndexActUtils.delegateCalculateAndPlay(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$allowAutoPlay, false, this.val$channel, 200);
            }
        }
    }
}
