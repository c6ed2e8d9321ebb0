/*
 * Receives the asynchronously loaded play icon composition and stores it on StartButtonView; its
 * arrival also makes later loadAnimations calls skip setup.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class PlayCompositionListener implements OnCompositionLoadedListener {

    private final StartButtonView owner;

    public PlayCompositionListener(StartButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        owner.playComposition = composition;
    }
}
