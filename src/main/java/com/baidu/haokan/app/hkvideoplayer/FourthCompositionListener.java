/*
 * Lottie load listener: once the composition has loaded it is passed to the video view's
 * applyFourthComposition, and only after that is the view refreshed.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class FourthCompositionListener implements OnCompositionLoadedListener {

    private final HkBaseVideoView videoView;

    public FourthCompositionListener(final HkBaseVideoView video) {
        this.videoView = video;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        videoView.applyFourthComposition(composition);
        videoView.refresh();
    }
}
