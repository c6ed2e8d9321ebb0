/*
 * Applies the result of a subscribe or unsubscribe request to the holder's bound entity. The
 * requested state is captured at construction. On success it is written to vEntity.isSubcribe and
 * the subscribe UI is refreshed. The subscribe animation plays only for a new subscription, and a
 * follow-click stat is sent with the entity and its vEntity. On failure only the refresh runs, and
 * isSubcribe keeps its previous value.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$17 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;
    /**
     * Requested state, true to subscribe and false to unsubscribe. It is written to the entity
     * only in onSuccess.
     */
    public boolean val$subscribed;

    public IndexShortVideoViewHolderV4Plus$17(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus, Boolean.valueOf(z)};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
        this.val$subscribed = z;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The write targets the holder's entity as it is at callback time. Both videoEntity
            // and its vEntity must be non-null then.
            this.holder.videoEntity.vEntity.isSubcribe = this.val$subscribed;
            IndexShortVideoViewHolderV4Plus.refreshSubscribeState(this.holder);
            // This reads back the flag just written, so the animation plays only when
            // val$subscribed is true.
            if (this.holder.videoEntity.vEntity.isSubcribe) {
                IndexShortVideoViewHolderV4Plus.showSubscribeAnimationFor(this.holder);
            }
            // The stat is sent for both subscribe and unsubscribe, after the state and UI are
            // updated.
            FollowClickStats.getInstance().sendFollowClickWithEntry(this.holder.videoEntity, this.holder.videoEntity.vEntity);
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            // Nothing is written on failure, so the refresh works from the unchanged isSubcribe.
            IndexShortVideoViewHolderV4Plus.refreshSubscribeState(this.holder);
        }
    }
}
