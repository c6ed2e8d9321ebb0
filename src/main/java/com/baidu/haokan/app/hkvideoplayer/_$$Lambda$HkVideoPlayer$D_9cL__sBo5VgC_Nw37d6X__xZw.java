/*
 * A Runnable that holds one HkVideoPlayer and, when run, passes it to the static
 * HkVideoPlayer._lambda$D_9cL__sBo5VgC_Nw37d6X__xZw, unless the interceptor in $ic handles run
 * first. The constructor stores the player without consulting any interceptor.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$HkVideoPlayer$D_9cL__sBo5VgC_Nw37d6X__xZw implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final HkVideoPlayer f$0;

    public _$$Lambda$HkVideoPlayer$D_9cL__sBo5VgC_Nw37d6X__xZw(HkVideoPlayer hkVideoPlayer) {
        this.f$0 = hkVideoPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkVideoPlayer._lambda$D_9cL__sBo5VgC_Nw37d6X__xZw(this.f$0);
        }
    }
}
