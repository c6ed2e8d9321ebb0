package com.lorvidor.elvetor.placelib.views.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The splash screen's ad slot: the splash ad's view is put in it while the ad shows. */
public class SplashActiveView extends FrameLayout {
    public SplashActiveView(Context context) {
        super(context);
    }

    public SplashActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
