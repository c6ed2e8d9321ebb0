/*
 * Hands splash code the layouts it draws into; every getter defaults to null, so callers must
 * null-check unless an implementer overrides it.
 */
package com.lorvidor.elvetor.placelib.callback;

import android.widget.FrameLayout;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;

public interface SplashViewHost {
    default SplashActiveView getSplashActiveView() {
        return null;
    }

    default FrameLayout getSloganLayout() {
        return null;
    }

    default SplashActiveView getSplashAdView() {
        return null;
    }

    default FrameLayout getSloganContainer() {
        return null;
    }
}
