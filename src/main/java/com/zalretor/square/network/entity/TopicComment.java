/*
 * Holds one page of topic comments: a has-more flag, a page count, the comment items and a total
 * count, all set through void setters.
 */
package com.zalretor.square.network.entity;

import java.util.List;

public class TopicComment {
    /**
     * has_more : 0
     * page_count : 2
     * items : []
     * total_cnt : 2
     */

    private int has_more;
    /**
     * has_more is an int flag, as in the sample, rather than a boolean.
     */
    private int page_count;
    /**
     * items may be null or empty; the sample shows an empty list while total_cnt is 2, so the list
     * size need not match total_cnt.
     */
    private List<TopicVoiceBean> items;
    private int total_cnt;

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<TopicVoiceBean> getItems() {
        return items;
    }

    public void setItems(List<TopicVoiceBean> items) {
        this.items = items;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }
}
