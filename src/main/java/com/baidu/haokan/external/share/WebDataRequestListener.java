package com.baidu.haokan.external.share;

/**
 * What a fire-and-forget share report (SettingsManager.reportShareComplete) tells its caller: the
 * server's answer, or the error number when the report failed.
 */
public interface WebDataRequestListener {
    void onSuccess(Object response);

    void onFail(int statusCode);
}
