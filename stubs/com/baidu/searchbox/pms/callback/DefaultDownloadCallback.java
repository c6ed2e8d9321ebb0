// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// A DownloadCallback that ignores what its subclass does not handle.
package com.baidu.searchbox.pms.callback;

import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;

public class DefaultDownloadCallback implements DownloadCallback {
    @Override
    public void onDownloadProgress(PackageInfo info, long current, long total) {
    }

    @Override
    public void onDownloadSuccess(PackageInfo info, ErrorInfo errorInfo) {
    }

    @Override
    public void onDownloadError(PackageInfo info, ErrorInfo errorInfo) {
    }
}
