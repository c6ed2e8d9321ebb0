/*
 * Keeps recent motion records in a BoundedList created with capacity 10. Each add stamps the
 * buffer with the current time and, when flagged as coming from a push, raises pushCount. Each
 * record stores its own creation time plus the coordinates, offset, durations and move count
 * passed in.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.devkit.BoundedList;

public class MotionRecordBuffer {
    public int pushCount;
    public long lastRecordTime;
    public final BoundedList<MotionRecord> records = new BoundedList<>(10);
    
    public void add(int[] beginXY, int[] endXY, int movedY, long timeDelta,
                    long touchTimeDelta, int touchMoves) {
        // The short form is for ordinary adds; it never raises pushCount.
        add(false, beginXY, endXY, movedY, timeDelta, touchTimeDelta, touchMoves);
    }
    
    public void add(boolean fromPush, int[] beginXY, int[] endXY, int movedY, long timeDelta,
                    long touchTimeDelta, int touchMoves) {
        if (fromPush) {
            pushCount++;
        }
        // This is stamped before the record is built, so it is no later than the newest record's
        // createTime. The age that MotionTracker computes for that record can therefore come out
        // as 0 or slightly negative.
        lastRecordTime = System.currentTimeMillis();
        
        MotionRecord record =
                new MotionRecord(beginXY, endXY, movedY, timeDelta, touchTimeDelta, touchMoves);
        records.add(new BoundedList.Node<>(record));
    }
    
    public static class MotionRecord {
        public final long createTime;
        public final int[] beginXY;
        public final int[] endXY;
        public final int top;
        public final long duration;
        public final long touchDuration;
        public final int moves;
        
        public MotionRecord(int[] beginXY, int[] endXY, int top, long duration,
                            long touchDuration, int moves) {
            this.createTime = System.currentTimeMillis();
            // The coordinate arrays are kept by reference, so a caller that later overwrites its
            // arrays also changes the stored records.
            this.beginXY = beginXY;
            this.endXY = endXY;
            this.top = top;
            this.duration = duration;
            this.touchDuration = touchDuration;
            this.moves = moves;
        }
    }
}
