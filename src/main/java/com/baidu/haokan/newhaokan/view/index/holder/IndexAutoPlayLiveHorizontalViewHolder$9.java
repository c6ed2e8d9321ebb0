/*
 * Receives the result of a subscribe request made for the enclosing holder, where val$result is
 * the subscribe state that was requested. On success it writes that state into vEntity.isSubcribe,
 * refreshes the subscribe UI, binds recommendations only when the new state is subscribed, and
 * sends a follow click stat. On failure it only refreshes the subscribe UI and leaves isSubcribe
 * unchanged.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexAutoPlayLiveHorizontalViewHolder$9 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexAutoPlayLiveHorizontalViewHolder this$0;
    /**
     * Target subscribe state captured when the callback is created; it is written to the entity
     * only on success.
     */
    public boolean val$result;

    public IndexAutoPlayLiveHorizontalViewHolder$9(IndexAutoPlayLiveHorizontalViewHolder this$0, boolean result) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            // The args array holds the constructor parameters in order, so an interceptor receives
            // both the holder and the requested state.
            args[1] = result;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$result = result;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        // The check below reads this field back, so a true val$result binds recommendations and a
        // false one does not.
        this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
        IndexAutoPlayLiveHorizontalViewHolder.resetSubscribeStatic(this.this$0);
        if (this.this$0.videoEntity.vEntity.isSubcribe) {
            IndexAutoPlayLiveHorizontalViewHolder.bindRecommendStatic(this.this$0);
        }
        // The stat is sent on every success, whether the new state is subscribed or not.
        FollowClickStats.getInstance().sendFollowClickWithEntry(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
    }

    @Override
    public void onFailed(String code) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, code) != null) {
            return;
        }
        // isSubcribe is not touched on failure, and this body never reads the code argument.
        IndexAutoPlayLiveHorizontalViewHolder.resetSubscribeStatic(this.this$0);
    }
}
