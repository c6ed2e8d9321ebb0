package com.zalretor.live.network.entity.pk;

/** 邀请列表-请求: one page of the anchors that may be invited, of one kind (recommend, friend). */
public class InviteListRequest {
    private int page;
    private int page_size;
    private String type;

    public InviteListRequest(int page, int page_size, String type) {
        this.page = page;
        this.page_size = page_size;
        this.type = type;
    }
}
