/*
 * Listener contract for visibility changes, per-package download status and package removal, plus
 * a shared atomic slot that can hold one implementation.
 */
package com.baidu.fc.sdk.download2;

import com.baidu.fc.sdk.AdDownload;

import java.util.concurrent.atomic.AtomicReference;

public interface AdDownloadListener {

    AtomicReference<AdDownloadListener> instance = new AtomicReference<>();

    void onVisibilityChanged(boolean visibility);

    void onDownloadStatus(AdDownload AdDownload, int id, String pkgName);

    void remove(String pkgName);
}
