/*
 * Keeps paging state for a feed: first-load flags, the last page number and the request size rn
 * (default 8).
 */
package com.baidu.haokan.app.entity;

import com.baidu.haokan.framework.data.BaseData;

/**
 * Feed 状态
 */
public class FeedState extends BaseData{
    public static final long serialVersionUID = 7428610269614358198L;

    public boolean mLogFirstFeed = true;
    public int mLastPn = 2;
    public boolean mInitData = true;

    public long lastTime = 0; //上次请求接口的时间
    public int rn = 8; //请求个数

    public FeedState() {
    }

    public FeedState(int rn) {
        this.rn = rn;
    }

    public int getRn(boolean isFirstPage) {
        return rn;
    }

    /**
     * Adds one per elapsed minute over one, or subtracts 2 within a minute, then clamps to 7–15.
     * For example, rn 8 becomes 11 after 3 minutes and 7 after 30 seconds.
     */
    private void countRn() {
        long nowTime = System.currentTimeMillis();
        int timeScale = (nowTime - lastTime) > 60 * 1000 ? (int) (nowTime - lastTime) / (60 * 1000) : -2;
        rn = rn + timeScale;
        if (rn > 15) {
            rn = 15;
        } else if (rn < 7) {
            rn = 7;
        }
        lastTime = nowTime;
    }
}
