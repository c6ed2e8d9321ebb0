// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
// Where the host records bundle installs, invokes, downloads and errors.
package com.baidu.nps.interfa;

public interface IStatisticManager {
    void recordInstallResult(int status, String packageName, int duration, String message);

    void recordInvokeResult(int pluginVersion, String packageName, int errorCode, String message);

    void recordDownloadResult(int errorCode, String packageName, int lengthKB, String message);

    void recordException(int pluginVersion, String packageName, String message);

    void recordPeriod(long length, long time);

    void recordResult(long maxLength, int code, String message);
}
