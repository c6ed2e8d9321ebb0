/*
 * Adapts a BbqHorizontalLiveHolder to Runnable, so a task for that holder can be posted or
 * scheduled and later forwarded to its static lambda method.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$BbqHorizontalLiveHolder$dJ05iJbukQBZZDWuVS_6m10Nm4U implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BbqHorizontalLiveHolder f$0;

    public _$$Lambda$BbqHorizontalLiveHolder$dJ05iJbukQBZZDWuVS_6m10Nm4U(BbqHorizontalLiveHolder bbqHorizontalLiveHolder) {
        this.f$0 = bbqHorizontalLiveHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        // The body runs when no hook is installed or when the hook returns null; a non-null result
        // means the hook handled run and the holder is not called.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            BbqHorizontalLiveHolder._lambda$dJ05iJbukQBZZDWuVS_6m10Nm4U(this.f$0);
        }
    }
}
