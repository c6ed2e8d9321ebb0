/*
 * Handles the hide call from the share popup by lifting the block on the next-video tip. It clears
 * the flag on the video entity and, when the holder has a next-tip helper, clears the same block
 * there. This keeps both in agreement once the popup goes away.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$14 implements ShareMorePopupView.PopupController {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$14(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
    }

    @Override
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Cleared on the entity first and unconditionally; vEntity must be non-null here
            // because it is not checked.
            this.this$0.videoEntity.vEntity.isInterceptNextTipShow = false;
            // The helper may be absent, so it is updated only when present.
            if (VideoDetailShortVideoViewHolderV4Plus.getNextTipHelper(this.this$0) != null) {
                VideoDetailShortVideoViewHolderV4Plus.getNextTipHelper(this.this$0).setInterceptNextTip(false);
            }
        }
    }
}
