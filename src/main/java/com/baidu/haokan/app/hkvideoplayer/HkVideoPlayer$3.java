/*
 * Ad view-state listener that reacts to the ad video's end event by calling onAdFirstFrame on the
 * player's ad state callback. The callback is read through the static
 * HkVideoPlayer.getAdStateCallback accessor instead of through a field.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$3 implements AdVideoCallbacks.ViewStateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$3(HkVideoPlayer player) {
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
    public void onVideoEnd() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptable handled the event.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // When the player has no ad state callback, the end event has no effect.
            if (HkVideoPlayer.getAdStateCallback(this.this$0) != null) {
                HkVideoPlayer.getAdStateCallback(this.this$0).onAdFirstFrame();
            }

        }
    }
}
