/*
 * Callback that carries a RecyclerView, its LinearLayoutManager and a channel into the feed
 * logic's auto-play hook. When auto-play fires, it asks the owning IndexActUtils to swap in the
 * given entity and play it within that list and channel. The constructor copies the four values
 * into fields, unless an installed interceptor signals through flag bit 1 that its own init body
 * did the work.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$1 implements IndexFeedLogic.VideoAutoPlayCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexActUtils this$0;
    public LinearLayoutManager val$layoutManager;
    public String val$channel;
    public RecyclerView val$recyclerView;

    /**
     * The args array lists the parameters in signature order for the interceptor. When flag bit 1
     * is set, the interceptor's init body runs and the field assignments below are skipped.
     */
    public IndexActUtils$1(IndexActUtils indexActUtils, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, String channel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = indexActUtils;
            args[1] = recyclerView;
            args[2] = linearLayoutManager;
            args[3] = channel;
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
        this.val$recyclerView = recyclerView;
        this.val$layoutManager = linearLayoutManager;
        this.val$channel = channel;
    }

    /**
     * count is passed through unchanged, and the third argument to replaceAndPlayEntity is fixed
     * at false.
     */
    @Override // com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic.VideoAutoPlayCallback
    public void onAutoPlay(VideoEntity entity, int count, boolean isNoPlayView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{entity, Integer.valueOf(count), Boolean.valueOf(isNoPlayView)}) == null) {
            this.this$0.replaceAndPlayEntity(entity, count, false, this.val$recyclerView, this.val$layoutManager, this.val$channel);
        }
    }
}
