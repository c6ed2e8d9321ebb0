/*
 * Holds one page of ranking results: the entry list, the ranking type, the caller's own entry as a
 * SelfRank, and whether more pages follow.
 */
package com.zalretor.live.network.entity.score;

import java.util.List;

/**
 * 榜单
 */
public class RoomRankResponse {

    /** 分页索引 */
    private String page_index;

    /** 榜单类型 */
    private String rank_type;

    /** 榜单列表 */
    private List<Rank> rank_data;

    /** 自己信息 */
    private SelfRank user_rank;

    /** 是否有更多 */
    private int has_more;

    /**
     * The page index arrives here as a String, while RoomRankRequest sends it as an int, so the
     * two cannot be passed between each other without conversion.
     */
    public String getPage_index() {
        return page_index;
    }

    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }

    public String getRank_type() {
        return rank_type;
    }

    public void setRank_type(String rank_type) {
        this.rank_type = rank_type;
    }

    public List<Rank> getRank_data() {
        return rank_data;
    }

    public void setRank_data(List<Rank> rank_data) {
        this.rank_data = rank_data;
    }

    public SelfRank getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(SelfRank user_rank) {
        this.user_rank = user_rank;
    }

    /**
     * has_more is an int flag, and nothing here maps its values to more pages or none.
     */
    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }
}
