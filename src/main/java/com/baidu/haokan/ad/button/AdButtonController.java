/*
 * Builds an ad's action button inside a container layout and runs its entrance animation. showAd
 * calls setupButton, which picks an SDK holder by the ad's download or check type, binds the ad,
 * and keeps that holder as the PageListener that later receives colors. The button then shows in
 * mid-state colors, and ShowButtonTask, AnimationEndListener and PulseStartTask chain a delayed
 * color-in and a delayed pulse, each reaching back through the static accessors. The fields are
 * shared with those listeners and persist across calls.
 */
package com.baidu.haokan.ad.button;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.PageListener;
import com.baidu.fc.sdk.CommandButtonHolder;
import com.baidu.fc.sdk.DownloadButtonHolder;
import com.baidu.fc.sdk.DownloadViewHolder;
import com.baidu.fc.sdk.BaseHolder;
import com.lorvidor.elvetor.R;

public class AdButtonController {
    /**
     * Set from the first container passed to setupButton and not replaced afterwards; later calls
     * clear and reuse it, using their own container only for its context and for hiding.
     */
    public RelativeLayout containerLayout;
    public BaseHolder downloader;
    /**
     * The current holder cast to PageListener; throughout this package onPageStart receives a text
     * color and onPageEnd a background color.
     */
    public PageListener buttonView;

    // Accessors used by the button's listener classes
    public static PageListener getButtonView(AdButtonController controller) {
        return controller.buttonView;
    }

    public static void playColorIn(AdButtonController controller, AdBaseModel ad) {
        controller.animateColorIn(ad);
    }

    public static RelativeLayout getContainer(AdButtonController controller) {
        return controller.containerLayout;
    }

    public static void playPulse(AdButtonController controller, AdBaseModel ad) {
        controller.animatePulse(ad);
    }

    private void setupButton(AdBaseModel ad, final RelativeLayout container) {
        // An ad without an operator hides the passed container and the kept one and returns,
        // leaving the previous downloader and button view in place.
        if (!ad.hasOperator) {
            container.setVisibility(View.GONE);
            if (containerLayout != null) {
                containerLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        } else {
            containerLayout = container;
        }
        // Clears the outgoing holder's download listener before the holder is replaced, so it is
        // left without a DownloadStatusListener tied to this controller.
        if (downloader instanceof DownloadButtonHolder) {
            ((DownloadButtonHolder)downloader).setDownloadListener((DownloadButtonHolder.DownloadListener2)null);
        }
        // Market downloads get a plain view holder with no listener or interceptor; operator
        // downloads and operator checks also get a click interceptor bound to this ad.
        if (ad.isMarketDownload()) {
            downloader = new DownloadViewHolder(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
        } else if (ad.isOperatorDownload()) {
            downloader = new DownloadButtonHolder(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
            ((DownloadButtonHolder)downloader).setDownloadListener(new DownloadStatusListener(this));
            downloader.setClickInterceptor(new DownloadConfirmCallback(this, ad));
        } else if (ad.isOperatorCheck()){
            downloader = new CommandButtonHolder(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
            downloader.setClickInterceptor(new OperatorCheckCallback(this, ad));
        }
        if (downloader != null) {
            downloader.bind(container.getContext(), ad);

            buttonView = (PageListener) downloader;
        }

        // Stays hidden here; applyMidStateColors makes it visible once showAd knows there is a
        // button.
        containerLayout.setVisibility(View.GONE);
    }

    /**
     * A null ad is ignored; an ad without an operator, or with no button to show, only hides it.
     * Otherwise the button is shown in mid-state colors, colored in after
     * 1000 ms, and pulsed 1000 ms after that animation ends.
     */
    public void showAd(AdBaseModel ad, RelativeLayout container) {
        if (ad == null) {
            return;
        }
        setupButton(ad, container);
        // buttonView is null only until some setup has produced a holder.
        if (!ad.hasOperator || buttonView == null) {
            return;
        }
        applyMidStateColors();
        containerLayout.postDelayed(new ShowButtonTask(this, ad), 1000);
    }

    /**
     * set color for mid-state (showing of button)
     */
    private void applyMidStateColors() {
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
            buttonView.onPageStart(containerLayout.getResources().getColor(R.color.mid_state_button_text));
            buttonView.onPageEnd(containerLayout.getResources().getColor(R.color.ad_color_bg3));
        }
    }

    /**
     * animate button text & bg color to final state
     */
    private void animateColorIn(AdBaseModel ad) {
        // Defaults to 500 ms; the third transition's duration replaces it when the model has at
        // least three entries and that one is non-null, e.g. two entries keep 500.
        long duration = 500;
        if (ad != null
                && ad.mAdNormandyModel != null
                && ad.mAdNormandyModel.transitions != null
                && ad.mAdNormandyModel.transitions.length > 2
                && ad.mAdNormandyModel.transitions[2] != null) {
            duration = ad.mAdNormandyModel.transitions[2].duration;
        }

        // The 0 to 1 fraction is the blend amount ColorUpdateListener applies between mid-state
        // and final-state colors.
        ValueAnimator colorPorporty = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        colorPorporty.addUpdateListener(new ColorUpdateListener(this));
        colorPorporty.addListener(new AnimationEndListener(this, ad));
        colorPorporty.start();
    }

    private void animatePulse(AdBaseModel ad) {
        int cycle = 0;
        if (ad != null
                && ad.mAdNormandyModel != null
                && ad.mAdNormandyModel.transitions != null
                && ad.mAdNormandyModel.transitions.length > 3
                && ad.mAdNormandyModel.transitions[3] != null) {
            // Number of 500 ms pulses that fit in the fourth transition's duration, e.g. 2000
            // gives 4; with no such entry it stays 0.
            cycle = (int)(ad.mAdNormandyModel.transitions[3].duration / 500);
        }
        ValueAnimator pulse = ValueAnimator.ofFloat(1f, 1.1f, 1f)
                .setDuration(500);
        // Repeats come on top of the first run, so 4 cycles mean 3 repeats and 2000 ms in all; 0
        // or 1 cycles both give a single 500 ms pulse from 1 to 1.1 and back.
        pulse.setRepeatCount(cycle > 1 ? cycle - 1 : 0);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(new ScaleUpdateListener(this));
        pulse.start();
    }

}
