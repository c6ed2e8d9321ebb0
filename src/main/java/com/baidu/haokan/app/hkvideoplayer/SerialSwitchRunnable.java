/*
 * Moves the host HkVideoView to the next item of its serial switcher when one exists. It then runs
 * the view's static reset and refresh steps on that view. With no switcher it calls
 * onNoSerialSwitcher instead.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SerialSwitchRunnable
  implements Runnable
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public SerialSwitchRunnable(HkVideoView hkVideoView)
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
      // The getter is called again rather than cached, so it must return the same switcher between
      // the check and switchToNext.
      if (this.videoView.getConrolerSerialSwitcher() != null)
      {
        this.videoView.getConrolerSerialSwitcher().switchToNext();
        // Reset runs before refresh, and both follow switchToNext, so they act on the state after
        // the switch.
        HkVideoView.resetAfterSerialSwitch(this.videoView);
        HkVideoView.refreshAfterSerialSwitch(this.videoView);
        return;
      }
      // This is reached only with no switcher; the return above keeps the two paths exclusive.
      this.videoView.onNoSerialSwitcher();
    }
  }
}
