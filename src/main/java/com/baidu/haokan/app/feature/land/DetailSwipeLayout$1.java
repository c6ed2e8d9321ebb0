/*
 * Listens to the swipe layout's settle animation and reports a finished exit: when an animation
 * ends while the layout's exiting flag is set, it calls the layout's SwipeListener.onExit.
 * DetailSwipeLayout.animateScrollTo sets that flag before starting each animator, true for a slide
 * of the content off to the right and false for a return to rest. A return to rest therefore never
 * reaches onExit. The cancel, repeat and start callbacks do nothing beyond the $ic check.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.Animator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailSwipeLayout$1 implements Animator.AnimatorListener {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public DetailSwipeLayout layout;

   public DetailSwipeLayout$1(DetailSwipeLayout swipeLayout) {
      Interceptable interceptable = $ic;
      if(interceptable != null) {
         InitContext initContext = TitanRuntime.newInitContext();
         initContext.initArgs = new Object[]{swipeLayout};
         interceptable.invokeUnInit(65536, initContext);
         if((initContext.flag & 1) != 0) {
            initContext.thisArg = this;
            interceptable.invokeInitBody(65536, initContext);
            return;
         }
      }
      this.layout = swipeLayout;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
         ;
      }

   }

   @Override
   public void onAnimationEnd(Animator animator) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048577, this, animator) == null) {
         // The flag is read when the animation ends, so it reflects the most recent
         // animateScrollTo call. With no listener set, the exit is dropped without any call.
         if(DetailSwipeLayout.isExiting(this.layout) && DetailSwipeLayout.getSwipeListener(this.layout) != null) {
            DetailSwipeLayout.getSwipeListener(this.layout).onExit();
         }

      }
   }

   @Override
   public void onAnimationRepeat(Animator animator) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
         ;
      }

   }

   @Override
   public void onAnimationStart(Animator animator) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048579, this, animator) == null) {
         ;
      }

   }
}
