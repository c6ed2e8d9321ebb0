/*
 * Shows a splash ad and closes itself once the ad ends. onCreate stamps the start time and asks
 * AdPlaceViewFactory to show the ad, passing a listener that reaches the activity only through a
 * weak reference, while the SplashViewHost getters hand out the ad and slogan views. Dismissal
 * waits out a minimum display time on the main-thread handler, a skip exits at once, and one state
 * value defers the exit to the next onResume.
 */
package com.lorvidor.elvetor.adstrategy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.callback.SplashAdListener;
import com.lorvidor.elvetor.placelib.callback.SplashViewHost;
import com.lorvidor.elvetor.placelib.core.AdResourceManager;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

import java.lang.ref.WeakReference;

public class AdScreenActivity extends BaseActivity implements SplashViewHost {
    private SplashActiveView splashAdView;
    private FrameLayout sloganContainer;
    /**
     * Shortest time in milliseconds the screen stays up before a dismissal may close it.
     */
    private int minDisplayMillis = 1000;
    private long startTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onAdState; onResume clears it before exiting, so a later resume does not exit a
     * second time.
     */
    private boolean finishOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initViews();
        // Taken after the views are bound and before the ad request, so the minimum display time
        // counts from here.
        startTime = System.currentTimeMillis();
        AdPlaceViewFactory.showSplashAd(new WeakReference<Activity>(this), new ActivityAdListener(new WeakReference<>(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finishOnResume = false;
            exitWithFade();
        }
    }

    @Override
    protected void onDestroy() {
        AdResourceManager.release(300);
        super.onDestroy();
        // Drops any pending delayed exit so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void exitWithFade() {
        // Every exit path goes through here, so each one ends with the fade-out animation.
        finish();
        overridePendingTransition(0, R.anim.anim_fade_out);
    }

    private void initViews() {
        setStatusBarTransparent();
        splashAdView = findViewById(R.id.splash_ad_view);
        sloganContainer = findViewById(R.id.fl_slogen);
    }

    @Override
    public SplashActiveView getSplashAdView() {
        return splashAdView;
    }

    @Override
    public FrameLayout getSloganContainer() {
        return sloganContainer;
    }

    /**
     * Static, so it holds no implicit reference to the activity; each callback that touches the
     * activity re-reads the weak reference and does nothing once it is gone.
     */
    static class ActivityAdListener implements SplashAdListener {
        private WeakReference<AdScreenActivity> activityRef;

        ActivityAdListener(WeakReference<AdScreenActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onAdShow(PlaceAd ad) {
            AdEventReporter.reportShow(ad);
        }

        @Override
        public void onAdDismiss(final PlaceAd ad) {
            AdEventReporter.reportDismiss(ad);

            if (activityRef.get() != null) {
                long curTime = System.currentTimeMillis();
                long sustainTime = curTime - activityRef.get().startTime;
                // Waits out the rest of the minimum time: dismissed 400 ms after start gives a
                // delay of 600 ms, dismissed after 1500 ms gives 0.
                final long delay = (sustainTime > activityRef.get().minDisplayMillis) ? 0 : (activityRef.get().minDisplayMillis - sustainTime);
                activityRef.get().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may be gone by the time the delay
                        // expires.
                        if (activityRef.get() != null) {
                            activityRef.get().exitWithFade();
                        }
                    }
                }, delay);
            }
        }

        @Override
        public void onAdSkip() {
            if (activityRef.get() != null) {
                activityRef.get().exitWithFade();
            }
        }

        @Override
        public void onAdState(int state) {
            if (state == 2) {
                if (activityRef.get() != null) {
                    activityRef.get().finishOnResume = true;
                }
            }
        }
    }
}
