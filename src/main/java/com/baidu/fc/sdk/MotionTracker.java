/*
 * A process-wide collector that turns touch and scroll callbacks into a compact report string.
 * onRangeChanged copies the latest touch begin and end points into its own arrays. onItemsChanged
 * adds a record to a lazily created buffer for each scroll with a positive duration. buildReport
 * serializes the buffered records, then drops the buffer and resets the count, so each report
 * covers only events since the previous one.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.devkit.BoundedList;

public class MotionTracker implements RangeListener {
    
    /**
     * The nested holder class delays creating the instance until getInstance first loads it.
     */
    private static class SingletonHolder {
        public static final MotionTracker INSTANCE = new MotionTracker();
        
        public static MotionTracker getInstance() {
            return INSTANCE;
        }
    }
    
    public static MotionTracker getInstance() {
        return SingletonHolder.getInstance();
    }
    
    public final int[] touchBeginXY = new int[] {0, 0};
    public final int[] touchEndXY = new int[] {0, 0};
    public MotionRecordBuffer recordBuffer;
    public long eventCount;
    
    @Override
    public void onRangeChanged(long timeDelta, long touchTimeDelta, int touchMoves,
                               int[] touchBeginXY, int[] touchEndXY) {
        // The values are copied into this object's own two-element arrays, so the source arrays
        // must have at most two elements.
        System.arraycopy(touchBeginXY, 0, this.touchBeginXY, 0, touchBeginXY.length);
        System.arraycopy(touchEndXY, 0, this.touchEndXY, 0, touchEndXY.length);
    }
    
    @Override
    public void onItemsChanged(int[] firstSecondVisibles, long timeDelta,
                               long touchTimeDelta, int touchMoves, int scrolledY) {
        // The buffer is created even when the event is then dropped, so a later buildReport
        // returns "v1#0" rather than null.
        if (recordBuffer == null) {
            recordBuffer = new MotionRecordBuffer();
        }
        
        if (timeDelta <= 0) {
            return;
        }
        eventCount++;
        // The scroll distance goes into the record's moves slot and 0 into its offset. touchMoves
        // and firstSecondVisibles are not recorded. The begin and end arrays passed here are this
        // tracker's own, shared by every record.
        recordBuffer.add(touchBeginXY, touchEndXY, 0, timeDelta, touchTimeDelta, scrolledY);
    }
    
    public String buildReport() {
        if (recordBuffer == null) {
            return null;
        }
        
        long lastUpdate = recordBuffer.lastRecordTime;
        // Example: with eventCount 1 and one record aged 0 ms, lasting 300 ms and scrolled 120,
        // the result is "v1#1|0,300,120".
        StringBuilder result = new StringBuilder("v1#" + eventCount);
        for (BoundedList.Node<MotionRecordBuffer.MotionRecord> valueEntry = recordBuffer.records.head;
             valueEntry != null; valueEntry = valueEntry.next) {
            MotionRecordBuffer.MotionRecord value = valueEntry.value;
            if (value == null) {
                continue;
            }
            long diff = lastUpdate - value.createTime;
            long duration = value.duration;
            int scrolled = value.moves;
            if (duration <= 0) {
                continue;
            }
            String[] dataBuilder = new String[3];
            dataBuilder[0] = String.valueOf(diff);
            dataBuilder[1] = String.valueOf(duration);
            dataBuilder[2] = String.valueOf(scrolled);
            result.append("|");
            result.append(TextUtils.join(",", dataBuilder));
        }
        // Dropping the buffer rather than emptying it means the next onItemsChanged starts a fresh
        // one, with pushCount back at 0.
        recordBuffer = null;
        eventCount = 0;
        return result.toString();
    }
}
