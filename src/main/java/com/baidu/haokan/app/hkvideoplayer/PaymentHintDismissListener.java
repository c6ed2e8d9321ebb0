/*
 * Dismisses the payment hint through hide(mHandler), passing the view's handler instead of setting
 * visibility directly. It then reports onGestureCancel to the free-limit listener. Unlike the
 * close handler, it leaves the progress bars untouched.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PaymentHintDismissListener
  implements View.OnClickListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public PaymentHintDismissListener(HkVideoView hkVideoView)
  {
    // Hotfix hook: an installed interceptor may run its own constructor body instead.
    Interceptable interceptable = $ic;
    if (interceptable != null)
    {
      InitContext context = TitanRuntime.newInitContext();
      (context.initArgs = new Object[1])[0] = hkVideoView;
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0)
      {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
    this.videoView = hkVideoView;
  }
  
  @Override
  public void onClick(View view)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048576, this, view) == null)
    {
      if (this.videoView.paymentHint != null) {
        this.videoView.paymentHint.hide(this.videoView.mHandler);
      }
      // The cancel is still reported when paymentHint is null, because the two null checks are
      // independent.
      if (this.videoView.freeLimitListener != null) {
        this.videoView.freeLimitListener.onGestureCancel();
      }
    }
  }
}
