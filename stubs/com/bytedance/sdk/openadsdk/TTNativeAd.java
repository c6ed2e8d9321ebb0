// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt; called members only.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    public interface AdInteractionListener {
        default void onAdClicked(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        }

        default void onAdCreativeClick(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        }

        default void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        }
    }
}
