/*
 * Closes the holder's active popup when the player enters full screen. Leaving full screen does
 * nothing, and neither does entering it while the holder has no active popup.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$16 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$16(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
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
    public void onFullScreenStateChanged(boolean z) {
        Interceptable interceptable = $ic;
        // The body runs only when z is true and no static hook is set or the hook returns null; a
        // non-null hook result skips it whatever z is.
        if ((interceptable == null || interceptable.invokeZ(1048576, this, z) == null) && z) {
            if (VideoDetailShortVideoViewHolderV4Plus.getActivePopup(this.this$0) != null) {
                VideoDetailShortVideoViewHolderV4Plus.getActivePopup(this.this$0).dismiss();
            }
        }
    }
}
