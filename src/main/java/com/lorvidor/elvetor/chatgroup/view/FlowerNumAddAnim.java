/*
 * Floats a "+N" label showing how much a flower count grew since the last shown value.
 * addFlowerNum keeps the previous count as a baseline, and the animation fades in while rising
 * 40dp, holds for 3 s, then fades out while rising 30dp more. Updates that arrive during the
 * animation are kept in num and replayed when it ends, so several increments merge into one
 * follow-up pop.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;

public class FlowerNumAddAnim extends AppCompatTextView {

  private AnimatorSet animatorSet = new AnimatorSet();

  private long num;

  /**
   * -1 means there is no baseline yet, so the first normal update only records it and shows
   * nothing.
   */
  private long preNum = -1;

  public FlowerNumAddAnim(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public FlowerNumAddAnim(Context context) {
    this(context, null);
  }

  public FlowerNumAddAnim(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public void addFlowerNum(long num) {
    addFlowerNum(num, false);
  }

  public void addFlowerNum(long num, boolean needPop) {
    if (!needPop) {
      if (preNum < 0) {
        preNum = num;
        return;
      }

      // During an animation only the latest count is stored; the end listener shows the difference
      // afterwards.
      if (animatorSet.isRunning()) {
        this.num = num;
        return;
      }

      if (num - preNum <= 0) {
        return;
      }

    } else {
      // A forced pop shows the full value as the increase and does not chain a follow-up when it
      // ends.
      preNum = 0;
    }

    this.num = num;
    setVisibility(View.VISIBLE);
    setText("+" + (this.num - preNum));
    // Example: with baseline 5, an update to 8 shows +3; an update to 12 during the animation is
    // replayed at the end as +4, and the next replay finds no growth and stops.
    this.preNum = this.num;

    // hideToShow works out to 0 and show to -40dp, so the label rises from its resting place;
    // delta is -70dp for the exit.
    float dHide = DensityUtils.dp2px(AppManger.getInstance().getApp(), 40F);
    float hide = -dHide;
    float hideToShow = hide + dHide;
    float show = hide;
    float showToHide = hide;

    float offsetPx = DensityUtils.dp2px(AppManger.getInstance().getApp(), 30F);
    float delta = hide - offsetPx;

    //show
    AnimatorSet showSet = new AnimatorSet();
    showSet.setDuration(500);
    showSet.playTogether(
        ObjectAnimator.ofFloat(this, "alpha", 0, 1),
        ObjectAnimator.ofFloat(this, "translationY", hideToShow, show));

    //hold
    AnimatorSet holdSet = new AnimatorSet();
    holdSet.play(ObjectAnimator.ofFloat(this, "alpha", 1, 1));
    holdSet.setDuration(3000);

    //hide
    AnimatorSet hideSet = new AnimatorSet();
    hideSet.setDuration(500);
    hideSet.playTogether(
        ObjectAnimator.ofFloat(this, "alpha", 1, 0),
        ObjectAnimator.ofFloat(this, "translationY", showToHide, delta));

    this.animatorSet.playSequentially(
        showSet,
        holdSet,
        hideSet
    );

    // Old listeners are cleared before restarting, so only this call's end handler fires.
    this.animatorSet.removeAllListeners();
    this.animatorSet.start();
    this.animatorSet.addListener(
        new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (!needPop) {
              addFlowerNum(FlowerNumAddAnim.this.num);
            }
          }
        }
    );
  }
}
