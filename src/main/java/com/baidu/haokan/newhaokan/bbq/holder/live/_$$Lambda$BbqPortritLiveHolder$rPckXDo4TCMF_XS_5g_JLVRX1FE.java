/*
 * A second click adapter for BbqPortritLiveHolder; it differs from its sibling only in which
 * static lambda method of the holder receives the clicked view.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class _$$Lambda$BbqPortritLiveHolder$rPckXDo4TCMF_XS_5g_JLVRX1FE implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BbqPortritLiveHolder f$0;

    public _$$Lambda$BbqPortritLiveHolder$rPckXDo4TCMF_XS_5g_JLVRX1FE(BbqPortritLiveHolder bbqPortritLiveHolder) {
        this.f$0 = bbqPortritLiveHolder;
    }

    @Override
    public final void onClick(View view) {
        Interceptable interceptable = $ic;
        // The holder is called only when the static hook is absent or declines the call by
        // returning null.
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            BbqPortritLiveHolder._lambda$rPckXDo4TCMF_XS_5g_JLVRX1FE(this.f$0, view);
        }
    }
}
