/*
 * Holds the update payload reached through PlainData.update_param, with getters only; h5_text is
 * read through getH5Text.
 */
package com.zalretor.live.network.entity.live_msg;

public class UpdateParams {
    private String h5_text;
    private String bg;
    private String jump_url;
    private long act_id;

    public String getH5Text() {
        return h5_text;
    }

    public String getBg() {
        return bg;
    }

    public String getJump_url() {
        return jump_url;
    }

    public long getAct_id() {
        return act_id;
    }
}
