/*
 * Runs a one-off horizontal nudge on the feed's scrollable view to hint that it can be swiped,
 * under a full-screen transparent popup that catches taps. showGuide only proceeds when resumed
 * and when the view sits on a page boundary. It then builds the popup and a four-step animator
 * set, shows both, and decrements and persists the quiz or recommend counter. When the set ends,
 * the offset is restored and the popup's dismissal is posted to the inherited handler. A tap
 * cancels the set and animates back to the start position, and the animating flag drops further
 * taps until that finishes.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.uhplayer.event.TipEvent;
import com.zalretor.login.stat.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Feed 横向滚动引导提示
 */

public class FeedVcScrollTip extends FeedScrollTip {

    private boolean animating;
    private int remainAnswerGuide;
    private int remainRecommendGuide;
    private PopupWindow guidePopup;
    private AnimatorSet animatorSet;
    private View scrollView;
    /**
     * Nudge distance: 141 dp converted to pixels once, when the class loads, against the
     * application context; at a density of 3 that is 423 px.
     */
    private static final int scrollStep = DensityUtils.dp2px(MainApplication.getInstance(), 141f);

    private Runnable showTask = () -> {
        showGuideOnStart();
    };

    private int displayPriority = 2;
    private boolean autoDismiss = true;
    private int repeatLimit = 8;

    private void showGuideOnStart() {
        showGuide(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showGuide(boolean isQuiz) {

        if (!isResumed) {
            return;
        }

        // Cancelling a set that may still be running keeps two sets from driving scrollX at once;
        // its cancel callback also nulls the field.
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }

        animatorSet = new AnimatorSet();
        scrollView = feedFragment.getScrollableView();

        if (null == scrollView) {
            return;
        }

        // curScrollX is captured once and reused by every animator and listener below as the
        // position to return to. With a 1080 px wide screen, 2160 passes the check, while 2200,
        // part-way between pages, aborts.
        int curScrollX = scrollView.getScrollX();
        // only start from a page-aligned position
        if (curScrollX % DensityUtils.getScreenWidth(getHostActivity()) != 0) {
            return;
        }

        View view = LayoutInflater.from(feedFragment.getActivity()).inflate(R.layout.guide_vc, null);
        // -1 is MATCH_PARENT for both sizes, so with the transparent background and clipping off
        // the overlay covers the window without hiding the feed, and taps land on the overlay's
        // click listener.
        guidePopup = new PopupWindow(view, -1, -1);
        guidePopup.setBackgroundDrawable(new ColorDrawable(0));
        guidePopup.setClippingEnabled(false);
        view.setOnClickListener(view1 -> onGuideClicked(curScrollX, isQuiz, view1));

        // The four animators play back to back: 500 ms out by scrollStep, a 333 ms delay, then 500
        // ms back, and the same again. That is about 2666 ms in total, finishing at curScrollX.
        ObjectAnimator startScrollAnimator = ObjectAnimator.ofInt(scrollView, "ScrollX", new int[]{curScrollX, curScrollX + scrollStep});
        startScrollAnimator.setDuration(500);

        ObjectAnimator startSettleAnimator = ObjectAnimator.ofInt(scrollView, "ScrollX", new int[]{curScrollX + scrollStep, curScrollX});
        startSettleAnimator.setStartDelay(333);
        startSettleAnimator.setDuration(500);

        ObjectAnimator endScrollAnimator = ObjectAnimator.ofInt(scrollView, "ScrollX", new int[]{curScrollX, curScrollX + scrollStep});
        endScrollAnimator.setDuration(500);

        ObjectAnimator endSettleAnimator = ObjectAnimator.ofInt(scrollView, "ScrollX", new int[]{curScrollX + scrollStep, curScrollX});
        endSettleAnimator.setStartDelay(333);
        endSettleAnimator.setDuration(500);

        LinearInterpolator interpolator = new LinearInterpolator();
        // Set on the AnimatorSet, the linear interpolator applies to all four child animators.
        animatorSet.setInterpolator(interpolator);
        animatorSet.playSequentially(startScrollAnimator, startSettleAnimator, endScrollAnimator, endSettleAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel(), so a finished set and a cancelled one
                // both snap the view back when its offset is non-zero and post the popup's
                // dismissal. guidePopup is read into endedPopup now, so the posted task dismisses
                // this run's popup even if the field changes first.
                restoreScrollX(curScrollX);
                PopupWindow endedPopup = guidePopup;
                if (!(null == getHostActivity() || getHostActivity().isFinishing())) {
                    if (endedPopup != null) {
                        handler.post(() -> endedPopup.dismiss());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet = null;
            }
        });

        // Only a successful start counts as a show. The pre-decrement writes the new value, so a
        // counter at 3 is stored as 2. The quiz path stores it under the quiz key and also posts a
        // TipEvent; the other path uses the recommend key.
        if (isActivityReady() && null != animatorSet) {
            guidePopup.showAtLocation(feedFragment.getView(), Gravity.NO_GRAVITY, 0, 0);
            animatorSet.start();
            if (isQuiz) {
                EventBus.getDefault().post(new TipEvent(2, "答题赢百元"));
                prefs.edit().putInt("remain_answer_guide", --remainAnswerGuide).apply();
                AnalyticsTracker.getInstance().logEvent("quiz_guide");
            } else {
                prefs.edit().putInt("remain_recommend_guide", --remainRecommendGuide).apply();
                AnalyticsTracker.getInstance().logEvent("vc_more_guide");
            }
        }
    }

    /**
     * Ignored while the scroll-back runs. Cancelling the set first stops it from competing with
     * the scroll-back animator for scrollX, and triggers the set's end callback above.
     */
    private void onGuideClicked(int curScrollX, boolean isQuiz, View view) {
        if (animating) {
            return;
        }

        if (null != animatorSet) {
            animatorSet.cancel();
        }
        animateScrollBack(curScrollX);
        if (isQuiz) {
            AnalyticsTracker.getInstance().logEvent("quiz_guide_clk");
        } else {
            AnalyticsTracker.getInstance().logEvent("vc_more_guide_clk");
        }
    }

    /**
     * Animates from the current offset to targetScrollX over 500 ms and owns the animating flag
     * for that span. A normal end cancels any set still held and dismisses the popup; a cancel
     * snaps to the target instead. Unlike the set's listener, these posted tasks read guidePopup
     * when they run.
     */
    private void animateScrollBack(int targetScrollX) {

        if (null == scrollView) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "ScrollX", new int[]{scrollView.getScrollX(), targetScrollX});
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (null != animatorSet) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                if (!(getHostActivity() == null || getHostActivity().isFinishing())) {
                    if (guidePopup != null) {
                        handler.post(() -> guidePopup.dismiss());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                restoreScrollX(targetScrollX);
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                } else if (guidePopup != null) {
                    handler.post(() -> guidePopup.dismiss());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        animator.addListener(listener);
        animator.setDuration(500).start();
    }

    /**
     * Skips the jump when scrollX is already 0, so restoreScrollX(1080) leaves a view at offset 0
     * where it is.
     */
    private void restoreScrollX(int to) {
        if (null != scrollView && scrollView.getScrollX() != 0) {
            scrollView.setScrollX(to);
        }
    }
}
