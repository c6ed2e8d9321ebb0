/*
 * Recolors the ad button on each frame of the color-in animation, mixing mid-state and final-state
 * colors by the animated fraction running from 0 to 1.
 */
package com.baidu.haokan.ad.button;

import android.animation.ValueAnimator;

import com.baidu.fc.sdk.ViewUtils2;
import com.lorvidor.elvetor.R;

public class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdButtonController controller;

    public ColorUpdateListener(AdButtonController adButtonController) {
        this.controller = adButtonController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Nothing is done while the controller has no container kept.
        if (AdButtonController.getContainer(controller) != null) {
            // The background is blended between the mid-state and final-state background resources
            // by the animated fraction; the text color below uses the same fraction.
            int textBgColor = ViewUtils2.blendColor((float) animation.getAnimatedValue(),
                    AdButtonController.getContainer(controller).getResources().getColor(R.color.mid_state_button_background),
                    AdButtonController.getContainer(controller).getResources().getColor(R.color.final_state_button_background));
            int text2Color = ViewUtils2.blendColor((float) animation.getAnimatedValue(),
                    AdButtonController.getContainer(controller).getResources().getColor(R.color.mid_state_button_text),
                    AdButtonController.getContainer(controller).getResources().getColor(R.color.final_state_button_text));

            // Colors reach the button only once a holder exists, text to onPageStart and
            // background to onPageEnd, matching applyMidStateColors.
            if (AdButtonController.getButtonView(controller) != null) {
                AdButtonController.getButtonView(controller).onPageStart(text2Color);
                AdButtonController.getButtonView(controller).onPageEnd(textBgColor);
            }
        }
    }
}
