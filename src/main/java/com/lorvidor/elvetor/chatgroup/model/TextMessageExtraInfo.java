/*
 * Serializable base for message extras whose only field, msg_type, maps to the JSON key held in
 * MSG_TYPE.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextMessageExtraInfo implements Serializable{
    @SerializedName(MSG_TYPE)
    private int msg_type;
    public static final String MSG_TYPE = "msg_type";

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

}
