package com.lorvidor.elvetor.uhrn.event;

/** Posted when the main screen's bottom tab changes: the new tab's tag. */
public class TabChangeEvent {
    public final String tag;

    public TabChangeEvent(String tag) {
        this.tag = tag;
    }
}
