// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.interfa;

public interface IPackageDownloadCallback {
    void onProgress(long current, long total);

    void onResult(int code, String message);
}
