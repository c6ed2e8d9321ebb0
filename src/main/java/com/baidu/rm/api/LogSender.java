package com.baidu.rm.api;

import org.json.JSONObject;

/**
 * sendDetailLog stores as type 2 and sendFeedLog as type 1. report and reportAndRecord skip
 * storage and return false when offline.
 */
public interface LogSender {

    /**
     * 发送实时流日志
     *
     * @param logObj 日志内容
     */
    void sendDetailLog(JSONObject logObj);

    /**
     * 发送非实时流日志
     *
     * @param logObj 日志内容
     */
    void sendFeedLog(JSONObject logObj);

    /**
     * 发送日志
     *
     * @param mode   日志类型
     */
    void sendLog(JSONObject logObj, int mode);

    /**
     * 启动各类日志的上报
     */
    void flush();

    /**
     * 立即上传日志并返回发送结果
     */
    boolean report(JSONObject logObj);

    /**
     * 立即上传日志并返回发送结果，回执中标记为 flush
     */
    boolean reportAndRecord(JSONObject logObj);
}
