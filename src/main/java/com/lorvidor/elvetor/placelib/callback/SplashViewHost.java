package com.lorvidor.elvetor.placelib.callback;

import android.widget.FrameLayout;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;

public interface SplashViewHost {
    SplashActiveView getSplashActiveView();

    FrameLayout getSloganLayout();

    SplashActiveView getSplashAdView();

    FrameLayout getSloganContainer();
}
