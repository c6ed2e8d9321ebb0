package com.lorvidor.elvetor.eventbus;

/** Shows or hides the feed's bottom loading bar. */
public class BottomLoadingEvent {
    public final boolean show;

    public BottomLoadingEvent(boolean show) {
        this.show = show;
    }
}
