// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served: the
// states of a package download.
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING,
    FINISH,
    CANCEL,
    FAILED
}
