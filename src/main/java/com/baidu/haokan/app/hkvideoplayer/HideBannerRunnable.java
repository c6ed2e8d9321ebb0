/*
 * Hides the host HkVideoView's payment banner by setting it GONE, so it stops taking layout space.
 * It is a Runnable, so the hide can be posted to happen later. The Titan interceptor $ic replaces
 * run whenever it returns non-null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HideBannerRunnable
  implements Runnable
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public HideBannerRunnable(HkVideoView hkVideoView)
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
  public void run()
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeV(1048576, this) == null)
    {
      // paymentBanner is used without a null check, so the banner must exist by the time this
      // runs.
      this.videoView.paymentBanner.setVisibility(View.GONE);
    }
  }
}
