package com.baidu.haokan.nps;

import com.baidu.nps.interfa.IPackageDownloadCallback;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.callback.DownloadCallback;

/**
 * Hands a package download's progress and end on to NPS: code 0 with the file's path on success,
 * the package manager's error code and text otherwise.
 */
public class DownloadCallbackWrapper implements DownloadCallback {
    private final IPackageDownloadCallback callback;

    public DownloadCallbackWrapper(IPackageDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadProgress(PackageInfo info, long current, long total) {
        if (callback != null) {
            callback.onProgress(current, total);
        }
    }

    @Override
    public void onDownloadSuccess(PackageInfo info, ErrorInfo errorInfo) {
        if (callback != null) {
            callback.onResult(0, info == null ? "" : info.filePath);
        }
    }

    @Override
    public void onDownloadError(PackageInfo info, ErrorInfo errorInfo) {
        if (callback != null) {
            callback.onResult(errorInfo == null ? -1 : errorInfo.code, errorInfo == null ? "" : errorInfo.errorMsg);
        }
    }
}
