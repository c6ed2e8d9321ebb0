/*
 * Callback for a follow or unfollow request made by the holder. val$result holds the follow state
 * that was requested. On success that state is written into the video entity, the follow button is
 * redrawn and a follow-click statistic is sent. On failure only the button is redrawn, so it shows
 * the entity's unchanged state again.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$5 implements SubscribeModel.SubscribeCallback2 {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;
    /**
     * The target state: true when following and false when unfollowing. It is applied only in
     * onSuccess.
     */
    public boolean val$result;

    public IndexVideoViewHolder$5(IndexVideoViewHolder holder, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = holder;
            os[1] = z;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
        val$result = z;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The entity is updated before refreshFollowButton, because that call redraws the
            // button from this field.
            this$0.videoEntity.vEntity.isSubcribe = val$result;
            IndexVideoViewHolder.refreshFollowButton(this$0);
            // onFollowed runs only when the new state is followed. An unfollow that succeeds skips
            // it.
            if (this$0.videoEntity.vEntity.isSubcribe) {
                IndexVideoViewHolder.onFollowed(this$0);
            }
            // The statistic is sent for both follow and unfollow, after the local state has
            // changed.
            FollowClickStats.getInstance().sendFollowClickWithEntry(this$0.videoEntity, this$0.videoEntity.vEntity);
        }
    }

    @Override
    public void onFailed(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, str) == null) {
            // The entity is not touched here, so the button returns to whatever isSubcribe held
            // before the request.
            IndexVideoViewHolder.refreshFollowButton(this$0);
        }
    }
}
