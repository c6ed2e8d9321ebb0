/*
 * Holds five integer values read from a JSON response, each filled from the key named in its
 * SerializedName annotation rather than from the field name, with a plain getter and setter for
 * each.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

public class SignTriggerRsp {

    /**
     * Gson matches keys by these annotation strings, so a field can be renamed freely but changing
     * a string breaks the mapping; a key absent from the JSON leaves the int at 0.
     */
    @SerializedName("sign_code")
    private int code;
    @SerializedName("sign_key_point")
    private int keyPoint;
    @SerializedName("sign_day")
    private int day;
    @SerializedName("sign_amount")
    private int amount;
    @SerializedName("week_flower_count")
    private int weekFlowerCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(int keyPoint) {
        this.keyPoint = keyPoint;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getWeekFlowerCount() {
        return weekFlowerCount;
    }

    public void setWeekFlowerCount(int weekFlowerCount) {
        this.weekFlowerCount = weekFlowerCount;
    }
}
