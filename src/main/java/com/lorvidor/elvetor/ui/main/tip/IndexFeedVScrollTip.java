/*
 * Shows the index feed's vertical swipe hint, a full-screen transparent popup holding a Lottie
 * animation, only while the boolean under prefKey is still false. showOnce guards the current
 * instance, and showIfFirstTime checks the preference. showPopup then displays the overlay,
 * records it through markShown and schedules dismissRunnable for 3000 ms later. A tap or the timer
 * dismisses the popup, and the dismiss listener stops the animation and removes the pending timer.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;

/**
 * 首页竖滑提示
 */

public class IndexFeedVScrollTip extends FeedScrollTip {

    private String prefKey = "INDEX_FEED_V_KEY";
    private boolean guideTriggered;
    private PopupWindow guidePopup;
    private boolean guideShown;
    private LottieAnimationView lottieView;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            guidePopup.dismiss();
        }
    };

    /**
     * guideTriggered is set even when nothing was shown, for example when the preference is
     * already true or the fragment is not resumed, so this instance never tries again.
     */
    public void showOnce() {
        if (guideTriggered) {
            return;
        }
        showIfFirstTime();
        guideTriggered = true;
    }

    private void showIfFirstTime() {
        if (!prefs.getBoolean(prefKey, false)) {
            showPopup();
        }
    }

    private void markShown() {
        if (guideShown) {
            return;
        }
        prefs.edit().putBoolean(prefKey, true).apply();
        guideShown = true;
    }

    private void showPopup() {

        if (!isResumed || isActivityGone()) {
            return;
        }

        View view = LayoutInflater.from(feedFragment.getActivity()).inflate(R.layout.guide_index_feed_v_layout, null);
        lottieView = view.findViewById(R.id.index_feed_v_lottie);

        guidePopup = new PopupWindow(view, -1, -1);
        guidePopup.setBackgroundDrawable(new ColorDrawable(0));
        guidePopup.setClippingEnabled(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePopup.isShowing()) {
                    guidePopup.dismiss();
                }
            }
        });

        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lottieView.cancelAnimation();
                handler.removeCallbacks(dismissRunnable);
            }
        });

        // markShown runs only after showAtLocation returns, so a thrown exception leaves the
        // preference false and a later instance can still show the hint.
        try {
            guidePopup.showAtLocation(feedFragment.getView(), Gravity.NO_GRAVITY, 0, 0);
            markShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(dismissRunnable, 3000);
    }

    @Override
    protected void onTipMessage(Message msg) {

    }
}
