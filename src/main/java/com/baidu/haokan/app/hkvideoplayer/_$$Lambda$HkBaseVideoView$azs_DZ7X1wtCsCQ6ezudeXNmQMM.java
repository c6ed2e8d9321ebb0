/*
 * A Runnable that holds one HkBaseVideoView and, when run, passes it to the static
 * HkBaseVideoView._lambda$azs_DZ7X1wtCsCQ6ezudeXNmQMM, unless the interceptor in $ic handles run
 * first. The constructor stores the view without consulting any interceptor.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$HkBaseVideoView$azs_DZ7X1wtCsCQ6ezudeXNmQMM implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final HkBaseVideoView f$0;

    public _$$Lambda$HkBaseVideoView$azs_DZ7X1wtCsCQ6ezudeXNmQMM(HkBaseVideoView hkBaseVideoView) {
        this.f$0 = hkBaseVideoView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkBaseVideoView._lambda$azs_DZ7X1wtCsCQ6ezudeXNmQMM(this.f$0);
        }
    }
}
