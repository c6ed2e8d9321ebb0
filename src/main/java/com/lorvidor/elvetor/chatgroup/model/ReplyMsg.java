/*
 * Bundles a VoiceMsg, a generalised_ab string and a long time, with setters that return this for
 * chaining; there are no SerializedName annotations, so Gson would use the field names as keys.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

public class ReplyMsg {

    private VoiceMsg msg_info;
    private String generalised_ab;
    private long time;

    public VoiceMsg getMsg_info() {
        return msg_info;
    }

    public ReplyMsg setMsg_info(VoiceMsg msg_info) {
        this.msg_info = msg_info;
        return this;
    }

    public String getGeneralised_ab() {
        return generalised_ab;
    }

    public ReplyMsg setGeneralised_ab(String generalised_ab) {
        this.generalised_ab = generalised_ab;
        return this;
    }

    public long getTime() {
        return time;
    }

    public ReplyMsg setTime(long time) {
        this.time = time;
        return this;
    }
}
