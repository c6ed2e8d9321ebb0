// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt; called members only.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    public interface VideoAdListener {
        default void onVideoLoad(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        }

        default void onVideoError(int errorCode, int extraCode) {
        }

        default void onVideoAdComplete(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        }

        default void onVideoAdStartPlay(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        }

        default void onVideoAdPaused(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        }

        default void onVideoAdContinuePlay(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        }

        default void onProgressUpdate(long current, long duration) {
        }
    }
}
