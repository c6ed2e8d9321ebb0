/*
 * Pairs a user id with a message id, read from the "uid" and "message_id" JSON keys; it is
 * Serializable so it can be handed around whole, and both setters return this for chaining.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LineUpData implements Serializable {

    @SerializedName("uid")
    private String uid;
    @SerializedName("message_id")
    private String message_id;

    public String getUid() {
        return uid;
    }

    public LineUpData setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getMessage_id() {
        return message_id;
    }

    public LineUpData setMessage_id(String message_id) {
        this.message_id = message_id;
        return this;
    }
}
