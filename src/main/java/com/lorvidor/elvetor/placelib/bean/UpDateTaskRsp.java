/*
 * Gson-mapped task update result: a finished flag plus reward type, description and amount.
 */
package com.lorvidor.elvetor.placelib.bean;

import com.google.gson.annotations.SerializedName;

public class UpDateTaskRsp {

    /**
     * Stays false when the key is absent; its getter keeps the doubled name isIs_task_finish.
     */
    @SerializedName("is_task_finish")
    private boolean is_task_finish;
    @SerializedName("reward_type")
    private int reward_type;
    @SerializedName("reward_type_desc")
    private String reward_type_desc;
    /**
     * Kept as an int, so a missing amount and a zero amount both read as 0; no unit is stated
     * here.
     */
    @SerializedName("reward_amount")
    private int reward_amount;

    public boolean isIs_task_finish() {
        return is_task_finish;
    }

    public void setIs_task_finish(boolean is_task_finish) {
        this.is_task_finish = is_task_finish;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public String getReward_type_desc() {
        return reward_type_desc;
    }

    public void setReward_type_desc(String reward_type_desc) {
        this.reward_type_desc = reward_type_desc;
    }

    public int getReward_amount() {
        return reward_amount;
    }

    public void setReward_amount(int reward_amount) {
        this.reward_amount = reward_amount;
    }
}
