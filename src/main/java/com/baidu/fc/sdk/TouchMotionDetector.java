/*
 * Turns raw touch events into gesture summaries for registered RangeListeners. onTouch stamps the
 * start time and raw screen point on the first DOWN or MOVE of a gesture. On UP it records the end
 * point and counts the gesture as a move when it travelled more than 10 pixels. It then sends the
 * time since the previous UP, the press duration, the running move count and copies of both points
 * to each listener.
 */
package com.baidu.fc.sdk;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TouchMotionDetector {
    /**
     * Static, so turning logging on affects every detector.
     */
    public static boolean DEBUG;
    /**
     * Touch运动监听，记录开始坐标、结束坐标、移动次数、动作完成时间、动作开始时间
     */
    public final int[] touchBeginXY = new int[] {0, 0};
    public final int[] touchEndXY = new int[] {0, 0};
    public long touchDownTime;
    public long touchUpTime;
    public int touchMoves;
    /**
     * 3 is only the initial capacity; the list grows as listeners are added.
     */
    public final List<RangeListener> listeners = new ArrayList<>(3);
    
    public final void setRangeListener(RangeListener rangeListener) {
        AdCollectionUtils.addItem(listeners, rangeListener);
    }
    
    /**
     * MOVE also records the start, for gestures where DOWN was not seen. The start is recorded
     * once per gesture until UP or CANCEL clears touchDownTime.
     */
    public final void onTouch(MotionEvent event) {
        long touchUpTime;
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (touchDownTime == 0) {
                touchDownTime = System.currentTimeMillis();
                touchBeginXY[0] = (int) event.getRawX();
                touchBeginXY[1] = (int) event.getRawY();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchDownTime == 0) {
                touchDownTime = System.currentTimeMillis();
                touchBeginXY[0] = (int) event.getRawX();
                touchBeginXY[1] = (int) event.getRawY();
            }
            break;
        case MotionEvent.ACTION_UP:
            // The previous UP time is read before the field is overwritten, so the gap between
            // consecutive gestures can be computed.
            touchUpTime = this.touchUpTime;
            this.touchUpTime = System.currentTimeMillis();
            touchEndXY[0] = (int) event.getRawX();
            touchEndXY[1] = (int) event.getRawY();
            int dX = touchBeginXY[0] - touchEndXY[0];
            int dY = touchBeginXY[1] - touchEndXY[1];
            // This is the straight-line distance, truncated to an int. Example: from (100, 500) to
            // (130, 460), dX is -30 and dY is 40, giving 50, so touchMoves rises by one.
            int moved = (int) Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
            if (moved > 10) {
                touchMoves++;
            }
            // The first UP has no earlier one and reports -1; after that, two UPs 800 ms apart
            // report 800.
            long timeDelta = touchUpTime > 0 ? this.touchUpTime - touchUpTime : -1;
            long touchDelta = this.touchUpTime - touchDownTime;
            notifyTouchUp(timeDelta, touchDelta, touchMoves, touchBeginXY, touchEndXY);
            // touchDownTime is cleared after notifying, so the next DOWN or MOVE starts a new
            // gesture. touchMoves is never reset and keeps growing across gestures.
            touchDownTime = 0;
            break;
        case MotionEvent.ACTION_CANCEL:
            touchDownTime = 0;
            break;
        default:
            break;
        }
    }
    
    /**
     * 通知手指松开
     */
    private void notifyTouchUp(long timeDelta, long touchTimeDelta,
                               int touchMoves, int[] touchBeginXY,
                               int[] touchEndXY) {
        if (DEBUG) {
            Log.d("MotionDetector", "onTouchUp begin ------------------------");
            Log.d("MotionDetector", "timeDelta:" + timeDelta);
            Log.d("MotionDetector", "touchTimeDelta:" + touchTimeDelta);
            Log.d("MotionDetector", "touchMoves:" + touchMoves);
            Log.d("MotionDetector", "touchBeginXY:" + touchBeginXY[0] + ", "
                    + touchBeginXY[1]);
            Log.d("MotionDetector", "touchEndXY:" + touchEndXY[0] + ", " + touchEndXY[1]);
            Log.d("MotionDetector", "onTouchUp end ------------------------");
        }
        
        // Listeners get copies, so keeping or changing them leaves the detector's arrays alone;
        // all listeners share the same two copies.
        int[] beginXY = Arrays.copyOf(touchBeginXY, touchBeginXY.length);
        int[] endXY = Arrays.copyOf(touchEndXY, touchEndXY.length);
        for (RangeListener listener : listeners) {
            listener.onRangeChanged(timeDelta, touchTimeDelta, touchMoves, beginXY, endXY);
        }
    }
    
    
}
