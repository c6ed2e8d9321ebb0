/*
 * Drives each frame of the swipe layout's settle animation. It stores the negated animated value
 * as the layout's drag offset and scrolls the layout there, so touch handling and shadow drawing
 * see the same offset the animation produces.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.ValueAnimator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailSwipeLayout$2 implements ValueAnimator.AnimatorUpdateListener {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public DetailSwipeLayout layout;

   public DetailSwipeLayout$2(DetailSwipeLayout swipeLayout) {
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
   public void onAnimationUpdate(ValueAnimator animator) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
         // The animator comes from ValueAnimator.ofInt, running from scrollX toward 0 or -width,
         // so the value is an Integer. At -540 the offset becomes 540 and the layout scrolls to x
         // = -540.
         int value = ((Integer)animator.getAnimatedValue()).intValue();
         DetailSwipeLayout.setOffsetX(this.layout, (float)(-value));
         DetailSwipeLayout.scrollLayout(this.layout, value);
      }

   }
}
