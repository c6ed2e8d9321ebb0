/*
 * Pairs a mutable duration with the value it started from, plus a PlainData reference and an owner
 * flag, both fixed at construction.
 */
package com.zalretor.live.network.entity.audio;

import com.zalretor.live.network.entity.live_msg.PlainData;

public class DurationBean {
    private int duration;
    private int originalDur; //原始duration
    private PlainData plainData;
    private boolean isOwner;

    public DurationBean(int duration, PlainData plainData, boolean isOwner) {
        this.duration = duration;
        // Copies the starting duration once, and setDuration never touches it: constructed with 15
        // then setDuration(7), getDuration returns 7 and getOriginalDur returns 15.
        this.originalDur = duration;
        this.plainData = plainData;
        this.isOwner = isOwner;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOriginalDur() {
        return originalDur;
    }

    public PlainData getPlainData() {
        return plainData;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
