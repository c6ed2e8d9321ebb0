package com.baidu.haokan.live.request;

/**
 * EventBus event: the live SDK asks for a page of a live room's list data (the page that
 * queryPageData was called with); the feed that holds the data answers through
 * HKLiveDataRequestImpl.updateLiveSdkData.
 */
public class RequestLiveDataEvent {
    public final String liveId;
    public final Integer pageNum;
    public final Integer pageSize;

    public RequestLiveDataEvent(String liveId, Integer pageNum, Integer pageSize) {
        this.liveId = liveId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
