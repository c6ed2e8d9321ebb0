/*
 * Ranking request built from a board type, a rank period string and paging values, with constants
 * that name the board and period values.
 */
package com.zalretor.live.network.entity;

public class LiveHallRankReq {
    public static final int BOARD_AUTHOR = 1;
    public static final int BOARD_GOD = 2;

    public static final String RANK_HOUR= "hour";
    public static final String RANK_DAY = "day";
    public static final String RANK_WEEK= "week";
    public static final String RANK_MONTH = "month";
    public static final String RANK_TOTAL = "total";


    private int board_type;
    private String rank_type;
    private int page_size;
    private int page_index;

    /**
     * Note the argument order: page size comes before page index, the reverse of AudienceListReq.
     */
    public LiveHallRankReq(int board_type, String rank_type, int page_size, int page_index) {
        this.board_type = board_type;
        this.rank_type = rank_type;
        this.page_size = page_size;
        this.page_index = page_index;
    }
}
