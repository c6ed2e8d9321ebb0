/*
 * Receives the asynchronously loaded pause icon composition with shadow border and stores it on
 * StartButtonView for updateStartButton to choose when paused.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class PauseShadowCompositionListener implements OnCompositionLoadedListener {

    private final StartButtonView owner;

    public PauseShadowCompositionListener(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        owner.pauseShadowComposition = composition;
    }
}
