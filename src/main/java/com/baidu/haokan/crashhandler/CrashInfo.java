/*
 * One crash record as it travels between processes in JSON: time, type (1 for Java, 2 for native),
 * process name and message.
 */
package com.baidu.haokan.crashhandler;

import com.google.gson.annotations.SerializedName;

/**
 * {"time":<time_stamp>, "type":<type>, "process":<xxx>, "msg":<xxx>}
 */
public class CrashInfo {
    public static int TYPE_JAVA_CRASH = 1;
    public static int TYPE_NATIVE_CRASH = 2;

    /**
     * 时间戳
     */
    @SerializedName("time")
    public long timestamp;

    @SerializedName("type")
    public int type;

    @SerializedName("process")
    public String process;

    @SerializedName("msg")
    public String msg;
}
