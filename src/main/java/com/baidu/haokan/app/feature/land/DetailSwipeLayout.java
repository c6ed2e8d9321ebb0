/*
 * A FrameLayout whose content can be dragged to the right with a finger, then either slides back
 * to rest or slides out, reporting the result through SwipeListener. onInterceptTouchEvent claims
 * horizontal drags and onTouchEvent adds them up in mOffsetX, scrolling to -mOffsetX. On release
 * settleSwipe chooses reset, exit or onSwipeLeft, and animateScrollTo runs a ValueAnimator whose
 * update listener keeps mOffsetX and the scroll in step. While mOffsetX is positive, draw paints a
 * shadow beside the content.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class DetailSwipeLayout extends FrameLayout {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public ValueAnimator.AnimatorUpdateListener updateListener = new DetailSwipeLayout$2(this);
   public Animator.AnimatorListener animatorListener = new DetailSwipeLayout$1(this);
   /**
    * Set true by animateScrollTo when sliding out and false when resetting; DetailSwipeLayout$1
    * reads it to decide whether to call onExit.
    */
   public boolean exiting;
   public float mLastX;
   /**
    * Distance the content is dragged right, in pixels. Each move event and animation frame sets
    * the scroll to minus this value.
    */
   public float mOffsetX;
   public Drawable shadowDrawable;
   public int shadowWidth;
   public float touchSlop;
   public VelocityTracker velocityTracker;
   public float maxFlingVelocity;
   public DecelerateInterpolator interpolator;
   public SwipeListener swipeListener;
   public ValueAnimator mAnimator;
   public Context mContext;
   public boolean swipeEnabled = true;
   /**
    * Milliseconds for a full-width slide; shorter distances get a proportional share.
    */
   public float animDuration = 800.0F;

   public DetailSwipeLayout(Context context) {
      super(context);
      this.init(context);
   }

   public DetailSwipeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public DetailSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init(context);
   }

   // Accessors used by the animation listeners
   public static float setOffsetX(DetailSwipeLayout layout, float offsetX) {
      layout.mOffsetX = offsetX;
      return offsetX;
   }

   public static void scrollLayout(DetailSwipeLayout layout, int x) {
      layout.scrollToPosition(x);
   }

   public static boolean isExiting(DetailSwipeLayout layout) {
      return layout.exiting;
   }

   public static SwipeListener getSwipeListener(DetailSwipeLayout layout) {
      return layout.swipeListener;
   }

   private void animateScrollTo(boolean reset) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeZ(65545, this, reset) == null) {
         // Reset returns scrollX to 0. Otherwise the target is -width, which pushes the content
         // its full width off to the right.
         if(reset) {
            this.mAnimator = ValueAnimator.ofInt(new int[]{this.getScrollX(), 0});
            this.exiting = false;
         } else {
            this.mAnimator = ValueAnimator.ofInt(new int[]{this.getScrollX(), -this.getWidth()});
            this.exiting = true;
         }

         this.mAnimator.setInterpolator(this.interpolator);
         // Duration scales with the distance left to travel: 540 px of a 1080 px width at 800 gives 400 ms.
         int duration = (int)((reset ? this.mOffsetX : (float)this.getWidth() - this.mOffsetX) / (float)this.getWidth() * this.animDuration);
         this.mAnimator.setDuration((long)duration);
         this.mAnimator.addListener(this.animatorListener);
         this.mAnimator.addUpdateListener(this.updateListener);
         this.mAnimator.start();
      }

   }

   private void cancelAnimation() {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeV(65539, this) == null) {
         if(this.mAnimator != null && this.mAnimator.isRunning()) {
            this.mAnimator.cancel();
         }

      }
   }

   private void init(Context context) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(65547, this, context) == null) {
         this.mContext = context;
         // A FrameLayout marked will-not-draw skips draw(), so this call is needed for the shadow
         // in draw to appear.
         this.setWillNotDraw(false);
         this.shadowDrawable = this.mContext.getResources().getDrawable(R.drawable.swipe_shadow);
         this.shadowWidth = DisplayUtils.dip2pix(this.mContext, 20);
         ViewConfiguration configuration = ViewConfiguration.get(this.mContext);
         this.maxFlingVelocity = (float)configuration.getScaledMaximumFlingVelocity();
         // Four times the system slop, so a drag must travel further before this layout takes the
         // gesture from its children.
         this.touchSlop = (float)(configuration.getScaledTouchSlop() * 4);
         this.interpolator = new DecelerateInterpolator();
      }

   }

   private void scrollToPosition(int x) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeI(65546, this, x) == null) {
         this.scrollTo(x, 0);
      }

   }

   private void settleSwipe(float velocityX, boolean pastHalf) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeCommon(65541, this, new Object[]{Float.valueOf(velocityX), Boolean.valueOf(pastHalf)}) == null) {
         // A fast leftward fling, below -1000 px/s, from rest is handed to the listener as
         // onSwipeLeft; if the content is dragged right, it slides back. With mOffsetX at 0 and no
         // listener, nothing runs.
         if(velocityX < -1000.0F) {
            if(this.mOffsetX == 0.0F && this.swipeListener != null) {
               this.swipeListener.onSwipeLeft();
               return;
            }

            if(this.mOffsetX > 0.0F) {
               this.animateScrollTo(true);
            }
         } else if(velocityX > 1000.0F) {
            // A fast rightward fling exits whatever the distance.
            this.animateScrollTo(false);
         } else {
            // A slow release exits when past half the width and slides back otherwise. For
            // example, 600 of 1080 px is 0.56, so it exits.
            this.animateScrollTo(!pastHalf);
         }

      }
   }

   @Override
   public void draw(Canvas canvas) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048576, this, canvas) == null) {
         // The shadow spans x = -shadowWidth to 0, just left of the content. It only shows once
         // the content is scrolled right.
         if(this.mOffsetX > 0.0F) {
            this.shadowDrawable.setBounds(-this.shadowWidth, 0, 0, this.getHeight());
            this.shadowDrawable.draw(canvas);
         }

         super.draw(canvas);
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      Interceptable interceptable = $ic;
      if(interceptable != null) {
         InterceptResult result = interceptable.invokeL(1048577, this, event);
         if(result != null) {
            return result.booleanValue;
         }
      }

      if(!this.swipeEnabled) {
         return false;
      }

      switch(event.getAction() & 255) {
      // Masked action 0 is ACTION_DOWN and 2 is ACTION_MOVE.
      case 0:
         this.mLastX = event.getX();
         // A down while the content is offset is claimed at once, so a touch can catch a sliding
         // or half-dragged layout.
         if(this.mOffsetX != 0.0F) {
            return true;
         }
         break;
      case 2:
         // Movement in either horizontal direction counts. mLastX is reset so the first drag delta
         // in onTouchEvent starts after the slop, not from the down point.
         if(Math.abs(event.getX() - this.mLastX) > this.touchSlop) {
            this.mLastX = event.getX();
            return true;
         }
      }

      return super.onInterceptTouchEvent(event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      Interceptable interceptable = $ic;
      if(interceptable != null) {
         InterceptResult result = interceptable.invokeL(1048578, this, event);
         if(result != null) {
            return result.booleanValue;
         }
      }

      // The method returns true below even when swiping is disabled, so every event that reaches
      // this view is consumed.
      if(this.swipeEnabled) {
         if(this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
         }

         this.velocityTracker.addMovement(event);
         switch(event.getAction() & 255) {
         case 0:
            // Stops a slide in progress. mOffsetX keeps the value the animation last wrote, so the
            // new drag continues from there.
            this.cancelAnimation();
            break;
         case 1:
         case 3:
            // Actions 1 (up) and 3 (cancel) both settle the swipe. Velocity is in pixels per
            // second, capped at the system maximum fling speed. The tracker is then recycled and
            // cleared so the next gesture obtains a fresh one.
            this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            float velocityX = this.velocityTracker.getXVelocity();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            this.settleSwipe(velocityX, this.mOffsetX / (float)this.getWidth() > 0.5F);
            break;
         case 2:
            float deltaX = event.getX() - this.mLastX;
            this.mLastX = event.getX();
            this.mOffsetX += deltaX;
            // Clamped so the content cannot be dragged left past its rest position.
            if(this.mOffsetX < 0.0F) {
               this.mOffsetX = 0.0F;
            }

            this.scrollToPosition((int)(-this.mOffsetX));
         }
      }

      return true;
   }

   public void setListener(SwipeListener listener) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048579, this, listener) == null) {
         this.swipeListener = listener;
      }
   }

   public interface SwipeListener {
      void onExit();

      void onSwipeLeft();
   }
}
