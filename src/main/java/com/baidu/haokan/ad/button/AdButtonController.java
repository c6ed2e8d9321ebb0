package com.baidu.haokan.ad.button;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ae;
import com.baidu.fc.sdk.cs;
import com.baidu.fc.sdk.dj;
import com.baidu.fc.sdk.dk;
import com.baidu.fc.sdk.dl;
import com.baidu.fc.sdk.do_;
import com.lorvidor.elvetor.R;

public class AdButtonController {
    public RelativeLayout containerLayout;
    public do_ downloader;
    public cs buttonView;

    // Accessors used by the button's listener classes
    public static cs getButtonView(AdButtonController controller) {
        return controller.buttonView;
    }

    public static void playColorIn(AdButtonController controller, ae ad) {
        controller.animateColorIn(ad);
    }

    public static RelativeLayout getContainer(AdButtonController controller) {
        return controller.containerLayout;
    }

    public static void playPulse(AdButtonController controller, ae ad) {
        controller.animatePulse(ad);
    }

    private void setupButton(ae ad, final RelativeLayout container) {
        // An ad without an operator hides the passed container and returns, leaving the previous
        // downloader and button view in place.
        if (!ad.hasOperator) {
            container.setVisibility(View.GONE);
            return;
        }
        // The first container is kept for the controller's life. Later calls only clear its
        // children, so a different container passed in later supplies just its context.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        } else {
            containerLayout = container;
        }
        // Detach the status listener from the old downloader so its download events stop
        // recoloring the button being built.
        if (downloader instanceof dk) {
            ((dk)downloader).a((dk.a_2)null);
        }
        if (ad.isMarketDownload()) {
            downloader = new dl(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
        } else if (ad.isOperatorDownload()) {
            downloader = new dk(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
            ((dk)downloader).a(new DownloadStatusListener(this));
            downloader.a(new DownloadConfirmCallback(this, ad));
        } else if (ad.isOperatorCheck()){
            downloader = new dj(container.getContext(), containerLayout, Als.Page.VIDEOLIST_LAYER.value);
            downloader.a(new OperatorCheckCallback(this, ad));
        }
        // buttonView changes only when a downloader exists. The cast assumes every downloader
        // assigned here is also a cs.
        if (downloader != null) {
            downloader.a(container.getContext(), ad);

            buttonView = (cs) downloader;
        }

        // Stays hidden until applyMidStateColors makes it visible.
        containerLayout.setVisibility(View.GONE);
    }

    /**
     * A null ad is ignored. Otherwise the button is shown in mid-state colors, colored in after
     * 1000 ms, and pulsed 1000 ms after that animation ends.
     */
    public void showAd(ae ad, RelativeLayout container) {
        if (ad == null) {
            return;
        }
        setupButton(ad, container);
        applyMidStateColors();
        containerLayout.postDelayed(new ShowButtonTask(this, ad), 1000);
    }

    /**
     * set color for mid-state (showing of button)
     */
    private void applyMidStateColors() {
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
            buttonView.aJ(containerLayout.getResources().getColor(R.color.mid_state_button_text));
            buttonView.aK(containerLayout.getResources().getColor(R.color.ad_color_bg3));
        }
    }

    /**
     * animate button text & bg color to final state
     */
    private void animateColorIn(ae ad) {
        // 500 ms is used when the model has no third entry.
        long duration = 500;
        if (ad != null
                && ad.mAdNormandyModel != null
                && ad.mAdNormandyModel.Ah != null
                && ad.mAdNormandyModel.Ah.length > 2
                && ad.mAdNormandyModel.Ah[2] != null) {
            duration = ad.mAdNormandyModel.Ah[2].duration;
        }

        ValueAnimator colorPorporty = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        colorPorporty.addUpdateListener(new ColorUpdateListener(this));
        colorPorporty.addListener(new AnimationEndListener(this, ad));
        colorPorporty.start();
    }

    private void animatePulse(ae ad) {
        // A missing fourth entry leaves cycle at 0, which gives a single pulse.
        int cycle = 0;
        if (ad != null
                && ad.mAdNormandyModel != null
                && ad.mAdNormandyModel.Ah != null
                && ad.mAdNormandyModel.Ah.length > 3
                && ad.mAdNormandyModel.Ah[3] != null) {
            // Each pulse lasts 500 ms, so a duration of 2000 gives 4 pulses: one run plus 3
            // repeats.
            cycle = (int)(ad.mAdNormandyModel.Ah[3].duration / 500);
        }
        // Goes up and back to 1, so the container ends at its normal size.
        ValueAnimator pulse = ValueAnimator.ofFloat(1f, 1.1f, 1f)
                .setDuration(500);
        pulse.setRepeatCount(cycle > 1 ? cycle - 1 : 0);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(new ScaleUpdateListener(this));
        pulse.start();
    }

}
