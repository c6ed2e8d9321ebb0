/*
 * Handles a click that closes the free-watch tip on an HkVideoView. It cancels the tip's timer
 * with the outer view's mHandler and tells the tip listener the tip was closed. Unlike the confirm
 * handler, it neither changes the tip's visibility nor starts free watching. As in the other
 * handlers, each call goes to the interceptor in $ic first.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoView$9 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView this$0;

    public HkVideoView$9(HkVideoView hkVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = hkVideoView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If the interceptor sets bit 1 in the flag, it runs the constructor body itself, and
            // this$0 is not assigned here.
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
            // The tip view and the listener are each checked for null separately, so a click with
            // neither present does nothing.
            if (this.this$0.mFreeTipView != null) {
                this.this$0.mFreeTipView.cancelTimer(this.this$0.mHandler);
            }
            if (this.this$0.mFreeTipListener != null) {
                this.this$0.mFreeTipListener.onFreeTipClose();
            }
        }
    }
}
