/*
 * Shows a one-time full-screen gesture guide inside the anchor view's guide_container when the
 * player turns to landscape, and removes it on tap, after five seconds, or at the next orientation
 * change. The anchor is held weakly and the container is looked up once at construction, so a
 * container not found then leaves the controller inert. A CountDownController drives the
 * five-second removal; removeGuide both empties the container and cancels that countdown.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

/**
 * 播放页手势功能引导提示
 */

public class GestureGuideController {

    public WeakReference<View> anchorView;
    public FrameLayout guideContainer;
    public CountDownController countDown;

    public GestureGuideController(View anchorView) {
        this.anchorView = new WeakReference<>(anchorView);
        init();
    }

    private void init() {
        countDown = CountDownController.create();
        findGuideContainer(anchorView.get());
    }

    private void findGuideContainer(View view) {
        if (view == null) {
            return;
        }
        guideContainer = view.findViewById(R.id.guide_container);
    }

    public void onOrientationChanged(int orientation) {

        if (guideContainer == null) {
            return;
        }
        // Every orientation change clears the guide and its countdown. A new guide is offered only
        // in landscape.
        removeGuide();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showGuide();
        }
    }

    private View inflateView(int layoutId) {
        // Returns null once the anchor has been collected, and showGuide then adds nothing.
        Context context = anchorView != null && anchorView.get() != null ? anchorView.get().getContext() : null;
        return context != null ? LayoutInflater.from(context).inflate(layoutId, null) : null;
    }

    private void removeGuide() {
        if (guideContainer != null && guideContainer.getChildCount() > 0) {
            guideContainer.removeAllViews();
        }
        if (countDown != null) {
            countDown.cancel();
        }
    }

    private void showGuide() {
        if (Preference.isShowFullscreenGesturesGuide()) {
            return;
        }
        // The preference is updated before inflating, so it is recorded even when inflation
        // returns null and no guide appears.
        Preference.updateShowFullscreenGesturesGuide();

        final View view = inflateView(R.layout.layout_full_screen_gestures_guide);
        if (view != null) {
            guideContainer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                if (v != null) {
                    v.setOnClickListener(null);
                }
                // removeGuide also cancels the countdown, so its finish does not fire after a tap.
                removeGuide();
                }
            });

            if (countDown != null) {
                // 5000 ms in total with 1000 ms ticks; ticks and cancel are ignored and only the
                // finish removes the guide.
                countDown.start(5000, 1000, new CountDownController.TimerCallback() {
                    @Override
                    public void onFinish() {

                        if (view != null) {
                            view.setOnClickListener(null);
                        }
                        removeGuide();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                });
            }
        }
    }
}
