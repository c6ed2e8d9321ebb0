package com.baidu.haokan.app.feature.topic;

import java.util.List;

/**
 * One loaded page of a topic: its detail (header data), the page's videos and whether more pages
 * follow. A failed load gives a page with no detail.
 */
public class TopicListPage {
    public final TopicDetail detail;

    public TopicListPage(TopicDetail detail) {
        this.detail = detail;
    }

    public TopicDetail getInfo() {
        return detail;
    }

    public List<TopicEntity> getVideos() {
        return detail == null ? null : detail.entityList;
    }

    public boolean hasMore() {
        return detail != null && detail.hasMore;
    }
}
