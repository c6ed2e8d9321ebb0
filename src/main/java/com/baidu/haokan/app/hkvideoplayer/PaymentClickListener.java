/*
 * Click handler that hides the player's payment hint, passing it the view's mHandler, and then
 * calls freeLimitListener.onPageSelected(2); the clicked View argument is not used.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PaymentClickListener implements View.OnClickListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkVideoView videoView;

    public PaymentClickListener(HkVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoView;
            // With bit 0x1 of context.flag set, the interceptor runs the body and videoView is not
            // assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // Runs only if no interceptor handled the call; each of the two steps is skipped on its
        // own when its target is null, and the hint is hidden before the listener is notified.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            if (this.videoView.paymentHint != null) {
                this.videoView.paymentHint.hide(this.videoView.mHandler);
            }
            if (this.videoView.freeLimitListener != null) {
                this.videoView.freeLimitListener.onPageSelected(2);
            }
        }
    }
}
