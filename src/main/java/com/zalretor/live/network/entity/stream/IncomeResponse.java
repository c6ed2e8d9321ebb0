/*
 * Returns a show id and its income as an int; only getters are provided.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 主播收益
 */
public class IncomeResponse {

    /**
     * 场次号
     */
    private long show_id;

    /**
     * 收益
     */
    private int income;

    public long getShow_id() {
        return show_id;
    }

    public int getIncome() {
        return income;
    }
}
