/*
 * Holds shared string constants used as report and log keys and values for capture flows, so every
 * caller uses the same spelling.
 */
package com.baidu.minivideo.capture;

public final class ReportConfig {
    public static final String KEY_SPARK = "spark";
    // FU与AR
    public static final String K_AR_TYPE = "camera_type";
    public static final String V_AR_TYPE_FU = "fu";
    public static final String V_AR_TYPE_AR = "ar";
    public static final String VALUE_LIST = "list";
    public static final String VALUE_IMMERSION = "immersion";
    // 性能统计日志
    public static final String LOG_NEED_SENDTO_DEBUG = "need_sendto_debug";
    public static final String LOG_KEY_PUBLISH_ERROR = "perf_publish_error";
    public static final String LOG_KEY_PUBLISH_SUCC = "perf_publish_succ";
    public static final String LOG_KEY_PUBLISH_DEBUG = "perf_publish_debug";
    public static final String LOG_VALUE_UPLOAD_PROGRESS_STATUS = "v_upload_progress_status";

}
