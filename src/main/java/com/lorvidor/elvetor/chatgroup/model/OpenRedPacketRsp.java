/*
 * Holds four values read from JSON: is_received as an int flag, money_type, got_number and
 * miss_content text. The money_type and got_number keys match those in RedPacketBannerItem.
 * is_received is an int rather than a boolean, so callers compare it with numbers, and each
 * missing key leaves 0 or null.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

public class OpenRedPacketRsp {

    @SerializedName("is_received")
    private int isReceived;
    @SerializedName("money_type")
    private int moneyType;
    @SerializedName("got_number")
    private int gotNumber;
    @SerializedName("miss_content")
    private String missContent;

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public int getGotNumber() {
        return gotNumber;
    }

    public void setGotNumber(int gotNumber) {
        this.gotNumber = gotNumber;
    }

    public String getMissContent() {
        return missContent;
    }

    public void setMissContent(String missContent) {
        this.missContent = missContent;
    }
}
