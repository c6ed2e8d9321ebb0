/*
 * Holds three integer interval settings bound by Gson to their JSON keys; AdStrategyConfig carries
 * one under boot_strategy. A missing key leaves its value at 0, which callers cannot tell apart
 * from an explicit zero. Each field has a plain getter and setter with no validation.
 */
package com.lorvidor.elvetor.adstrategy.bean;

import com.google.gson.annotations.SerializedName;

public class BootStrategy {
    @SerializedName("cold_interval_time")
    private int cold_interval_time;
    @SerializedName("hot_interval_time")
    private int hot_interval_time;
    @SerializedName("hot_background_time")
    private int hot_background_time;

    public int getCold_interval_time() {
        return cold_interval_time;
    }

    public void setCold_interval_time(int cold_interval_time) {
        this.cold_interval_time = cold_interval_time;
    }

    public int getHot_interval_time() {
        return hot_interval_time;
    }

    public void setHot_interval_time(int hot_interval_time) {
        this.hot_interval_time = hot_interval_time;
    }

    public int getHot_background_time() {
        return hot_background_time;
    }

    public void setHot_background_time(int hot_background_time) {
        this.hot_background_time = hot_background_time;
    }
}
