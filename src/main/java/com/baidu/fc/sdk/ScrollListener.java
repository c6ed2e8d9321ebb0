/*
 * Receives scroll deltas and state changes and takes a RangeListener; Factory.createDefault
 * returns a new ScrollMotionDetector on each call.
 */
package com.baidu.fc.sdk;

public interface ScrollListener {

    void onScrolled(int dx, int dy);
    void onScrollStateChanged(int newState);
    void setRangeListener(RangeListener listener);
    
    class Factory {
        public static ScrollListener createDefault() {
            return new ScrollMotionDetector();
        }
    }
}
