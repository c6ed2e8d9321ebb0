/*
 * An ad position listener that passes each position change to the player's adController. When
 * handlePositionUpdate returns true, the player is paused with pause(false) and its play state is
 * then updated to false; a false result leaves playback untouched.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoPlayerController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$6 implements AdVideoPlayerController.PositionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$6(HkVideoPlayer player) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            (initContext.initArgs = new Object[1])[0] = player;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 means the interceptable ran the constructor body, so this$0 is never assigned.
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
    public void onPositionUpdate(Object listener, long oldPostion, long newPosition) {
        Interceptable interceptable = $ic;
        // invokeCommon takes its arguments as an Object array, so both long positions are boxed
        // first; a non-null result skips the local handling.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{listener, oldPostion, newPosition}) == null) {
            // The controller alone decides whether this position change stops playback. Pausing
            // happens before the play state is updated.
            if (this.this$0.adController.handlePositionUpdate(listener, oldPostion, newPosition)) {
                this.this$0.pause(false);
                this.this$0.updatePlayState(false);
            }

        }
    }
}
