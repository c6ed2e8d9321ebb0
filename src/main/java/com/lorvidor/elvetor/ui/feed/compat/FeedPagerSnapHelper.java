package com.lorvidor.elvetor.ui.feed.compat;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.libs.feed.FixFeedRecyclerView;
import com.lorvidor.elvetor.ui.feed.FeedGestureDetector;

public class FeedPagerSnapHelper {
    private int currentPosition;
    private FeedGestureDetector gestureDetector;

    public RecyclerView attachToRecyclerView(FixFeedRecyclerView arg0) {
        return null; // GEN
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setGestureDetector(FeedGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
