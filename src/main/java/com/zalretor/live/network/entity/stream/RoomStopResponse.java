/*
 * Summarises a broadcast after it ends: audience and gift counts, duration, a Profit with the
 * earnings totals, and an AlertInfo. Each field has a plain getter and setter, and an unset object
 * field stays null.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 关闭直播间
 */
public class RoomStopResponse {

    /**
     * 观众数量
     */
    private int audience_count;

    /**
     * 礼物数量
     */
    private int gift_num;

    /**
     * 直播时长
     */
    private long live_duration;

    /**
     * 总收益
     */
    private Profit profit;

    /**
     * 提示
     */
    private AlertInfo alert_info;

    public int getAudience_num() {
        return audience_count;
    }

    public void setAudience_num(int audience_count) {
        this.audience_count = audience_count;
    }

    /**
     * The duration is a long whose unit the shown code does not give, so check what the server
     * sends before converting it.
     */
    public long getLive_duration() {
        return live_duration;
    }

    public void setLive_duration(long live_duration) {
        this.live_duration = live_duration;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public Profit getProfit() {
        return profit;
    }

    public void setProfit(Profit profit) {
        this.profit = profit;
    }

    public AlertInfo getAlert_info() {
        return alert_info;
    }

    public void setAlert_info(AlertInfo alert_info) {
        this.alert_info = alert_info;
    }
}
