package com.baidu.haokan.utils;

import android.content.ContentValues;

import com.baidu.rm.api.LogConfig;

/**
 * Log 工具类
 * 
 */

@Deprecated
public class LogUtils {
    public static String BASE_LOG_PATH = com.baidu.rm.utils.LogUtils.BASE_LOG_PATH;

    /**
     * 日志开关，默认关闭
     * 
     * @deprecated
     */
    public static  boolean sDebug = false;

    /**
     * 对此工具类，使用各种Log log信息控制
     * 
     * @param config
     * @deprecated
     */
    public static void init(LogConfig config) {
        com.baidu.rm.utils.LogUtils.init(config);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * 
     * @param msg
     */
    public static void d(String msg) {
        com.baidu.rm.utils.LogUtils.d(msg);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * 
     * @param TAG
     * @param msg
     */
    public static void d(String TAG, String msg) {
        com.baidu.rm.utils.LogUtils.d(TAG, msg);
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     * 
     * @param msg
     */
    public static void v(String msg) {
        com.baidu.rm.utils.LogUtils.v(msg);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     * @param TAG
     * @param msg
     */
    public static void info(String TAG, String msg) {
        com.baidu.rm.utils.LogUtils.info(TAG, msg);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message
     * 
     * @param TAG
     * @param msg
     */
    public static void warn(String TAG, String msg) {
        com.baidu.rm.utils.LogUtils.warn(TAG, msg);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * 
     * @param TAG
     * @param msg
     */
    public static void error(String TAG, String msg) {
        com.baidu.rm.utils.LogUtils.error(TAG, msg);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * 
     * @param TAG
     * @param throwable
     */
    public static void error(String TAG, Throwable throwable) {
        com.baidu.rm.utils.LogUtils.error(TAG, throwable);
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     * 
     * @param tr
     *            An exception to log
     */
    public static String getErrorInfo(Throwable tr) {
        return com.baidu.rm.utils.LogUtils.getErrorInfo(tr);
    }

    /**
     * 写日志
     * 
     * @param msg
     */
    public static String crash(String msg) {
        return com.baidu.rm.utils.LogUtils.crash(msg);
    }

    public static void sqllog(String dbName, String tableName, String op, ContentValues values, String where,
            String[] whereArgs) {
        com.baidu.rm.utils.LogUtils.sqllog(dbName, tableName, op, values, where, whereArgs);
    }
}
