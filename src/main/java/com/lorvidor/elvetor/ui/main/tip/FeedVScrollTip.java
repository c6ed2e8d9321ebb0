/*
 * Vertical-scroll guide shown as a full-screen transparent popup. checkAndShow reads
 * "VIDEO_TOP_TIP_INDEX", schedules message 0 on the base handler one second later and marks the
 * tip shown at once. onTipMessage then calls showTip, which checks state, inflates the old or new
 * layout, and dismisses the popup when its animation ends or on a tap.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.log.SlideGuideShow;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;

/**
 * 上下滚动的提示。
 */
public class FeedVScrollTip extends FeedScrollTip {

  private long lastShowTime;

  private PopupWindow tipPopup;
  private LottieAnimationView tipAnimation;
  private boolean tipMarked;

  private Runnable checkRunnable = new Runnable() {
    @Override
    public void run() {
      checkAndShow();
    }
  };

  private void checkAndShow() {
    int maxCount = prefs.getInt("VIDEO_TOP_TIP_INDEX", 4);
    logAbort("checkAndShow, offset " + maxCount);
    if (maxCount > 0) {
      // The -100 is written when the tip is scheduled, not after it appears, so a tip that then
      // fails its checks is not offered again. The call after a successful show is a no-op because
      // of tipMarked.
      handler.sendEmptyMessageDelayed(0, 1000);
      markTipShown();
    }
  }

  @Override
  protected void onTipMessage(Message msg) {
    showTip();
  }


  private void markTipShown() {
    if (tipMarked) {
      return;
    }
    int max = -100;
    prefs.edit().putInt("VIDEO_TOP_TIP_INDEX", max).apply();
    tipMarked = true;
  }

  private void showTip() {
    if (!isResumed || isActivityGone()) {
      return;
    }
    long now = System.currentTimeMillis();
    // lastShowTime is stored before the popup is created, so a failed show still blocks another
    // attempt for 2.5 seconds.
    if (now - lastShowTime <= 2500) {
      return;
    }
    lastShowTime = now;
    EventBus2.getInstance().post(new SlideGuideShow(EMConstant.SlideGuideSource.Up));
    View view = LayoutInflater.from(feedFragment.getActivity())
        .inflate(R.layout.guide_index_top_layout, null);
    // The old layout is inflated first and replaced when the new style is on; the animation file
    // is set and looping turned off only for the new style.
    if (tipEnabled) {
      view = LayoutInflater.from(feedFragment.getActivity())
          .inflate(R.layout.guide_index_top_layout_new, null);
    }
    tipAnimation = view.findViewById(R.id.top_tips_lottie);
    if (tipEnabled && tipAnimation != null) {
      tipAnimation.setAnimation("ani_tips_slide_up.json");
      tipAnimation.loop(false);
    }
    if (tipAnimation != null) {
      tipAnimation.addAnimatorListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          if (isActivityGone()) {
            return;
          }
          // The dismiss is posted to the UI thread and checks isShowing again, because a tap may
          // already have closed the popup.
          feedFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

              if (tipPopup.isShowing() && !isActivityGone()) {
                tipPopup.dismiss();
              }
            }
          });
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
    }
    tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    tipPopup.setClippingEnabled(false);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (tipPopup.isShowing()) {
          tipPopup.dismiss();
        }
      }
    });
    try {
      // Shown at 0,0 relative to the fragment's root view. Any exception is printed and the tip is
      // skipped, but the preference mark from checkAndShow still stands.
      tipPopup.showAtLocation(feedFragment.getView(), Gravity.NO_GRAVITY, 0, 0);
      markTipShown();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void logAbort(String reason) {
  }

}
