/*
 * A Runnable that holds an HkVideoPlayer and a long and, when run, passes both in that order to
 * the static HkVideoPlayer._lambda$ig2q8KPHmIi07YhJLIPBsGWBRSc, unless the interceptor in $ic
 * handles run first. Both values are fixed at construction, so each run of one instance passes the
 * same pair.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$HkVideoPlayer$ig2q8KPHmIi07YhJLIPBsGWBRSc implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final HkVideoPlayer f$0;
    public final long f$1;

    public _$$Lambda$HkVideoPlayer$ig2q8KPHmIi07YhJLIPBsGWBRSc(HkVideoPlayer hkVideoPlayer, long j) {
        this.f$0 = hkVideoPlayer;
        this.f$1 = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkVideoPlayer._lambda$ig2q8KPHmIi07YhJLIPBsGWBRSc(this.f$0, this.f$1);
        }
    }
}
