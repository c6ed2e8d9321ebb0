/*
 * Identifies a download by the most specific non-empty id it carries: adFileId first, then adId,
 * then packageName. equals and hashCode use the same order, so equal keys land in the same hash
 * bucket.
 */
package com.baidu.fc.sdk.download;

import android.text.TextUtils;

import com.baidu.fc.devkit.ObjectUtils;

/**
 * key to find download infomation
 *
 */
public class DownloadKey {
    public String adId;

    public String adFileId;

    public String packageName;

    public DownloadKey(String adId, String adFileId, String packageName) {
        this.adId = adId;
        this.adFileId = adFileId;
        this.packageName = packageName;
    }

    public static DownloadKey create(String adId, String adFileId, String packageName) {
        return new DownloadKey(adId, adFileId, packageName);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadKey)) {
            return false;
        }
        DownloadKey dlKey = (DownloadKey) object;
        // Example: ("a1", "", "p") equals ("a1", null, "q"), since both lack adFileId and share
        // adId; the package names are not compared.
        if (TextUtils.isEmpty(adFileId) && TextUtils.isEmpty(adId)) {
            return TextUtils.isEmpty(dlKey.adFileId) && TextUtils.isEmpty(dlKey.adId)
                    && ObjectUtils.equals(packageName, dlKey.packageName);
        } else if (TextUtils.isEmpty(adFileId)) {
            return TextUtils.isEmpty(dlKey.adFileId) && ObjectUtils.equals(adId, dlKey.adId);
        } else {
            return ObjectUtils.equals(adFileId, dlKey.adFileId);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the field that equals compares for this key, so equal keys hash alike.
        if (TextUtils.isEmpty(adFileId) && TextUtils.isEmpty(adId)) {
            return ObjectUtils.hash(packageName);
        } else if (TextUtils.isEmpty(adFileId)) {
            return ObjectUtils.hash(adId);
        } else {
            return ObjectUtils.hash(adFileId);
        }
    }
}
