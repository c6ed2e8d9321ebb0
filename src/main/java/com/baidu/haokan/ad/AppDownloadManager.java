package com.baidu.haokan.ad;

import com.baidu.fc.sdk.AdDownload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own record of ad app downloads when they run in parallel with the SDK's download:
 * the last download event of each ad (keyed by its download url). Parallel mode is off unless
 * the host turns it on.
 */
public class AppDownloadManager {
    private static final AppDownloadManager INSTANCE = new AppDownloadManager();

    public boolean parallelDownload;
    public final Map<String, String> punchInfos = new ConcurrentHashMap<>();

    public static AppDownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean parallelDownloadEnable() {
        return parallelDownload;
    }

    /** Keeps the download event (its JSON) of the ad; an ad without a download url is skipped. */
    public void newPunchNumInfo(AdDownload ad, String event) {
        if (ad == null || ad.downloadUrl == null || event == null) {
            return;
        }
        punchInfos.put(ad.downloadUrl, event);
    }
}
