/*
 * Adds red-packet fields to TextMessageExtraInfo: an envelope id, a uid, money_type, note text and
 * an int status. isOpened reads that status, and toString prints all of them together with the
 * inherited getMsg_type value.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.TextMessageExtraInfo;

public class RedPacketInfo extends TextMessageExtraInfo{

    @SerializedName("red_envelope_id")
    private long red_envelope_id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("money_type")
    private int money_type;
    @SerializedName("note_content")
    private String note_content;
    /**
     * Any value other than 1 counts as not opened in isOpened.
     */
    @SerializedName("red_packet_status")
    private int red_packet_status;

    /**
     * True only when the status equals 1; for example, 0 (the default when the key is missing) or
     * 2 both give false.
     */
    public boolean isOpened() {
        return red_packet_status == 1;
    }
    public long getRed_envelope_id() {
        return red_envelope_id;
    }

    public void setRed_envelope_id(long red_envelope_id) {
        this.red_envelope_id = red_envelope_id;
    }

    public int getMoney_type() {
        return money_type;
    }

    public void setMoney_type(int money_type) {
        this.money_type = money_type;
    }

    public String getNote_content() {
        return note_content;
    }

    public void setNote_content(String note_content) {
        this.note_content = note_content;
    }

    public int getRed_packet_status() {
        return red_packet_status;
    }

    public void setRed_packet_status(int red_packet_status) {
        this.red_packet_status = red_packet_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only note_content is wrapped in quotes; the other values, including a null uid, are printed
     * bare.
     */
    @Override public String toString() {
        return "RedPacketInfo{" +
                "type=" + getMsg_type() +
                ", red_envelope_id=" + red_envelope_id +
                ", uid=" + uid +
                ", money_type=" + money_type +
                ", note_content='" + note_content + '\'' +
                ", red_packet_status=" + red_packet_status +
                '}';
    }
}
