/*
 * Handles a click that confirms the free-watch tip on an HkVideoView. It stops the tip's timer,
 * hides the tip, tells the tip listener the user confirmed, and then starts free watching for the
 * current video. Each entry point first offers the call to the Titan interceptable in $ic, and the
 * normal body runs only when $ic is null or its call returns null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoView$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView this$0;

    public HkVideoView$8(HkVideoView hkVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = hkVideoView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When the interceptor sets bit 1 in the flag, it runs the constructor body itself,
            // and the early return skips the assignment below. In that case this$0 is set only by
            // the interceptor.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = hkVideoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The tip's timer is cancelled with the outer view's mHandler, and the tip is then
            // hidden with View.GONE.
            if (this.this$0.mFreeTipView != null) {
                this.this$0.mFreeTipView.cancelTimer(this.this$0.mHandler);
                this.this$0.mFreeTipView.setVisibility(8);
            }
            if (this.this$0.mFreeTipListener != null) {
                this.this$0.mFreeTipListener.onFreeTipConfirm();
            }
            // mVideoEntity is read without a null check, so it must be set whenever this tip can
            // be clicked. freeLong is passed as its decimal string, e.g. a value of 30 becomes
            // "30", together with columnDiscountStatus. The listener has already been told of the
            // confirm by this point.
            HkVideoView hkVideoView = this.this$0;
            hkVideoView.startFreeWatch(String.valueOf(hkVideoView.mVideoEntity.freeLong), this.this$0.mVideoEntity.columnDiscountStatus);
        }
    }
}
