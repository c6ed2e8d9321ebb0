/*
 * A process-wide singleton that receives download results and keeps one AdDownloadPopup per
 * downloading app in PopupRegistry. init must first be given an Activity: it stores that context
 * weakly, rebinds any existing popups to it and registers this object as the download listener.
 * Each result either reuses the popup of an already-registered ad with a matching label or creates
 * and registers a new one. In both cases the popup is then bound to the latest download state.
 */
package com.baidu.haokan.ad.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.fc.sdk.download.DownloadListenerHolder;
import com.baidu.fc.sdk.download.DownloadResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DownloadPopupManager implements DownloadResultCallback {

    public WeakReference<Context> mContextRef;

    public static DownloadPopupManager getInstance() {
        return DownloadPopupManager.SingletonHolder.INSTANCE;
    }

    private DownloadPopupManager() {
    }

    /**
     * Non-Activity contexts are ignored entirely, so the listener is only installed once an
     * Activity is supplied.
     */
    public void init(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        for (AdDownloadPopup popup : PopupRegistry.getPopups().values()) {
            popup.resetContext(context);
        }
        mContextRef = new WeakReference<>(context);
        DownloadListenerHolder.getInstance().setListener(this);
    }

    @Override
    public void onResult(AdDownload adDownload, DownloadController downloadController, String s) {
        // The context is held weakly, so once the Activity is collected, results are silently
        // dropped.
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        // Results without a label are skipped, because the label is the only key used to pair a
        // result with an existing popup.
        if (TextUtils.isEmpty(adDownload.downloadApkLabel)) {
            return;
        }

        boolean needUpdate = false;
        AdDownload matchedAd = null;
        HashMap<AdDownload, AdDownloadPopup> popups = PopupRegistry.getPopups();
        for (AdDownload ad : popups.keySet()) {
            // Labels match if either one contains the other, so "Foo" and "Foo Lite" share a
            // popup. With several matches, the first in HashMap iteration order wins, and that
            // order is unspecified.
            if (adDownload.downloadApkLabel.contains(ad.downloadApkLabel)
                || ad.downloadApkLabel.contains(adDownload.downloadApkLabel)) {
                needUpdate = true;
                matchedAd = ad;
                break;
            }
        }
        AdDownloadPopup popup;
        if (!needUpdate) {
            // A new popup is registered under the received AdDownload, which becomes the key for
            // later label matching.
            popup = new AdDownloadPopup();
            popup.init(context);
            PopupRegistry.putPopup(adDownload, popup);
        } else {
            // The popup is looked up under the registered key whose label matched, which may be
            // a different AdDownload object than the one just received.
            popup = popups.get(matchedAd);
        }

        if (popup != null) {
            popup.bindAd(adDownload, downloadController, s);
        }
    }

    // 静态内部单例类
    private static final class SingletonHolder {
        /**
         * Created once, by class initialization, on the first getInstance call.
         */
        public static final DownloadPopupManager INSTANCE = new DownloadPopupManager();
    }
}
