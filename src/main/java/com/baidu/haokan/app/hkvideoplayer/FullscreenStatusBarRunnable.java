/*
 * Reapplies system UI flags on the host video view's window and passes the view's isFullscreen
 * state. Nothing happens when the view's context is not an Activity, because only an Activity
 * provides the window used here. The Titan interceptor $ic takes over run whenever it returns
 * non-null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.app.Activity;

import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FullscreenStatusBarRunnable
  implements Runnable
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public FullscreenStatusBarRunnable(HkVideoView hkVideoView)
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
      if ((this.videoView.mContext instanceof Activity)) {
        // isFullscreen is read when run executes, not at construction, so a posted runnable
        // applies whatever state the view has at that moment. The two false arguments are passed
        // unchanged to StatusBarUtils.
        StatusBarUtils.setSystemUiFlags(((Activity)this.videoView.mContext).getWindow(), false, false, this.videoView.isFullscreen);
      }
    }
  }
}
