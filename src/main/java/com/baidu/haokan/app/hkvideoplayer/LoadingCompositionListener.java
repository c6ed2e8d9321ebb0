/*
 * Lottie load callback that stores the loaded composition as the video view's loading composition
 * and then notifies the view through onLottieCompositionLoaded.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class LoadingCompositionListener implements OnCompositionLoadedListener {
    private final HkBaseVideoView videoView;

    public LoadingCompositionListener(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // com.airbnb.lottie.OnCompositionLoadedListener
    public void onCompositionLoaded(LottieComposition composition) {
        HkBaseVideoView.setLoadingComposition(this.videoView, composition);
        HkBaseVideoView.onLottieCompositionLoaded(this.videoView);
    }
}
