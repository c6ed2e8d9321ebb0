package com.zalretor.voice.overlord.model;

/** The dialling side's count of finished calls; the hotline pages re-read their lists after one. */
public class LineModel {
    private int finishedCalls;
    private Runnable onFinished;

    public synchronized void onCallFinished() {
        finishedCalls++;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public synchronized int getFinishedCalls() {
        return finishedCalls;
    }

    public synchronized void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }
}
