/*
 * Holds a call message parsed by Gson from the JSON keys topic, content, line_id and caller; the
 * setters return this so fields can be set in a chain.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

public class CallMsg {
    @SerializedName("topic")
    private String topic;
    @SerializedName("content")
    private String content;
    @SerializedName("line_id")
    private String line_id;

    /**
     * The nested caller object is parsed into a Caller.
     */
    @SerializedName("caller")
    private Caller caller;

    public String getTopic() {
        return topic;
    }

    public CallMsg setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CallMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public String getLine_id() {
        return line_id;
    }

    public CallMsg setLine_id(String line_id) {
        this.line_id = line_id;
        return this;
    }

    public Caller getCaller() {
        return caller;
    }

    public CallMsg setCaller(Caller caller) {
        this.caller = caller;
        return this;
    }
}
