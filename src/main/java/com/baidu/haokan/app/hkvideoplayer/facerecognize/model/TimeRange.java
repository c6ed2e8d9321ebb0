/*
 * A time span that contains both of its ends, read from a JSON object's start and end. A missing
 * key reads as 0, only a null object yields null, and the order of start and end is not checked.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.model;

import org.json.JSONObject;

public class TimeRange {

    public long start;
    public long end;

    public boolean contains(long millSeconds) {
        return start <= millSeconds && millSeconds <= end;
    }

    public static TimeRange fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        TimeRange timeRange = new TimeRange();
        timeRange.start = json.optLong("start");
        timeRange.end = json.optLong("end");

        return timeRange;
    }
}
