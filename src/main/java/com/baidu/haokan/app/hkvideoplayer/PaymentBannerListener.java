package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Pay click from the banner. It hides paymentHint through hide(mHandler) rather than
 * setVisibility, then reports the purchase click type 0 (onPageSelected(0)).
 */
public class PaymentBannerListener
  implements View.OnClickListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public PaymentBannerListener(HkVideoView hkVideoView)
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
      if (this.videoView.freeLimitListener != null) {
        // The argument 0 separates this click from FreeLimitClickListener, which passes 1 to the
        // same callback.
        this.videoView.freeLimitListener.onPageSelected(0);
      }
    }
  }
}
