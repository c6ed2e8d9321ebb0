/*
 * Adapts a BbqPortritLiveHolder to View.OnClickListener, forwarding each click and its view to one
 * static lambda method of that holder.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$BbqPortritLiveHolder$DXwZ4jBPCKtYKKBI_GEHSwwtsTc implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BbqPortritLiveHolder f$0;

    public _$$Lambda$BbqPortritLiveHolder$DXwZ4jBPCKtYKKBI_GEHSwwtsTc(BbqPortritLiveHolder bbqPortritLiveHolder) {
        this.f$0 = bbqPortritLiveHolder;
    }

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        // The click is forwarded only when no hook is set or the hook returns null; otherwise the
        // hook has consumed it and the holder never sees it.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            BbqPortritLiveHolder._lambda$DXwZ4jBPCKtYKKBI_GEHSwwtsTc(this.f$0, view);
        }
    }
}
