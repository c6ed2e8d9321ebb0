/*
 * Keeps one process-wide result callback and forwards download results to it. setListener replaces
 * any earlier callback, and dispatch does nothing until one is set.
 */
package com.baidu.fc.sdk.download;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.DownloadController;

public class DownloadListenerHolder {

    public DownloadResultCallback listener;

    /**
     * Built on the first getInstance call through class initialization.
     */
    private static final class SingletonHolder {
        public static final DownloadListenerHolder INSTANCE = new DownloadListenerHolder();
    }

    public static DownloadListenerHolder getInstance() {
        return DownloadListenerHolder.SingletonHolder.INSTANCE;
    }

    private DownloadListenerHolder() {
    }

    public void setListener(final DownloadResultCallback listener) {
        this.listener = listener;
    }

    public void dispatch(final AdDownload download, final DownloadController action, final String appPkg) {
        if (listener != null) {
            listener.onResult(download, action, appPkg);
        }
    }

}
