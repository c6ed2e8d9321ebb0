// Stands in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt; called members only.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    default void onVideoInit() {
    }

    default void onVideoLoading() {
    }

    default void onVideoReady() {
    }

    default void onVideoLoaded(int i) {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoResume() {
    }

    default void onVideoCompleted() {
    }

    default void onVideoError(AdError adError) {
    }

    default void onVideoStop() {
    }

    default void onVideoClicked() {
    }
}
