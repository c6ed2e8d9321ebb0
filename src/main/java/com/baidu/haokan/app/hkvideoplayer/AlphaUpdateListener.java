/*
 * Sets the alpha of a target view from a ValueAnimator's Float value. When show is true the alpha
 * follows the value, so the view fades in. Otherwise it follows one minus the value, so the view
 * fades out. The stored HkVideoView is not read here. Each call first goes to the Titan
 * interceptor $ic, and the local body runs only when none is installed or it returns null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AlphaUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public boolean show;
  public ViewGroup target;
  public HkVideoView videoView;
  
  public AlphaUpdateListener(HkVideoView hkVideoView, boolean show, ViewGroup target)
  {
    // Hotfix hook: an installed interceptor may run its own constructor body instead.
    Interceptable interceptable = $ic;
    if (interceptable != null)
    {
      InitContext context = TitanRuntime.newInitContext();
      Object[] args = new Object[3];
      context.initArgs = args;
      args[0] = hkVideoView;
      args[1] = show;
      args[2] = target;
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      // With bit 1 set the interceptor supplies the constructor body, so the field assignments
      // below are skipped.
      if ((flag & 1) != 0)
      {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
    this.videoView = hkVideoView;
    this.show = show;
    this.target = target;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null)
    {
      // The animated value is cast to Float, so this listener needs a float animator. For example,
      // 0.25 gives alpha 0.25 when showing and 0.75 when hiding.
      float fraction = ((Float)animator.getAnimatedValue()).floatValue();
      if (this.show)
      {
        this.target.setAlpha(fraction);
        return;
      }
      this.target.setAlpha(1.0F - fraction);
    }
  }
}
