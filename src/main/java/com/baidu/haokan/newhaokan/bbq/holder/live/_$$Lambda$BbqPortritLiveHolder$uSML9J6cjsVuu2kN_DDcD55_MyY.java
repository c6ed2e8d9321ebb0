/*
 * Adapts a BbqPortritLiveHolder to Runnable, so deferred work on that holder can be handed to any
 * API that takes a Runnable.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$BbqPortritLiveHolder$uSML9J6cjsVuu2kN_DDcD55_MyY implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BbqPortritLiveHolder f$0;

    public _$$Lambda$BbqPortritLiveHolder$uSML9J6cjsVuu2kN_DDcD55_MyY(BbqPortritLiveHolder bbqPortritLiveHolder) {
        this.f$0 = bbqPortritLiveHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        // The holder's lambda is skipped whenever a non-null hook returns a non-null result for
        // run.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            BbqPortritLiveHolder._lambda$uSML9J6cjsVuu2kN_DDcD55_MyY(this.f$0);
        }
    }
}
