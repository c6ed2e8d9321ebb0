/*
 * Position listener that AdVideoController registers in bindPlayer. On each position update while
 * the controller is playing, it asks the ad view to refresh its text and progress.
 */
package com.baidu.haokan.ad.video;

import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoPlayerController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoController$1 implements AdVideoPlayerController.PositionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoController this$0;

    public AdVideoController$1(AdVideoController this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onPositionUpdate(Object source, long position, long duration) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{source, position, duration}) != null) {
            return;
        }
        // The playing field is read through a static accessor on the controller, because this
        // listener is a separate class.
        if (AdVideoController.isPlaying2(this.this$0)) {
            // The update passes only with a positive duration and a position inside it. For
            // example, position 5000 with duration 15000 passes, while duration 0, or position
            // 16000 with duration 15000, skips the refresh.
            if (duration > 0 && position <= duration) {
                ((AdVideoCallbacks) AdVideoController.getAdPlayer(this.this$0)).setTextAndProgress(0);
            }
        }
    }
}
