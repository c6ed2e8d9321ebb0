package com.lorvidor.elvetor.eventbus;

/** The user's anti-addiction (teenage mode) state: 1 on, 0 off; success when a change went through. */
public class AntiAddictionEvent {
    public final int state;
    private final boolean success;

    public AntiAddictionEvent(int state) {
        this(state, false);
    }

    public AntiAddictionEvent(int state, boolean success) {
        this.state = state;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
