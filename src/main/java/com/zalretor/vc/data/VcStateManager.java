package com.zalretor.vc.data;

/** The topic pages' auto play: its countdown, whether it goes on to the next page, and the guide. */
public final class VcStateManager {
    private static final VcStateManager INSTANCE = new VcStateManager();
    private int countdown;
    private boolean autoNext;
    private boolean guideShown;

    public static VcStateManager getInstance() {
        return INSTANCE;
    }

    public void resetCountdown() {
        countdown = 0;
    }

    public void stopAutoNext() {
        autoNext = false;
    }

    public void hideGuide() {
        guideShown = false;
    }
}
