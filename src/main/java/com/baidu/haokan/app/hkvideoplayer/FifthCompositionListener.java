/*
 * Lottie load listener: once the composition has loaded it is passed to the video view's
 * applyFifthComposition, and only after that is the view refreshed.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class FifthCompositionListener implements OnCompositionLoadedListener {

    private final HkBaseVideoView videoView;

    public FifthCompositionListener(final HkBaseVideoView video) {
        this.videoView = video;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        videoView.applyFifthComposition(composition);
        videoView.refresh();
    }
}
