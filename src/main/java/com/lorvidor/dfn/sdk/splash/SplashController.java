package com.lorvidor.dfn.sdk.splash;

public class SplashController {
    /** What the splash ad view tells its host: the ad shows, the ad is tapped (with its action type). */
    public static class SplashInteractionListener {
        public void onAdShow() {
        }

        public void onAdClick(int actionType) {
        }
    }
}
