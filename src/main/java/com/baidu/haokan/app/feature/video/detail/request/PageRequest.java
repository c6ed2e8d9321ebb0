/*
 * Holds the paging state for a detail request: data key, app id, ctime, page number, position and
 * a has-more flag. Every setter returns the same instance so calls can be chained. A new request
 * starts at page 1 with ctime "0" and no more pages.
 */
package com.baidu.haokan.app.feature.video.detail.request;

public class PageRequest {
    /**
     * Null until setDataKey is called, and likewise mAppId until setAppId is called.
     */
    public String mDataKey;
    /**
     * Kept as a string, not a number, and starts as "0".
     */
    public String mCtime;
    public int page;
    public String mAppId;
    /**
     * Not set by the constructor, so it starts at Java's default of 0.
     */
    public int mPosition;
    public boolean mHasMore;
    public PageRequest() {
        super();
        page = 1;
        mCtime = "0";
        mHasMore = false;
    }

    public PageRequest setDataKey(String dataKey){
        this.mDataKey = dataKey;
        return this;
    }

    public String getDataKey() {
        return mDataKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public PageRequest setAppId(String appId) {
        this.mAppId = appId;
        return this;
    }

    public String getCtime() {
        return mCtime;
    }

    public PageRequest setCtime(String mCtime) {
        this.mCtime = mCtime;
        return this;
    }

    public int getPage() {
        return page;
    }

    public PageRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public PageRequest setPosition(int mPosition) {
        this.mPosition = mPosition;
        return this;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public PageRequest setHasMore(boolean mHasMore) {
        this.mHasMore = mHasMore;
        return this;
    }
}
