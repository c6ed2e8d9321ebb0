/*
 * Serializable wrapper around one AdDownload, used as the value in the download cache store. Two
 * wrappers are equal when their downloads are the same object or equal by AdDownload.equals. The
 * hash follows the download, so wrappers compare and hash by content. The create factories return
 * null for missing input and, for ad models, when the ad is not an operator download.
 */
package com.baidu.fc.sdk.download;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.business.AdRelayModel;

import java.io.Serializable;

public class AdDownloadCache implements Serializable {

    public final AdDownload mAdDownload;

    public boolean mHasBannerShow = false;

    public AdDownloadCache(AdDownload ad) {
        mAdDownload = ad;
    }

    public AdDownload download() {
        return mAdDownload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AdDownloadCache)) {
            return false;
        }

        AdDownloadCache that = (AdDownloadCache) o;

        return (mAdDownload == that.mAdDownload) ||
                (mAdDownload != null && mAdDownload.equals(that.mAdDownload));
    }

    @Override
    public int hashCode() {
        return mAdDownload != null ? mAdDownload.hashCode() : 0;
    }

    public boolean isValid() {
        return mAdDownload != null && !TextUtils.isEmpty(mAdDownload.downloadUrl);
    }

    public static AdDownloadCache create(AdDownload ad) {
        return ad != null ? new AdDownloadCache(ad) : null;
    }

    public static AdDownloadCache create(AdBaseModel ad) {
        return (ad == null || !ad.isOperatorDownload()) ? null : new AdDownloadCache(ad.download());
    }

    /**
     * Builds a new AdDownload from the relay's fields; a relay without a download URL yields null.
     */
    public static AdDownloadCache create(AdRelayModel relay) {
        if (relay == null || TextUtils.isEmpty(relay.downloadUrl)) {
            return null;
        }

        AdDownload ad = new AdDownload();
        ad.extra.setCloseVirtualProgress(relay.closeVirtualProgress);
        ad.adId = relay.adId;
        ad.adFileId = relay.adFileId;
        ad.downloadUrl = relay.downloadUrl;
        ad.packageName = relay.pkgName;
        ad.extra();
        return new AdDownloadCache(ad);
    }
}
