/*
 * Process-wide static caches for ad downloads. cacheByKey maps a DownloadCacheKey to an
 * AdDownloadCache; the key is built from ad id, URL, package name and a fourth id. Entries either
 * keep an existing value (cacheIfAbsent, putIfAbsent) or replace it (cacheDownload,
 * cacheOperatorDownload). Lookups go by exact key, by package match, or by ad id or package name
 * with a non-null extra. extraByKey keeps one raw common JSON per ad, with follow_up_extra added
 * to its ad_common object.
 */
package com.baidu.fc.sdk.download;

import android.text.TextUtils;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdNotificationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store for download cache
 *
 */
public class DownloadCacheStore {
    public static Map<DownloadCacheKey, AdDownloadCache> cacheByKey = new HashMap<>();
    public static Map<DownloadKey, JSONObject> extraByKey = new HashMap<>();

    /**
     * Keeps any existing entry for the same key; a null download is ignored.
     */
    public static void cacheIfAbsent(AdDownload add) {
        if (add == null) {
            return;
        }

        DownloadCacheKey key = DownloadCacheKey.create(add.adId, add.downloadUrl, add.packageName, add.adFileId);
        AdDownloadCache cache = AdDownloadCache.create(add);
        putIfAbsent(key, cache);
    }

    public static void putIfAbsent(DownloadCacheKey key, AdDownloadCache cache) {
        if (key == null || cache == null) {
            return;
        }
        AdDownloadCache existCache = getCache(key);

        if (existCache == null) {
            putCache(key, cache);
        }
    }

    public static void cacheOperatorDownload(AdBaseModel ad) {
        if (ad == null || !ad.isOperatorDownload()) {
            return;
        }

        // Unlike cacheDownload, the fourth key part here is the operator key rather than the ad
        // file id, and any existing entry is replaced.
        DownloadCacheKey key = DownloadCacheKey.create(ad.mId, ad.download().downloadUrl, ad.download().packageName, ad.mOperator.key);
        AdDownloadCache cache = AdDownloadCache.create(ad);
        putCache(key, cache);
    }

    /**
     * Cache/Replace download cache
     * @param add download
     */
    public static void cacheDownload(AdDownload add) {
        if (add == null) {
            return;
        }

        DownloadCacheKey key = DownloadCacheKey.create(add.adId, add.downloadUrl, add.packageName, add.adFileId);
        AdDownloadCache cache = AdDownloadCache.create(add);
        putCache(key, cache);
    }

    public static void putCache(DownloadCacheKey key, AdDownloadCache cache) {
        if (key != null && cache != null) {
            cacheByKey.put(key, cache);
        }
    }

    public static AdDownloadCache getCache(DownloadCacheKey key) {
        return key != null ? cacheByKey.get(key) : null;
    }

    public static Map<DownloadCacheKey, AdDownloadCache> findCachesMatching(String packageName) {
        // An empty or null package name gives an empty map, never null. The result is a new map,
        // so callers may change it.
        Map<DownloadCacheKey, AdDownloadCache> results = new HashMap<>(cacheByKey.size());
        if (TextUtils.isEmpty(packageName)) {
            return results;
        }

        for (Map.Entry<DownloadCacheKey, AdDownloadCache> entry : cacheByKey.entrySet()) {
            if (entry.getKey() != null && entry.getKey().matchesPackage(packageName)) {
                results.put(entry.getKey(), entry.getValue());
            }
        }

        return results;
    }

    public static Map.Entry<DownloadCacheKey, AdDownloadCache> findCacheByAdIdOrPackage(String adId,
            String packageName) {
        // Returns the first entry, in HashMap order, whose download has a non-null extra and
        // matches the ad id or the package name. With several matches, which one wins is not
        // defined. TextUtils.equals counts two nulls as equal.
        for (Map.Entry<DownloadCacheKey, AdDownloadCache> entry : cacheByKey.entrySet()) {
            AdDownloadCache cache = entry.getValue();
            if (cache != null && cache.download() != null &&
                    (TextUtils.equals(cache.download().adId, adId) ||
                            TextUtils.equals(cache.download().packageName, packageName) ) &&
                    cache.download().extra != null ) {
                return entry;
            }
        }

        return null;
    }

    public static void cacheCommonExtra(AdBaseModel ad) {
        // Runs only when at least one of these is on: the follow-up switch, a debug build, or the
        // notification switch.
        if (!AdConfig.getInstance().isFeedEmptyOrderFollowUpOn()&& !DevKitUtils.isDebug() &&
                !AdNotificationManager.getInstance().isNotificationSwitchOn()) {
            return;
        }
        if (ad == null || ad.common() == null) {
            return;
        }

        // The package-name part of the key is null when the ad has no download.
        DownloadKey key = DownloadKey.create(
                ad.mId,
                ad.mOperator.key,
                ad.download() == null ? null : ad.download().packageName);

        // 如果已经在缓存中，则不再替换
        if (extraByKey.get(key) != null) {
            return;
        }

        JSONObject gallery = ad.common() == null ? null : ad.common().rawJson.optJSONObject("content");
        JSONObject adGallery = gallery == null ? null : gallery.optJSONObject("ad_common");

        if (adGallery != null) {
            // ad_common is changed in place inside ad.common().rawJson, so the stored JSON carries
            // follow_up_extra. If the put fails, the JSON is stored without it.
            try {
                // 注入follow_up_extra字段
                adGallery.put("follow_up_extra", ad.common().extraParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stored even when content or ad_common is missing; the JSON then has no follow_up_extra.
        extraByKey.put(key, ad.common().rawJson);
    }

    public static JSONObject getExtra(DownloadKey key) {
        return key != null ? extraByKey.get(key) : null;
    }
}
