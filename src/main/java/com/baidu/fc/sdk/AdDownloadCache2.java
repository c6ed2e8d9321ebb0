/*
 * Keeps a thread-safe, in-process map from download key to DownloadItem and picks finished
 * downloads to show again as follow-ups. Callers put items in, and recordShow updates an item's
 * show state and notifies DownloadListener2. The two finders sort a snapshot of the map by
 * finishedDownloadTime, newest first, and return the first item that is inside its follow-up
 * window, under its show limit and not shown too recently. markFollowUp marks a download's stored
 * extra JSON as a follow-up and, for some cmatch values, passes it to DownloadListener2.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.download.DownloadKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadCache2 {
    /**
     * Static and shared by all callers; ConcurrentHashMap lets shows be recorded while the finders
     * iterate, and it rejects null keys and values.
     */
    public static final Map<String, DownloadItem> adCache = new ConcurrentHashMap();

    public static void put(String downloadKey, DownloadItem downloadItem) {
        adCache.put(downloadKey, downloadItem);
    }

    /**
     * Keys absent from the cache are ignored and no event is sent. A combined show only sets
     * status to 4 and leaves the show count and time unchanged; any other show stamps showTime and
     * adds one to showCount.
     */
    public static void recordShow(String downloadKey, long showTime, boolean isCombine) {
        if (!adCache.containsKey(downloadKey)) {
            return;
        }
        DownloadItem downloadItem = adCache.get(downloadKey);
        // The null check also covers an entry removed between containsKey and get.
        if (downloadItem != null) {
            if (isCombine) {
                downloadItem.status = 4;
            } else {
                downloadItem.lastShowTime = showTime;
                downloadItem.showCount++;
            }
            // The listener gets the count after the update, so a plain show that finds showCount 2
            // reports 3, while a combined show reports the count unchanged.
            DownloadListener2.instance.get().onStateChanged(downloadKey, downloadItem.showCount, isCombine);
        }
    }

    /**
     * Returns the newest finished download of the given business that is eligible, or null when
     * none is.
     */
    public static DownloadItem findShowableItem(String business) {
        ArrayList<DownloadItem> items = new ArrayList();
        for (Map.Entry<String, DownloadItem> entry : adCache.entrySet()) {
            AdCollectionUtils.addItem(items, entry.getValue());
        }
        // Sorting descending by finishedDownloadTime makes the first match the most recently
        // finished item.
        AdCollectionUtils.sort(items, new Comparator<DownloadItem>() {
            @Override
            public int compare(DownloadItem item1, DownloadItem item2) {
                if (item1.finishedDownloadTime > item2.finishedDownloadTime) {
                    return -1;
                }
                if (item1.finishedDownloadTime < item2.finishedDownloadTime) {
                    return 1;
                }
                return 0;
            }
        });
        // One timestamp serves the whole scan, so every item is judged against the same current
        // time.
        long time = System.currentTimeMillis();
        if (items.size() > 0) {
            for (DownloadItem item : items) {
                if (item != null) {
                    long begin;
                    int maxShowCount;
                    // Only feed and attach items are considered: feed takes its window start and
                    // show limit from AdConfig, attach takes them from DevKitUtils, and any other
                    // business is skipped.
                    if (TextUtils.equals("feed", item.business)) {
                        begin = AdConfig.getInstance().followUpWindowStart(time);
                        maxShowCount = AdConfig.getInstance().getFeedFollowUpTimes();
                    } else if (TextUtils.equals("attach", item.business)) {
                        begin = DevKitUtils.followUpWindowStart(time);
                        maxShowCount = DevKitUtils.getFollowUpTimes();
                    } else {
                        continue;
                    }
                    // last show must be at least 30 minutes ago
                    if (TextUtils.equals(business, item.business) && 
                            item.finishedDownloadTime >= begin && 
                            item.finishedDownloadTime <= time && 
                            item.showCount < maxShowCount && 
                            item.lastShowTime <= time - 1800000) {
                        // Example: with time 10,000,000, an item qualifies only if it finished
                        // between begin and 10,000,000, has fewer shows than the limit and has a
                        // lastShowTime of at most 8,200,000; an item stamped after the current
                        // time is rejected.
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same sort and eligibility checks as findShowableItem but matches on feedPid instead
     * of business, and returns null when no item qualifies.
     */
    public static DownloadItem findLatestByFeedPid(String feedPid) {
        ArrayList<DownloadItem> items = new ArrayList();
        AdCollectionUtils.addAllItems(items, adCache.values());
        AdCollectionUtils.sort(items, new Comparator<DownloadItem>() {
            @Override
            public int compare(DownloadItem item1, DownloadItem item2) {
                if (item1.finishedDownloadTime > item2.finishedDownloadTime) {
                    return -1;
                }
                if (item1.finishedDownloadTime < item2.finishedDownloadTime) {
                    return 1;
                }
                return 0;
            }
        });
        long time = System.currentTimeMillis();
        for (DownloadItem item : items) {
            if (item != null) {
                // default window: the last 7 days
                long begin = time - 604800000L;
                int maxShowCount = 3;
                // Only items whose feedPid matches can pass the check below, and for those the
                // window start and show limit come from AdConfig.
                if (TextUtils.equals(feedPid, item.feedPid)) {
                    begin = AdConfig.getInstance().followUpWindowStart(time);
                    maxShowCount = AdConfig.getInstance().getFeedFollowUpTimes();
                }
                if (TextUtils.equals(feedPid, item.feedPid) && 
                        item.finishedDownloadTime >= begin && 
                        item.finishedDownloadTime <= time && 
                        item.showCount < maxShowCount && 
                        item.lastShowTime <= time - 1800000) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Null input does nothing, as does a download with no stored extra or no content object.
     */
    public static void markFollowUp(AdDownload adDownload) {
        if (adDownload == null) {
            return;
        }
        // Looks up the stored extra JSON under a key built from the ad id, file id and package
        // name.
        JSONObject jsonObject = DownloadCacheStore.getExtra(DownloadKey.create(adDownload.adId, adDownload.adFileId, adDownload.packageName));
        if (jsonObject != null) {
            String cmatch = null;
            JSONObject contentObj = jsonObject.optJSONObject("content");
            if (contentObj != null) {
                JSONObject adCommon = contentObj.optJSONObject("ad_common");
                JSONObject adInfo = adCommon == null ? null : adCommon.optJSONObject("ad_info");
                // cmatch is read from content.ad_common.ad_info before the content is changed, and
                // it stays null when any level is missing.
                cmatch = adInfo == null ? null : adInfo.optString("cmatch");
                try {
                    // The download's JSON and is_follow_up 1 are written into the content object,
                    // so the string sent to the listener carries both; a JSONException is only
                    // printed, and the cmatch check below still runs.
                    contentObj.put("ad_download", AdDownload.toJSON(adDownload));
                    contentObj.put("is_follow_up", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only these cmatch values trigger the download event; for any other value the
                // content is changed but no listener is called.
                String[] detailPageCmatchs = new String[]{"669", "687", "689"};
                if (AdCollectionUtils.containsItem(Arrays.asList(detailPageCmatchs), cmatch)) {
                    DownloadListener2.instance.get().onDownloadEvent(adDownload, jsonObject.toString());
                }
            }
        }
    }
}
