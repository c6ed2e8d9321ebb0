/*
 * Inflates a guide layout into a full-screen, focusable PopupWindow and starts its Lottie
 * animation when the given id is one. The show is posted to the anchor view, and a second, delayed
 * post closes the guide after the timeout. A tap on the content closes it early.
 */
package com.zalretor.live.widget.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A full-screen guide over the live rooms (swipe up, swipe right): the layout's animation plays
 * for the given number of seconds, then the guide closes; a tap closes it earlier.
 */
public class GuidePopup {
    public PopupWindow show(Activity activity, View anchor, int seconds, int layoutId, int lottieId) {
        View content = LayoutInflater.from(activity).inflate(layoutId, null, false);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        popup.setOutsideTouchable(true);
        content.setOnClickListener(v -> popup.dismiss());
        View lottie = content.findViewById(lottieId);
        if (lottie instanceof LottieAnimationView) {
            ((LottieAnimationView) lottie).playAnimation();
        }
        if (activity != null && !activity.isFinishing() && anchor != null) {
            anchor.post(() -> {
                // Finishing is checked again because the activity may finish between the post and
                // its run.
                if (!activity.isFinishing()) {
                    popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                    anchor.postDelayed(() -> {
                        // A tap may already have closed it.
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    }, Math.max(seconds, 1) * 1000L);
                }
            });
        }
        // Returned even when the checks above skip the show, so the caller may get a window that
        // never appears.
        return popup;
    }
}
