/*
 * Ties the visibility of videoSpreadAnimation to an Animator's lifecycle. The view becomes VISIBLE
 * when the animation starts and GONE when it ends or is cancelled; repeats change nothing. Each
 * callback goes to the Titan interceptor $ic with its own id, from 1048576 for cancel to 1048579
 * for start. The local body runs only when no interceptor is installed or it returns null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;

import android.view.View;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoSpreadAnimationListener
  implements Animator.AnimatorListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public HkVideoView videoView;
  
  public VideoSpreadAnimationListener(HkVideoView hkVideoView)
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
  public void onAnimationCancel(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null)
    {
      // Animator.cancel calls onAnimationEnd after this callback, so GONE may be set twice, which
      // is harmless. The null check allows for a view that was never set.
      if (this.videoView.videoSpreadAnimation != null) {
        this.videoView.videoSpreadAnimation.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public void onAnimationEnd(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null)
    {
      if (this.videoView.videoSpreadAnimation != null) {
        this.videoView.videoSpreadAnimation.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public void onAnimationRepeat(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
      // A repeat leaves the view as it was set at start.
      return;
    }
  }
  
  @Override
  public void onAnimationStart(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null)
    {
      // Unlike the end and cancel callbacks, start does not null-check videoSpreadAnimation, so
      // the view must exist before the animator starts.
      this.videoView.videoSpreadAnimation.setVisibility(View.VISIBLE);
    }
  }
}
