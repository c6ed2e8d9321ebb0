/*
 * Lottie load callback that stores the loaded composition as the video view's spread composition
 * and then notifies the view through onLottieCompositionLoaded, the same hook the loading listener
 * calls.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class SpreadCompositionListener implements OnCompositionLoadedListener {
    private final HkBaseVideoView videoView;

    public SpreadCompositionListener(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override // com.airbnb.lottie.OnCompositionLoadedListener
    public void onCompositionLoaded(LottieComposition composition) {
        HkBaseVideoView.setSpreadComposition(this.videoView, composition);
        HkBaseVideoView.onLottieCompositionLoaded(this.videoView);
    }
}
