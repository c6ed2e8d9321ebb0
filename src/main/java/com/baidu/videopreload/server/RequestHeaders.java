/*
 * Stores request headers in insertion order and parses the start offset of a Range header on
 * demand.
 */
package com.baidu.videopreload.server;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestHeaders extends LinkedHashMap<String, String> {

    public long rangeStart = Long.MIN_VALUE;
    public static final Pattern RANGE_PATTERN = Pattern.compile("bytes=(\\d*)-");

    /**
     * Long.MIN_VALUE means not yet parsed. "bytes=500-999" gives 500, while "bytes=-500" or no
     * header keeps the sentinel, which max turns into 0. Keys match exactly, so a "range" key is
     * not found.
     */
    public long getRangeStart() {
        if (rangeStart == Long.MIN_VALUE) {
            String range = get("Range");
            if (!TextUtils.isEmpty(range)) {
                Matcher matcher = RANGE_PATTERN.matcher(range);
                if (matcher.find()) {
                    String start = matcher.group(1);
                    if (!TextUtils.isEmpty(start)) {
                        rangeStart = Long.parseLong(start);
                    }
                }
            }
        }
        return Math.max(rangeStart, 0L);
    }

    public boolean hasRange() {
        return containsKey("Range");
    }

}
