/*
 * A Runnable that marks the player as started. In fullscreen it binds the current video entity to
 * the recommendation drawer, if one exists. It then removes pending messages with code 103 from
 * mHandler, sets mStarted and calls onBufferStart(4).
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$5 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$5(HkVideoPlayer player) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            (initContext.initArgs = new Object[1])[0] = player;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 means the interceptable ran the constructor body, so this$0 stays null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = player;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // HkVideoPlayer$1 leaves commendView unset when recommendations are disabled, so it
            // can be null here even in fullscreen.
            if (this.this$0.isFullscreen() && this.this$0.commendView != null) {
                this.this$0.commendView.bindVideo(this.this$0.mVideoEntity);
            }

            // Pending 103 messages are cancelled before mStarted is set, so none of them is
            // handled after the start.
            this.this$0.mHandler.removeMessages(103);
            this.this$0.mStarted = true;
            this.this$0.onBufferStart(4);
        }
    }
}
