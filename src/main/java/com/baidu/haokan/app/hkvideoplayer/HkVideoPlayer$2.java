/*
 * Ad video error listener that forwards each (what, extra) pair, unchanged, to the owning player's
 * adErrorListener. It reads that field at the moment of each error, so a listener set or cleared
 * later still takes effect.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$2 implements AdVideoCallbacks.ErrorListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$2(HkVideoPlayer player) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            (initContext.initArgs = new Object[1])[0] = player;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 is set, the interceptable runs the constructor body and this$0 is left
            // null.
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
    public void onError(int what, int extra) {
        Interceptable interceptable = $ic;
        // The two ints are passed to the interceptable separately, and a non-null result skips
        // forwarding.
        if (interceptable == null || interceptable.invokeII(1048576, this, what, extra) == null) {
            // An error that arrives while no adErrorListener is set is silently dropped.
            if (this.this$0.adErrorListener != null) {
                this.this$0.adErrorListener.onError(what, extra);
            }

        }
    }
}
