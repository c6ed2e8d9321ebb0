/*
 * Listener called when the share-more popup hides. It clears the video entity's
 * isInterceptNextTipShow flag. When the holder has a feed callback, it also tells that callback
 * the share panel is no longer showing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$9 implements ShareMorePopupView.HideListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$9(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and
        // this$0 stays unset.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = videoDetailShortVideoViewHolderV4PlusWhite;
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
    }

    @Override // com.baidu.haokan.external.share.ShareMorePopupView.HideListener
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The flag is cleared every time, even when the holder has no feed callback.
            this.this$0.videoEntity.vEntity.isInterceptNextTipShow = false;
            // The feed callback may be absent. In that case only the entity flag above changes.
            if (VideoDetailShortVideoViewHolderV4PlusWhite.getFeedCallback(this.this$0) != null) {
                VideoDetailShortVideoViewHolderV4PlusWhite.getFeedCallback(this.this$0).setSharePanelShowing(false);
            }
        }
    }
}
