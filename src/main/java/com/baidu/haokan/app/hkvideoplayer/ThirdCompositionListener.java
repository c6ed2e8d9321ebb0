/*
 * Lottie load listener: once the composition has loaded it is passed to the video view's
 * applyThirdComposition, and only after that is the view refreshed.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class ThirdCompositionListener implements OnCompositionLoadedListener {

    private final HkBaseVideoView videoView;

    public ThirdCompositionListener(final HkBaseVideoView video) {
        this.videoView = video;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        videoView.applyThirdComposition(composition);
        videoView.refresh();
    }
}
