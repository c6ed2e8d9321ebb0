/*
 * Handles the dismissal of a dialog for an HkBaseVideoView. It clears the paused-by-comment flag
 * and removes the view's dismiss listener from fullScreenListeners. It then restores the payment
 * banner in one case and ends by hiding all widgets.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.DialogInterface;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$10 implements DialogInterface.OnDismissListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$10(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, dialog) == null) {
            HkBaseVideoView.setPausedByComment(this$0, false);
            // The object removed is whatever getDismissListener returns at this moment, so the
            // view must still hand back the same instance it added.
            this$0.fullScreenListeners.remove(HkBaseVideoView.getDismissListener(this$0));
            // The banner is shown again only when mVideoEntity.status is 1 and the banner exists
            // and is GONE. mVideoEntity is read without a null check, so it must be set when this
            // runs.
            if (this$0.mVideoEntity.status == 1 && this$0.paymentBanner != null && this$0.paymentBanner.getVisibility() == View.GONE) {
                this$0.paymentBanner.setVisibility(View.VISIBLE);
                // resetPaymentBanner runs only when bottomContainer2 exists and is INVISIBLE. If
                // the container is GONE or VISIBLE, the banner is left as it was just shown.
                if (this$0.bottomContainer2 != null && this$0.bottomContainer2.getVisibility() == View.INVISIBLE) {
                    this$0.resetPaymentBanner();
                }
            }
            // Runs on every dismissal that reaches this body, after the banner step, whichever
            // branch was taken.
            this$0.hideAllWidgets();
            return;
        }
    }
}
