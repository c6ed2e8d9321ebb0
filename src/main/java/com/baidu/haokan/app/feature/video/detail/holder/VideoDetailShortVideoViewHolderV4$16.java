/*
 * Dismisses the holder's popup dialog when the player switches to full screen. A switch out of
 * full screen leaves the dialog alone.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$16 implements FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$16(VideoDetailShortVideoViewHolderV4 this$0) {
        // If an interceptable is installed, it gets the holder as its init argument and may
        // perform the whole initialization.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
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
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener
    public void onFullScreenStateChanged(boolean fullScreen) {
        Interceptable interceptable = $ic;
        // The body runs only when no interceptable is installed or when it returns null for this
        // fullScreen value.
        if (interceptable == null || interceptable.invokeZ(1048576, this, fullScreen) == null) {
            // getPopupDialog is read twice; dismiss runs only when a dialog exists and fullScreen
            // is true.
            if (VideoDetailShortVideoViewHolderV4.getPopupDialog(this.this$0) != null && fullScreen) {
                VideoDetailShortVideoViewHolderV4.getPopupDialog(this.this$0).dismiss();
            }
            return;
        }
    }
}
