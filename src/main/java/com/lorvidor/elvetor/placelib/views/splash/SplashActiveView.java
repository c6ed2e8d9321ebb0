package com.lorvidor.elvetor.placelib.views.splash;

public class SplashActiveView {
    private String context;

    public void removeAllViews() {
        // GEN
    }

    public String getContext() {
        return context;
    }
}
