package com.zalretor.square.network.entity.post;

import java.util.List;

/**
 * A page of the square feed: its posts and whether more follow (has_more 1).
 */
public class PostListResp {

    private int has_more;
    private List<ListBean> list;

    public int getHas_more() {
        return has_more;
    }

    public List<ListBean> getList() {
        return list;
    }
}
