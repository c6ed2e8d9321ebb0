package com.zalretor.voice.overlord.model;

/**
 * @describe 听友呼叫返回参数数值定义
 */

public class MsgStatus {
    /**
     * isValid accepts only 1, and isSelfValid accepts 1 to 3, never 4.
     */
    public static final int IS_IDLE = 1; // 这个区间的消息是有效的
    public static final int IS_ACCEPTED = 2; // 辅音色被听友呼叫
    public static final int ONE_JOINED = 3; // 某一方进入房间
    public static final int TIME_OUT = 4; // 指定的时间未有人呼入
}
