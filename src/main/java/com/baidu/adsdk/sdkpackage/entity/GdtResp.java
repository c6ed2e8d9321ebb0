package com.baidu.adsdk.sdkpackage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The ad network's answer to a statistics report: ret 0 is success; a click report answers the
 * click id that later reports name.
 */
public class GdtResp {
    @SerializedName("ret")
    private int ret;
    @SerializedName("data")
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GdtResp{ret=" + ret + ", clickid=" + (data == null ? null : data.clickid) + "}";
    }

    public static class Data {
        @SerializedName("clickid")
        private String clickid;

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }
    }
}
