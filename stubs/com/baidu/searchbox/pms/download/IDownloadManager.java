// Stand-in for the maker's package manager client (com.baidu.searchbox.pms), which no registry serves;
// no package server is reachable here. Called members only.
package com.baidu.searchbox.pms.download;

import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.callback.DownloadCallback;

import java.util.List;

/** Fetches packages (DownloadManager is the default one). */
public interface IDownloadManager {
    void start(List<PackageInfo> infos, DownloadOptions options, DownloadCallback callback);

    void cancel(PackageInfo info);
}
