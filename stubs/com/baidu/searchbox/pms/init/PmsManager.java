// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// The maker's package server is not reachable from this machine: every channel of a request hears
// a fetch error, and a download ends with an error; no package is ever delivered.
package com.baidu.searchbox.pms.init;

import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.callback.DownloadCallback;
import com.baidu.searchbox.pms.download.DownloadOptions;

import java.util.List;

public class PmsManager implements IPmsManager {
    public static final int ERROR_NO_SERVER = -1;
    private static final PmsManager INSTANCE = new PmsManager();

    public static PmsManager getInstance() {
        return INSTANCE;
    }

    public void execute(RequestParams params) {
        if (params == null) {
            return;
        }
        for (RequestParams.Channel channel : params.getChannels()) {
            if (channel.getCallback() != null) {
                channel.getCallback().onFetchError(new ErrorInfo(ERROR_NO_SERVER, "no package server"));
            }
        }
    }

    public void download(PackageInfo info, DownloadOptions options, DownloadCallback callback) {
        if (callback != null) {
            callback.onDownloadError(info, new ErrorInfo(ERROR_NO_SERVER, "no package server"));
        }
    }

    public void download(List<PackageInfo> infos, DownloadOptions options, DownloadCallback callback) {
        if (infos == null) {
            return;
        }
        for (PackageInfo info : infos) {
            download(info, options, callback);
        }
    }

    /** Forgets the stored record of a channel's package; no package is ever delivered here, so none is stored. */
    public void deletePackageInfo(String channelId, String packageName) {
    }
}
