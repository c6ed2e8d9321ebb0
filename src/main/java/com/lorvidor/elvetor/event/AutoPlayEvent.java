package com.lorvidor.elvetor.event;

/** Something (the target, e.g. "comment") started (true) or stopped playing over the feed. */
public class AutoPlayEvent {
    public final String target;
    public final boolean start;

    public AutoPlayEvent(String target, boolean start) {
        this.target = target;
        this.start = start;
    }
}
