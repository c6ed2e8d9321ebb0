/*
 * Deferred auto-play pass for a feed list. It forwards the captured recycler view, layout manager
 * and force flag to autoPlayCandidates, always with false as the last argument. The whole pass is
 * skipped while SmallWindowHelper reports an active video view.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayHelper$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ FeedAutoPlayHelper this$0;
    public /* synthetic */ boolean val$force;
    public /* synthetic */ LinearLayoutManager val$layoutManager;
    public /* synthetic */ RecyclerView val$recyclerView;

    public FeedAutoPlayHelper$3(FeedAutoPlayHelper feedAutoPlayHelper, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, boolean force) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and the
        // captured fields stay unset.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = feedAutoPlayHelper;
            args[1] = recyclerView;
            args[2] = linearLayoutManager;
            args[3] = force;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = feedAutoPlayHelper;
        this.val$recyclerView = recyclerView;
        this.val$layoutManager = linearLayoutManager;
        this.val$force = force;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result replaces the pass below.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // skip auto play while the small window is active
            if (!SmallWindowHelper.isVideoViewActive()) {
                // The values are passed exactly as captured at construction, with no null check
                // here.
                FeedAutoPlayHelper.autoPlayCandidates(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$force, false);
            }
        }
    }
}
