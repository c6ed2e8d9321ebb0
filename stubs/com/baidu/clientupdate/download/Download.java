// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served: one
// package download, sent with the SDK's progress and status broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    public String mSourceKey;
    public String mUrl;
    public String mSavedPath;
    private DownloadState state = DownloadState.DOWNLOADING;

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
