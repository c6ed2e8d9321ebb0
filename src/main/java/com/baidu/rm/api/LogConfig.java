package com.baidu.rm.api;

import android.content.Context;

import org.json.JSONArray;

/**
 * Host callbacks for the log pipeline. mode is a LogStorage type code (1 to 4). For one upload,
 * buildQueryString and buildLogExtra get the same mode and array. logButchType receives the Base64
 * gzip payload, or null when gzip is off.
 */
public interface LogConfig {

    /**
     * 是否多进程数据库，用来隔离各个进程避免数据写乱 true 开启多进程数据库 false 单进程数据库
     */
    boolean isMultiProcess();

    /**
     * 日志上传的主域名
     */
    String getServerHost();

    /**
     * 获取数据库名称
     */
    String getUserAgent(Context context);

    /**
     * 上行cgi的请求参数的拼装,形如"ac=dd&abc=d&e=f&f=r"
     */
    String buildQueryString(int mode, JSONArray array);

    /**
     * 上行cgi的logExtra字段的json拼装, 形如[{'a':'b','c':'d'},{'e':'f','f':'r'}]
     *
     * @param mode  日志类型
     * @param array 本次上行的信息
     */
    String buildLogExtra(int mode, JSONArray array);

    /**
     * 获取是否支持打印log的开关
     */
    boolean getLogSwitch();

    /**
     * 是否处于开发模式
     */
    boolean isDebug();

    /**
     * 上报业务状态
     */
    void reportStatus(int index, String msg);

    /**
     * 批量上传日志后调用一次，方便各业务处理
     */
    void recordUpload(String logButchType, String data);

    /**
     * 包含 visit 日志的批次上报成功后调用一次
     */
    void onReportSent();

    /**
     * 启动上报时调用一次
     */
    void onStartup();

    /**
     * 上报回执
     */
    void onUploadResult(String logButchType, String data, boolean isFlush);
}
