// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// Progress and end of one package download.
package com.baidu.searchbox.pms.callback;

import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;

public interface DownloadCallback {
    void onDownloadProgress(PackageInfo info, long current, long total);

    void onDownloadSuccess(PackageInfo info, ErrorInfo errorInfo);

    void onDownloadError(PackageInfo info, ErrorInfo errorInfo);
}
