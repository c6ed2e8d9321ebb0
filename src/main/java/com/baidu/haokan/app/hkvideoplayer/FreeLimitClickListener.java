package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Pay click from the free-limit view. It only forwards the purchase click type 1 (onPageSelected(1)) and changes no views.
 */
public class FreeLimitClickListener
  implements View.OnClickListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public FreeLimitClickListener(HkVideoView hkVideoView)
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
      // If there is no freeLimitListener, the click is ignored.
      if (this.videoView.freeLimitListener != null) {
        // The argument 1 separates this click from PaymentBannerListener, which passes 0.
        this.videoView.freeLimitListener.onPageSelected(1);
      }
    }
  }
}
