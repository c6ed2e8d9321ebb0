/*
 * Describes a call line parsed by Gson: topic and content, caller and acceptor, channel name, a
 * numeric status, and the type and reason of its close. isAccepted, isOneJoined and isTimeOut test
 * status against 2, 3 and 4, and the CLOSE_TYPE constants give named values for closeType.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

public class LineData {
    @SerializedName("topic")
    private String topic;
    @SerializedName("content")
    private String content;
    @SerializedName("line_id")
    private String line_id;

    /**
     * Caller and acceptor share the Caller type, so both carry the same uid, name and Agora
     * fields.
     */
    @SerializedName("caller")
    private Caller caller;
    @SerializedName("acceptor")
    private Caller acceptor;
    @SerializedName("channel_name")
    private String channel_name;

    /**
     * 2  通话已接通
     * 4  呼叫超时
     */
    @SerializedName("status")
    private int status;

    /**
     * Stays 0, the same value as CLOSE_TYPE_OTHER, when the JSON omits it.
     */
    @SerializedName("close_type")
    private int closeType;

    @SerializedName("close_reason")
    private String close_reason;

    public static final int CLOSE_TYPE_NORMAL = -1;
    public static final int CLOSE_TYPE_OTHER = 0;
    public static final int CLOSE_TYPE_LOCAL = 1;
    public static final int CLOSE_TYPE_REMOTE = 2;

    public String getClose_reason() {
        return close_reason;
    }

    public LineData setClose_reason(String close_reason) {
        this.close_reason = close_reason;
        return this;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /**
     * The checks use exact equality, so any other status, including 0 when the key is missing,
     * makes all three return false.
     */
    public boolean isAccepted() {
        return 2 == status;
    }

    public boolean isOneJoined() {
        return 3 == status;
    }

    public boolean isTimeOut() {
        return 4 == status;
    }

    public int getStatus() {
        return status;
    }

    public LineData setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getLine_id() {
        return line_id;
    }

    public LineData setLine_id(String line_id) {
        this.line_id = line_id;
        return this;
    }

    public Caller getCaller() {
        return caller;
    }

    public LineData setCaller(Caller caller) {
        this.caller = caller;
        return this;
    }

    public Caller getAcceptor() {
        return acceptor;
    }

    public LineData setAcceptor(Caller acceptor) {
        this.acceptor = acceptor;
        return this;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public LineData setChannel_name(String channel_name) {
        this.channel_name = channel_name;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    public LineData setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getContent() {
        return content;
    }

    public LineData setContent(String content) {
        this.content = content;
        return this;
    }
}
