// Stand-in for the maker's package manager client (com.baidu.searchbox.pms), which no registry serves;
// no package server is reachable here. Called members only.
package com.baidu.searchbox.pms.download;

import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.callback.DownloadCallback;
import com.baidu.searchbox.pms.init.PmsManager;

import java.util.List;

/** The default fetcher: PmsManager's download (each package ends with its no-server error). */
public final class DownloadManager implements IDownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void start(List<PackageInfo> infos, DownloadOptions options, DownloadCallback callback) {
        PmsManager.getInstance().download(infos, options, callback);
    }

    /** Nothing is ever in flight, so there is nothing to cancel. */
    @Override
    public void cancel(PackageInfo info) {
    }
}
