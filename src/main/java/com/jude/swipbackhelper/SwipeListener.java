package com.jude.swipbackhelper;

/** Hears of a page being dragged away: each move, the first touch, and the drag that closes it. */
public interface SwipeListener {
    void onScroll(float percent, int left, int top);

    void onEdgeTouch();

    void onScrollToClose();
}
