package com.baidu.fc.sdk;

/**
 * 时间
 */
public class SessionClock {
    /**
     * 会话开始时间，精确到秒
     */
    public static final long sessionStartTime = System.currentTimeMillis() / 1000 * 1000;
}
