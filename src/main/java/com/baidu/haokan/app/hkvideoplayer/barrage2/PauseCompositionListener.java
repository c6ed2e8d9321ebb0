/*
 * Receives the asynchronously loaded pause icon composition and stores it on StartButtonView,
 * where updateStartButton picks it up on a later status change.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class PauseCompositionListener implements OnCompositionLoadedListener {

    private final StartButtonView owner;

    public PauseCompositionListener(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        owner.pauseComposition = composition;
    }
}
