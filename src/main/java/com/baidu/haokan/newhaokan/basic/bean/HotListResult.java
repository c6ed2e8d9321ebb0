/*
 * Holds one hot-list response: error code and message, feed entries (initially empty) and ctime.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;

public class HotListResult {
    public int errorCode;
    public String errorMsg;
    public ArrayList<FeedEntity> feeds = new ArrayList<>();
    public String ctime;
}
