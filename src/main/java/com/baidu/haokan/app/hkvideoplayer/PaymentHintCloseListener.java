/*
 * Handles the close click on the payment hint. It hides the hint with setVisibility(8), which is
 * GONE. Only when a free-limit listener is attached, it rewinds both progress bars to 0 and then
 * reports onGestureBegin to that listener. The hint, both bars and the listener are each
 * null-checked, so any of them may be absent.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PaymentHintCloseListener
  implements View.OnClickListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public PaymentHintCloseListener(HkVideoView hkVideoView)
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
        this.videoView.paymentHint.setVisibility(8);
      }
      if (this.videoView.freeLimitListener != null)
      {
        // Progress is reset before onGestureBegin fires, so the listener sees bars already at 0.
        // With no listener attached, the bars keep their progress.
        if (this.videoView.seekProgressBar != null) {
          this.videoView.seekProgressBar.setProgress(0);
        }
        if (this.videoView.bottomProgressBar != null) {
          this.videoView.bottomProgressBar.setProgress(0);
        }
        this.videoView.freeLimitListener.onGestureBegin();
      }
    }
  }
}
