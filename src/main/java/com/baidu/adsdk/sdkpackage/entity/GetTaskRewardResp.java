package com.baidu.adsdk.sdkpackage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a completed task: the coins or draw chances that it earned.
 */
public class GetTaskRewardResp extends BaseResp {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("coin")
        private String coin;
        @SerializedName("draw_times")
        private int drawTimes;

        public String getCoin() {
            return coin;
        }

        public int getDrawTimes() {
            return drawTimes;
        }
    }
}
