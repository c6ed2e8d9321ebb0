/*
 * Subscribe callback tied to one short-video detail holder and to the subscribe state the request
 * asked for. On success it writes that state into the holder's video entity, resets the holder's
 * subscribe state, and broadcasts the change through SubscribeSyncHelper with both the outer
 * entity and its inner vEntity. On failure it only resets the holder's subscribe state, so the
 * entity flag keeps its old value.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.SubscribeSyncHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$6 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    /**
     * Subscribe state that onSuccess copies into isSubcribe, so true marks the entity subscribed.
     * It is fixed at construction and never changes afterwards.
     */
    public /* synthetic */ boolean val$result;

    public VideoDetailShortVideoViewHolderV4PlusWhite$6(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite, boolean result) {
        Interceptable interceptable = $ic;
        // When the static interceptor is installed, the arguments are packed into an init context.
        // If the interceptor sets bit 1 of the flag, it runs the body itself and returns early,
        // leaving both fields unassigned.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = videoDetailShortVideoViewHolderV4PlusWhite;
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
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
        this.val$result = result;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The flag is stored first, so the reset and the broadcast that follow both run with
            // the new value already in place.
            this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
            VideoDetailShortVideoViewHolderV4PlusWhite.resetSubscribeState(this.this$0);
            SubscribeSyncHelper.getInstance().notifySubscribeChanged(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, str) == null) {
            // Failure leaves isSubcribe as it was and only resets the holder's subscribe state.
            VideoDetailShortVideoViewHolderV4PlusWhite.resetSubscribeState(this.this$0);
        }
    }
}
