/*
 * Identifies one logical download for cache lookups, with the ad file id taking priority over the
 * ad id whenever it is non-empty. isValid, hashCode, equals, isSameKey, matchesId and getKey each
 * first branch on whether mAdFileId is empty. So two keys with the same non-empty file id are
 * equal even if their ad ids or URLs differ. fromAdDownload builds a key straight from an
 * AdDownload's fields.
 */
package com.baidu.fc.sdk.download;

import android.text.TextUtils;

import com.baidu.fc.devkit.ObjectUtils;
import com.baidu.fc.sdk.AdDownload;

/**
 * 下载缓存的查找键。
 * <p>支持按缓存键、包名、adId、downloadUrl 等多维度匹配同一逻辑下载项。
 */
public class DownloadCacheKey {

    public String mAdId;
    public String mAdFileId;
    public String mDownloadUrl;
    public String mPackageName;

    public DownloadCacheKey(String adId, String downloadUrl, String packageName, String adFileId) {
        mAdId = adId;
        mDownloadUrl = downloadUrl;
        mPackageName = packageName;
        mAdFileId = adFileId;
    }

    public static DownloadCacheKey create(String adId, String downloadUrl, String packageName, String adFileId) {
        return new DownloadCacheKey(adId, downloadUrl, packageName, adFileId);
    }

    /**
     * Without a file id, both the ad id and the URL are required; with one, only the URL is needed
     * besides it. For example, adId null, fileId "f1" and url "u" is valid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mAdFileId)) {
            return !TextUtils.isEmpty(mAdId) && !TextUtils.isEmpty(mDownloadUrl);
        }
        return !TextUtils.isEmpty(mAdFileId) && !TextUtils.isEmpty(mDownloadUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal keys get the same hash code.
        if (TextUtils.isEmpty(mAdFileId)) {
            return ObjectUtils.hash(mAdId);
        }
        return ObjectUtils.hashCode(mAdFileId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadCacheKey)) {
            return false;
        }
        DownloadCacheKey other = (DownloadCacheKey) obj;
        // A key lacking a file id only equals another key that also lacks one, so ad id "a" with
        // no file id differs from ad id "a" with file id "f".
        if (TextUtils.isEmpty(mAdFileId)) {
            return TextUtils.isEmpty(other.mAdFileId) && ObjectUtils.equals(mAdId, other.mAdId);
        }
        return ObjectUtils.equals(mAdFileId, other.mAdFileId);
    }

    @Override
    public String toString() {
        return "DownloadCacheKey{" + "mAdId='" + mAdId + '\'' + "mAdFileId='" + mAdFileId + '\'' + ", mDownloadUrl='" + mDownloadUrl
                + '\'' + ", mPackageName='" + mPackageName + '\'' + '}';
    }

    /**
     * 判断两个cacheKey指向的是否是同一个唯一下载项
     */
    public boolean isSameKey(Object obj) {
        // Like equals, except an empty mAdFileId here matches by mAdId whatever the other key's mAdFileId.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DownloadCacheKey)) {
            return false;
        }

        DownloadCacheKey that = (DownloadCacheKey) obj;
        if (TextUtils.isEmpty(mAdFileId)) {
            return ObjectUtils.equals(mAdId, that.mAdId);
        }
        return ObjectUtils.equals(mAdFileId, that.mAdFileId);
    }

    /**
     * 按 adFileId 匹配，adFileId 为空时按 downloadUrl 匹配
     */
    public boolean matchesId(String id) {
        if (TextUtils.isEmpty(mAdFileId)) {
            return ObjectUtils.equals(mDownloadUrl, id);
        }
        return ObjectUtils.equals(mAdFileId, id);
    }

    /**
     * Returns the same field that matchesId compares against: the file id, or the download URL
     * when the file id is empty.
     */
    public String getKey() {
        if (TextUtils.isEmpty(mAdFileId)) {
            return mDownloadUrl;
        }
        return mAdFileId;
    }

    public boolean matchesPackage(String packageName) {
        return ObjectUtils.equals(mPackageName, packageName);
    }

    /**
     * Returns null for a null ad instead of throwing.
     */
    public static DownloadCacheKey fromAdDownload(AdDownload ad) {
        if (ad == null) {
            return null;
        }
        return create(ad.adId, ad.downloadUrl, ad.packageName, ad.adFileId);
    }
}
