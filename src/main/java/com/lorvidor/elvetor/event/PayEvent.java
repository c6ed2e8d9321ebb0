package com.lorvidor.elvetor.event;

/**
 * The outcome of a top-up: 1 paid, 0 failed.
 */
public class PayEvent {

    private final int result;

    public PayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
