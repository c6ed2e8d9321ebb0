/*
 * Runnable that keeps a BbqSubscribeAct and, when run, passes it to that class's static lambda
 * body.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$BbqSubscribeAct$kVHBQuHd7TOgaBtvLlVkl6GZs0g implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BbqSubscribeAct f$0;

    public _$$Lambda$BbqSubscribeAct$kVHBQuHd7TOgaBtvLlVkl6GZs0g(BbqSubscribeAct bbqSubscribeAct) {
        // Unlike the other wrappers in this package, this constructor has no interceptor hook, so
        // the reference is always stored.
        this.f$0 = bbqSubscribeAct;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            BbqSubscribeAct._lambda$kVHBQuHd7TOgaBtvLlVkl6GZs0g(this.f$0);
        }
    }
}
