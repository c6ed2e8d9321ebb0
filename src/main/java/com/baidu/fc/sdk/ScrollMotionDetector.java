/*
 * Extends the touch detector with scroll tracking. Scroll state changes stamp the start of a
 * scroll, and the fling state also records the first fling time. onScrolled adds up the vertical
 * distance, and the idle state or a zero dy ends the scroll. Ending the scroll reports the elapsed
 * time, the time since the first fling (or -1) and the summed distance to each registered
 * listener, then resets all three values.
 */
package com.baidu.fc.sdk;

import android.util.Log;

public final class ScrollMotionDetector extends TouchMotionDetector implements ScrollListener {
    
    /**
     * 滑动监听，只记录DY移动的距离
     */
    public int scrolledY = 0;
    /**
     * 本次滑动开始的时间
     */
    public long scrollStartTime = 0;
    /**
     * 首次fling开始的时间
     */
    public long flingStartTime;
    
    @Override
    public void onScrollStateChanged(int state) {
        // Any state change, idle included, stamps a start if none is set, so an idle that arrives
        // first ends the scroll at once with a time delta of about 0.
        if (scrollStartTime == 0) {
            scrollStartTime = System.currentTimeMillis();
        }
        switch (state) {
        case 2:
            // fling
            recordFlingStart();
            break;
        case 0:
            // idle
            finishScroll();
            break;
        default:
            break;
        }
    }
    
    /**
     * 记录首次fling开始的时间
     */
    private void recordFlingStart() {
        if (flingStartTime == 0) {
            flingStartTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d("MotionDetector", "Fling started");
            }
        }
    }
    
    @Override
    public void onScrolled(int dx, int dy) {
        // A dy of 0 ends the scroll even in the middle of a gesture. If no state change has
        // stamped a start, the reported time delta is -1.
        if (dy == 0) {
            finishScroll();
        } else {
            scrolledY += dy;
        }
        
        if (DEBUG) {
            Log.e("MotionDetector", String.format("(dx, dy):(%d, %d)", dx, dy));
        }
    }
    
    /**
     * Time delta is -1 when no start was stamped. Both counters and the fling start are reset so the
     * next state change starts a new scroll.
     */
    private void finishScroll() {
        long scrolledTimeDelta = scrollStartTime > 0
                ? System.currentTimeMillis() - scrollStartTime : -1;
        int scrolledY = this.scrolledY;
        notifyScrollEnd(scrolledTimeDelta, scrolledY);
        this.scrolledY = 0;
        this.scrollStartTime = 0;
        this.flingStartTime = 0;
    }
    
    /**
     * 通知滑动结束
     */
    private void notifyScrollEnd(long scrolledTimeDelta, int scrolledY) {
        if (DEBUG) {
            Log.e("MotionDetector", String.format("scrolledY:%d, scrolledTimeDelta:%d", scrolledY, scrolledTimeDelta));
        }
        
        long flingStartTimeDelta = -1;
        long now = System.currentTimeMillis();
        if (flingStartTime > 0) {
            flingStartTimeDelta = now - flingStartTime;
        }
        // Listeners receive the touch start point in the visible-items position and the fling
        // delta in the touch-time position, with touchMoves fixed at 0.
        int[] beginXY = {touchBeginXY[0], touchBeginXY[1]};
        for (RangeListener listener : listeners) {
            listener.onItemsChanged(beginXY, scrolledTimeDelta, flingStartTimeDelta, 0, scrolledY);
        }
    }
}
