/*
 * Holds one timed session: ID, start, resume, pause, update and end times, extra JSON, collected
 * feed items, vsid, page count, type and a CardTemplate.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimedSession {
    public String sessionId;
    public long startTime;
    public long resumeTime;
    public long pauseTime;
    public long updateTime;
    public long mEndTime;
    public JSONObject extraJson;

    public ArrayList<FeedEntity> items = new ArrayList<>();
    public String vsid;
    public int pageCount;
    public int sessionType;

    public CardTemplate info;

}
