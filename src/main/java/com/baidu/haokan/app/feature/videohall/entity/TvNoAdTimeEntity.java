/*
 * Holds one period, given in seconds, built from the JSON keys "s" and "t". It can report whether
 * the current time falls inside the period.
 */
package com.baidu.haokan.app.feature.videohall.entity;

import org.json.JSONObject;

public class TvNoAdTimeEntity {

    public long startTime; // 开始时间，秒
    public long endTime; // 结束时间，秒

    public static TvNoAdTimeEntity parseNoAdTime(JSONObject object) {

        if (object != null) {
            TvNoAdTimeEntity entity = new TvNoAdTimeEntity();

            entity.startTime = object.optLong("s");
            entity.endTime = object.optLong("t");

            return entity;
        }

        return null;
    }

    /**
     * 当前时间是否在该区间内
     */
    public boolean isCurrentlyActive(){
        // Seconds are multiplied by 1000 to match currentTimeMillis, and both ends are inclusive.
        // For example, s=100 and t=200 is active from 100000 to 200000 ms.
        return System.currentTimeMillis() >= startTime * 1000 && System.currentTimeMillis() <= endTime * 1000;
    }
}
