/*
 * Result of a feed load: status codes, retry count, total, end time, error text and the parsed
 * FeedEntity list.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;

public class FeedResultEntity {
    public int code;
    public int retryCount;

    public int status;
    public int totalCount;
    public long mEndTime;
    public String errorMsg;
    /**
     * Starts as an empty list, so readers need no null check unless it is reassigned.
     */
    public ArrayList<FeedEntity> entries = new ArrayList<>();

}
