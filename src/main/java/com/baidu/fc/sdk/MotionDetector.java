/*
 * Times a scroll from setTop to setBottom, with reset marking when a fling began. It then reports
 * both durations, the touch start point and the vertical distance to every listener, and clears
 * its state.
 */
package com.baidu.fc.sdk;

import android.util.Log;

public class MotionDetector extends TouchMotionDetector implements TouchListener {
    public long flingStartTime;
    public long scrollStartTime;
    public int scrollStartY;

    @Override
    public void setTop(int top) {
        if (DEBUG) {
            Log.d("MotionDetector", "onScrollStart:" + top);
        }
        scrollStartTime = System.currentTimeMillis();
        scrollStartY = top;
    }

    @Override
    public void setBottom(final int bottom) {
        // A zero start time means setTop was not called since the last report, so this end is
        // dropped.
        if (scrollStartTime == 0) {
            if (DEBUG) {
                Log.d("MotionDetector", "Got invalid scrollEnd, scrollY:" + bottom);
            }
            return;
        }
        final long nowTime = System.currentTimeMillis();
        // A -1 marks a phase that never started; with no reset since setTop, for example,
        // flingTimeDelta is -1.
        final long flingTimeDelta = flingStartTime > 0 ? nowTime - flingStartTime : -1;
        final long scrollTimeDelta = scrollStartTime > 0 ? nowTime - scrollStartTime : -1;
        if (DEBUG) {
            Log.d("MotionDetector", "onScrollEnd, scrollTimeDelta:" + scrollTimeDelta + ", flingTimeDelta:" + flingTimeDelta + ", dy:" + (bottom - scrollStartY));
        }
        // A fresh copy for each report, so listeners cannot change touchBeginXY through it.
        int[] touchPos = {touchBeginXY[0], touchBeginXY[1]};
        for (RangeListener listener : listeners) {
            // dy is bottom minus the start: a top of 120 and a bottom of 450 give 330; dx is
            // always 0.
            listener.onItemsChanged(touchPos, scrollTimeDelta, flingTimeDelta, 0, (bottom - scrollStartY));
        }
        scrollStartTime = 0;
        flingStartTime = 0;
        scrollStartY = 0;
    }

    @Override
    public void reset() {
        // Only the first reset after a report starts the fling clock; later calls keep that time.
        if (flingStartTime == 0) {
            flingStartTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d("MotionDetector", "Fling started");
            }
        }
    }
}
