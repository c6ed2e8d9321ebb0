/*
 * Click listener that passes each click to the OOMTestActivity it was built with, calling that
 * activity's onCreate click handler with the clicked view.
 */
package com.baidu.haokan.debugtools;

import android.view.View;

public final /* synthetic */ class _$$Lambda$OOMTestActivity$JqCMjAfSYDCUsipXvUJK0rDXH_s implements View.OnClickListener {
    public final /* synthetic */ OOMTestActivity f$0;

    public /* synthetic */ _$$Lambda$OOMTestActivity$JqCMjAfSYDCUsipXvUJK0rDXH_s(OOMTestActivity oOMTestActivity) {
        this.f$0 = oOMTestActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$onCreate$0$OOMTestActivity(view);
    }
}
