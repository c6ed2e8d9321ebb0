package com.zalretor.live.widget.clear.listener;

/** Hears the swipes that clear (right) or bring back (left) a live room's overlay. */
public interface ClearListener {
    void onSlideRight();

    void onSlideLeft();
}
