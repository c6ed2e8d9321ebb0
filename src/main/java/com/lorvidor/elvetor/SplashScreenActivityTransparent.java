/*
 * Variant of SplashScreenActivity that supplies a transparent layout. When leaving for video it
 * releases pip if one exists, posts an AppStartComplete event with the elapsed whole seconds,
 * marks navigatedToPlay, and then picks the ad splash flow or the plain splash flow.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.param.log.AppStartComplete;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FeatureSwitch;

public class SplashScreenActivityTransparent extends SplashScreenActivity {
    @Override
    protected void navigateToPlayVideo() {
        DebugLog.log("navigateToPlayVideoActivity");
        if (pip != null) {
            pip.release();
        }

        // The elapsed milliseconds are truncated to whole seconds after subtracting. For example,
        // startTime 1999 ms and now 3000 ms give (3000 - 1999) / 1000 = 1.
        EventBus2.getInstance().post(new AppStartComplete((int) ((System.currentTimeMillis() - startTime) / 1000)));
        navigatedToPlay = true;
        // Splash mode 1 goes to handleSplashAd. Any other mode goes to handleSplash, first
        // clearing needShowAd and adShowing when FeatureSwitch is enabled.
        if (AppConfig2.getSplashMode() == 1) {
            handleSplashAd();
        } else {
            if (FeatureSwitch.isEnabled()) {
                needShowAd = false;
                adShowing = false;
            }
            handleSplash();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash_screen_transparent;
    }
}
