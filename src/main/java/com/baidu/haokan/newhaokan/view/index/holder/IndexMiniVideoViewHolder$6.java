/*
 * Handles the result of a follow or unfollow request. On success, it stores the requested follow
 * state on the video entity, refreshes the subscribe view, plays the subscribe animation only for
 * a new follow, and sends a follow click statistic. On failure it only refreshes the view, which
 * then reflects the entity's unchanged state.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$6 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The follow state the request asked for, true to follow and false to unfollow; it is written
     * to the entity only in onSuccess.
     */
    public boolean val$result;

    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$6(IndexMiniVideoViewHolder indexMiniVideoViewHolder, boolean result) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder, Boolean.valueOf(result)};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
        this.val$result = result;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The entity is updated before resetSubscribeViewStatic so that the refreshed view
            // reads the new state.
            this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
            IndexMiniVideoViewHolder.resetSubscribeViewStatic(this.this$0);
            // Reads the value just written, so an unfollow (val$result false) skips the animation.
            if (this.this$0.videoEntity.vEntity.isSubcribe) {
                IndexMiniVideoViewHolder.triggerSubscribeAnimation(this.this$0);
            }
            // Sent for both follow and unfollow, after the view has been updated.
            FollowClickStats.getInstance().sendFollowClickMv(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
        }
    }

    @Override
    public void onFailed(String errorInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, errorInfo) == null) {
            // The entity is left untouched, so the view is redrawn from its previous follow state.
            IndexMiniVideoViewHolder.resetSubscribeViewStatic(this.this$0);
        }
    }
}
