/*
 * Contract for a log event: its type name and its JSON payload.
 */
package com.zalretor.comment.bean.log;

import org.json.JSONObject;

/**
 * 日志处理接口
 *
 */

public interface ILogEvent {

    String getEventType();

    JSONObject getEventBody();
}
