/*
 * Accumulates download-speed samples: push() widens the high/low speed range and adds each block's
 * size and time to running totals, which start at the -1 "no data" sentinel. reset() only clears
 * load_latency.
 */
package com.lorvidor.elvetor.param.videolog;

/**
 * Video load speed
 */

public class VideoSpeed {

    public static final double NANO = 1e09;
    /** url */
    public String url;
    /** high speed */
    public double high = -1;
    /** low speed */
    public double low = -1;
    /** total size */
    public double totalSize = -1;
    /** total time */
    public double totalTime = -1;

    public long load_latency;

    public VideoSpeed(String url){
        this.url = url;
    }

    public void reset(){
        load_latency = 0;
    }

    public void push(BlockSpeed bs){
        if (bs == null) return;
        if (high < 0){
            high = bs.speed;
        }
        if (low < 0){
            low = bs.speed;
        }
        if (high < bs.speed){
            high = bs.speed;
        }
        if (low > bs.speed){
            low = bs.speed;
        }
        // Math.max turns the -1 start into 0, so after blocks of 100 and 300 bytes totalSize is
        // 400, not 399.
        totalSize = Math.max(totalSize, 0) + bs.size;
        totalTime = Math.max(totalTime, 0) + bs.time;
    }

    public static class BlockSpeed{
        public double time;
        public long size;
        public double speed;

        public BlockSpeed(double time, long size, double speed) {
            this.time = time;
            this.size = size;
            this.speed = speed;
        }
    }
}
