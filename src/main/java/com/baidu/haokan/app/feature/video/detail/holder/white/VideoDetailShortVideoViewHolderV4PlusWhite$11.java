/*
 * Closes the holder's comment dialog when the player enters full screen, if a dialog exists.
 * Leaving full screen does nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$11 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$11(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener
    public void onFullScreenStateChanged(boolean isFullScreen) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeZ(1048576, this, isFullScreen) == null) && VideoDetailShortVideoViewHolderV4PlusWhite.getCommentDialog(this.this$0) != null && isFullScreen) {
            // The dialog is fetched from the holder again rather than held here, so dismiss always
            // acts on the holder's current dialog.
            VideoDetailShortVideoViewHolderV4PlusWhite.getCommentDialog(this.this$0).dismiss();
        }
    }
}
