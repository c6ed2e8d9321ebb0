/*
 * Refreshes the holder's video information from the video entity bound at the moment it runs.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$15 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$15(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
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

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The holder's videoEntity is read here, when the runnable executes, so a delayed run
            // uses whichever entity is bound then, not the one bound when the runnable was
            // created.
            VideoDetailShortVideoViewHolderV4PlusWhite.updateVideoInfo(this.this$0, this.this$0.videoEntity);
        }
    }
}
