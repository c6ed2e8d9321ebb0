/*
 * Lottie load listener: once the composition has loaded it is passed to the video view's
 * applySecondComposition, and only after that is the view refreshed.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class SecondCompositionListener implements OnCompositionLoadedListener {

    private final HkBaseVideoView videoView;

    public SecondCompositionListener(final HkBaseVideoView video) {
        this.videoView = video;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        videoView.applySecondComposition(composition);
        videoView.refresh();
    }
}
