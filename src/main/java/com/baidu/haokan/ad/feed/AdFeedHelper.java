/*
 * Builds ad request payloads for the channel feed and the mini-video page, turns ad responses into
 * holders, and places parsed ads into the mini-video list. A request starts from an
 * AdRequest.Stats made by createStats, createChannelStats or createCountStats. buildChannelRequest
 * or buildMiniVideoRequest then adds a position and an item count, both found by scanning the
 * adapter's current list, where empty-ad placeholders are left out of the numbers. The channel
 * request also carries a JSON array of per-video data, and afterwards the VideoPlayRecorder
 * singleton is cleared. Mini-video responses go through insertMiniVideoAds, which inserts ads at
 * their 1-based floors and reports floors it cannot place.
 */
package com.baidu.haokan.ad.feed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.TabInfo;
import com.baidu.fc.sdk.business.AdDataHolder;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.business.FeedAdHolder;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.business.RequestBuilder2;
import com.baidu.haokan.ad.device.VideoPlayRecorder;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoAdapter;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.preference.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the class has no fields, so each call works only from its arguments
 * and the singletons and preferences it reads.
 */
public class AdFeedHelper {

    /**
     * 频道页请求
     */
    public static String buildChannelRequest(AdRequest.Stats stats, boolean forward, BaseAdapter adapter) {
        String res = "";
        // A forward load sends the count of items after the last real ad (scanning from the end).
        // Otherwise it sends the count of items before the first real ad. In both cases the total
        // item count excludes empty-ad placeholders.
        if (forward) {
            //往上拉: 第一个非ad的位置
            int firstNotAdPos2 = getFeedPullUpPos(adapter);
            res = RequestBuilder2.buildFeedRequest(stats, firstNotAdPos2, getFeedCount(adapter), 0L, getVideoInfoJson(adapter));
        } else {
            //往下拉: 找第一个非ad的位置
            int firstNotAdPos = getFeedPullDownPos(adapter);
            res = RequestBuilder2.buildFeedRequest(stats, firstNotAdPos, getFeedCount(adapter), 0L, getVideoInfoJson(adapter));
        }
        // 播放记录已写入请求参数，清空
        VideoPlayRecorder.getInstance().clear();
        return res;
    }

    /**
     * Produces a JSON array with one object per video item, or null when there is nothing to
     * describe.
     */
    public static String getVideoInfoJson(BaseAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        // The adapter's data is cast to an ArrayList of FeedEntity. A null or empty list, a null
        // first item, or a null tab or channel key all return null rather than an empty array.
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
        if (list == null || AdCollectionUtils.isListEmpty(list)) {
            return null;
        }

        FeedEntity first = AdCollectionUtils.getItem(list, 0);
        if (first == null) {
            return null;
        }
        String tab = first.mTab;
        String channelId = adapter.getChannelKey();
        if (tab == null || channelId == null) {
            return null;
        }

        ArrayList<FeedEntity> fixList = new ArrayList<>();
        // With show records, only entities whose vid matches a record id are kept, in record
        // order. A repeated record id or vid adds the same entity again. A non-null but empty
        // record list leaves fixList empty, giving "[]".
        List<ShowRecord> showRecords = IndexItemCache.getInstance().getItems(tab, channelId);
        if (showRecords != null) {
            for (ShowRecord record : showRecords) {
                String recordId = record.id;
                for (FeedEntity entity : list) {
                    if (recordId != null && recordId.equals(entity.vid)) {
                        AdCollectionUtils.addItem(fixList, entity);
                    }
                }
            }
        } else {
            // No records for this tab and channel means every loaded item is described.
            fixList = list;
        }

        ArrayList<Map> maps = new ArrayList<>();
        for (int i = 0; i < AdCollectionUtils.sizeOf(fixList); i++) {
            FeedEntity item = AdCollectionUtils.getItem(fixList, i);
            // Only VideoDBEntity items with a non-null vEntity add an object; other feed items and
            // ads are skipped.
            if (item instanceof VideoDBEntity) {
                VideoDBEntity entity = (VideoDBEntity) item;
                if (entity != null) {
                    Map paramMap = null;
                    if (!TextUtils.isEmpty(entity.vid)) {
                        // The play record for this vid, if any, is the base map, and the keys
                        // below are put into that same map.
                        paramMap = VideoPlayRecorder.getInstance().getRecord(entity.vid);
                    }
                    if (paramMap == null) {
                        paramMap = new HashMap<>();
                    }
                    if (entity.vEntity != null) {
                        paramMap.put("vid", entity.vid);
                        paramMap.put("duration", entity.vEntity.duration);
                        // Each flag key is present only with value "1" when true and is omitted
                        // when false. For example, a liked, unsubscribed video yields vid,
                        // duration and liked only.
                        if (entity.vEntity.isLike) {
                            paramMap.put("liked", "1");
                        }
                        if (entity.vEntity.isSubcribe) {
                            paramMap.put("subscribed", "1");
                        }
                        if (entity.vEntity.videoIsCollect) {
                            paramMap.put("collected", "1");
                        }
                        if (entity.vEntity.isPlayInSmallWindow) {
                            paramMap.put("small_window", "1");
                        }
                        AdCollectionUtils.addItem(maps, paramMap);
                    }
                }
            }
        }
        return new JSONArray(maps).toString();
    }

    /**
     * The channel title falls back to "" when the manager or the channel for this id is missing.
     */
    public static AdRequest.Stats createChannelStats(Context context, String channelId, boolean forward) {
        IndexChannelManager manager = IndexChannelManager.getInstance(context);
        String channelName = "";
        if (manager != null) {
            IndexChannelEntity channel = manager.getChannel(channelId);
            if (channel != null) {
                channelName = channel.getChannelTitle();
            }
        }
        return createStats(channelId, channelName, forward);
    }

    /**
     * Both parsers return a fresh AdDataHolder. They differ only in which loader of the holder
     * reads the response.
     */
    public static AdDataHolder parseFeedAds(JSONObject object, AdRequest.Stats stats, int count) {
        AdDataHolder holder = new AdDataHolder();
        holder.loadAdData(object, stats, count);
        return holder;
    }

    public static AdDataHolder parseTabAds(JSONObject object, AdRequest.Stats stats, int count) {
        AdDataHolder holder = new AdDataHolder();
        holder.loadAdDataWithSwitch(object, stats, count);
        return holder;
    }

    /**
     * 小视频页请求
     */
    public static String buildMiniVideoRequest(AdRequest.Stats stats, boolean forward, MiniVideoAdapter adapter) {
        // Unlike the channel request, this carries no video info JSON and leaves VideoPlayRecorder
        // untouched.
        String res = "";
        if (forward) {
            //往上拉: 第一个非ad的位置
            int firstNotAdPos = getMiniVideoPullUpPos(adapter);
            res = RequestBuilder2.buildTabRequest(stats, firstNotAdPos, getMiniVideoCount(adapter));
        } else {
            //往下拉: 找第一个非ad的位置
            int firstNotAdPos2 = getMiniVideoPullDownPos(adapter);
            res = RequestBuilder2.buildTabRequest(stats, firstNotAdPos2, getMiniVideoCount(adapter));
        }
        return res;
    }

    public static AdRequest.Stats createStats(String channelId, String channelName, boolean forward) {
        // Scene is 3 for a forward load and 4 otherwise. Per-channel request counters are read
        // from Preference.
        int scene = forward ? 3 : 4;
        int pushDownTimes = Preference.getPullDonwRequestTimes(channelId);
        int pullUpTimes = Preference.getPullUpRequestTimes(channelId);
        // The pull-up count is passed before the pull-down count, the same order createCountStats
        // uses.
        return TabInfo.create(scene, pullUpTimes, pushDownTimes, channelId, channelName, -1);
    }

    public static AdRequest.Stats createCountStats(boolean forward, int pullUpRequestTimes, int pullDownRequestTimes) {
        // Same scene mapping as createStats, but the counters come from the caller instead of
        // Preference.
        int scene = forward ? 3 : 4;
        return TabInfo.createWithCounts(scene, pullUpRequestTimes, pullDownRequestTimes);
    }

    /**
     * 填充小视频广告
     */
    public static void insertMiniVideoAds(JSONObject result, String mCurrentId, List<MiniVideoEntity> list) {
        // Mutates the given list in place. A null list, or a response with no ad list, leaves it
        // unchanged.
        if (list == null) {
            return;
        }

        FeedAdHolder feedAdHolder = new FeedAdHolder();
        // The current list size is given to the loader along with the response.
        feedAdHolder.loadFeed(result, AdCollectionUtils.sizeOf(list));
        if (feedAdHolder.feedLoader == null || feedAdHolder.feedLoader.ads == null) {
            return;
        }

        // 逐个解析feedAd, add to list
        for (AdBaseModel model : feedAdHolder.feedLoader.ads) {
            // Floors are 1-based positions in the list as it stands when each ad is reached.
            // Earlier insertions shift later positions.
            int floor = model.getFloor();
            if (model.isEmptyAd()) {

                int index = floor - 1;
                MiniVideoEntity emptyEntity = null;
                // An empty ad must land on an existing item, hence the strict bound. The item must
                // be a non-ad entry, which then carries the EmptyAdModel instead of having
                // anything inserted.
                if (index < AdCollectionUtils.sizeOf(list)) {
                    emptyEntity = AdCollectionUtils.getItem(list, index);//当前floor位置的元素
                }
                if (emptyEntity != null && !(emptyEntity instanceof AdEntity)) {
                    emptyEntity.mFeedAdEmptyModel = (EmptyAdModel) model;
                } else {
                    reportParseError(model, Als.Page.NA_VIDEO);
                }
            } else {
                AdEntity adEntity = new AdEntity(model, mCurrentId);
                int position = model.getFloor() - 1;
                // Inserting at index size appends, so <= is allowed here. For example, with 5
                // items, a floor-3 ad goes to index 2 (size 6), and a later floor-7 ad then passes
                // 6 <= 6 and is appended.
                if (position <= AdCollectionUtils.sizeOf(list)) {
                    AdCollectionUtils.insertItem(list, model.getFloor() - 1, adEntity);
                } else {
                    reportParseError(model, Als.Page.NA_VIDEO);
                }
            }
        }
    }

    /**
     * A null model is ignored. Without common data, pid is sent as "" and extraParam as null.
     */
    public static void reportParseError(AdBaseModel model, Als.Page page) {
        if (model == null) {
            return;
        }

        int floor = model.getFloor();
        String pid = "";
        String extraParam = null;
        if (model.common() != null) {
            pid = model.common().pid;
            extraParam = model.common().extraParam;
        }
        AdEventReporter.reportParseError(ParseError.smoothScroll(model.mTplName), pid, floor, extraParam, page);
    }

    /**
     * Counts the items before the first real ad, not counting empty-ad placeholders seen on the
     * way. For example, [video, empty, video, ad] stops at i=3 with one empty ad and returns 2.
     */
    public static int getMiniVideoPullDownPos(MiniVideoAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        List<MiniVideoEntity> processDatas = (List<MiniVideoEntity>) adapter.getItemList();
        if (processDatas == null) {
            return 0;
        }

        int pushDownNotAdPos = 0;
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = 0; i < AdCollectionUtils.sizeOf(processDatas); i++) { //往下拉: 找第一个非ad的位置的
            BaseEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
                if (adEntity.model != null && !adEntity.model.isEmptyAd()) {
                    pushDownNotAdPos = i;
                    return pushDownNotAdPos - emptyAdCount;
                }
            }
        }

        // With no real ad, the raw size is returned, including any empty-ad placeholders.
        return count;
    }

    /**
     * 从末尾向前查找最后一个非空广告，返回它之后的条目数（不计空广告）
     */
    public static int getMiniVideoPullUpPos(MiniVideoAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        List<MiniVideoEntity> processDatas = (List<MiniVideoEntity>) adapter.getItemList();
        if (processDatas == null) {
            return 0;
        }

        int pullUpCurrentPos = 0;
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = AdCollectionUtils.sizeOf(processDatas) - 1; i >= 0; i--) { //往上拉: 第一个非ad的位置 , 第一个ad的位置
            BaseEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
                if (adEntity.model != null && !adEntity.model.isEmptyAd()) {
                    pullUpCurrentPos = i;
                    // Example: six items [video, ad, video, empty, video, video]. The scan meets
                    // the empty ad at 3, then the real ad at 1, giving 5 - 1 - 1 = 3.
                    return (AdCollectionUtils.sizeOf(processDatas) - 1) - pullUpCurrentPos - emptyAdCount;
                }
            }
        }

        // With no real ad, the raw size is returned, including any empty-ad placeholders.
        return count;
    }

    // 条目总数，不计空广告
    public static int getMiniVideoCount(MiniVideoAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        List<MiniVideoEntity> processDatas = (List<MiniVideoEntity>) adapter.getItemList();
        if (processDatas == null) {
            return 0;
        }

        // Ad entities with a null model are not treated as empty, so they stay in the count.
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = 0; i < AdCollectionUtils.sizeOf(processDatas); i++) {
            BaseEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
            }
        }

        return count - emptyAdCount;
    }

    /**
     * Same backward scan as the mini-video version, applied to the full-screen pager's VideoEntity
     * list with AdVideoEntity as the ad type.
     */
    public static int getFullScreenPullUpPos(FullScreenSlideViewPagerAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        ArrayList<VideoEntity> processDatas = adapter.getAllData();
        if (processDatas == null) {
            return 0;
        }

        int pullUpCurrentPos = 0;
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = AdCollectionUtils.sizeOf(processDatas) - 1; i >= 0; i--) { //往上拉: 第一个非ad的位置 , 第一个ad的位置
            VideoEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof AdVideoEntity) {
                AdVideoEntity adEntity = (AdVideoEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
                if (adEntity.model != null && !adEntity.model.isEmptyAd()) {
                    pullUpCurrentPos = i;
                    return (AdCollectionUtils.sizeOf(processDatas) - 1) - pullUpCurrentPos - emptyAdCount;
                }
            }
        }

        return count;
    }

    /**
     * The feed uses the index package's AdEntity, written out in full because the imported
     * AdEntity is the mini-video one. Otherwise it matches getMiniVideoPullDownPos, including
     * returning the raw size when no real ad exists.
     */
    public static int getFeedPullDownPos(BaseAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        ArrayList<FeedEntity> processDatas = (ArrayList<FeedEntity>) adapter.getData();
        if (processDatas == null) {
            return 0;
        }

        int pushDownNotAdPos = 0;
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = 0; i < AdCollectionUtils.sizeOf(processDatas); i++) { //往下拉: 找第一个非ad的位置的
            FeedEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof com.baidu.haokan.app.feature.index.entity.AdEntity) {
                com.baidu.haokan.app.feature.index.entity.AdEntity adEntity = (com.baidu.haokan.app.feature.index.entity.AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
                if (adEntity.model != null && !adEntity.model.isEmptyAd()) {
                    pushDownNotAdPos = i;
                    return pushDownNotAdPos - emptyAdCount;
                }
            }
        }

        return count;
    }

    /**
     * 从末尾向前查找最后一个非空广告，返回它之后的条目数（不计空广告）
     */
    public static int getFeedPullUpPos(BaseAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        ArrayList<FeedEntity> processDatas = (ArrayList<FeedEntity>) adapter.getData();
        if (processDatas == null) {
            return 0;
        }

        int pullUpCurrentPos = 0;
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = AdCollectionUtils.sizeOf(processDatas) - 1; i >= 0; i--) { //往上拉: 第一个非ad的位置 , 第一个ad的位置
            FeedEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof com.baidu.haokan.app.feature.index.entity.AdEntity) {
                com.baidu.haokan.app.feature.index.entity.AdEntity adEntity = (com.baidu.haokan.app.feature.index.entity.AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
                if (adEntity.model != null && !adEntity.model.isEmptyAd()) {
                    pullUpCurrentPos = i;
                    // Items after the last real ad minus the empty ads among them. With no real
                    // ad, the raw size is returned below.
                    return (AdCollectionUtils.sizeOf(processDatas) - 1) - pullUpCurrentPos - emptyAdCount;
                }
            }
        }

        return count;
    }

    // 条目总数，不计空广告
    public static int getFeedCount(BaseAdapter adapter) {
        if (adapter == null) {
            return 0;
        }

        ArrayList<FeedEntity> processDatas = (ArrayList<FeedEntity>) adapter.getData();
        if (processDatas == null) {
            return 0;
        }

        // Uses the same rule as getMiniVideoCount, with the feed's AdEntity type. Ads with a null
        // model are counted as ordinary items.
        int count = AdCollectionUtils.sizeOf(processDatas);
        int emptyAdCount = 0;
        for (int i = 0; i < AdCollectionUtils.sizeOf(processDatas); i++) {
            FeedEntity entityItem = AdCollectionUtils.getItem(processDatas, i);
            if (entityItem instanceof com.baidu.haokan.app.feature.index.entity.AdEntity) {
                com.baidu.haokan.app.feature.index.entity.AdEntity adEntity = (com.baidu.haokan.app.feature.index.entity.AdEntity) entityItem;
                if (adEntity.model != null && adEntity.model.isEmptyAd()) {
                    emptyAdCount++;
                }
            }
        }

        return count - emptyAdCount;
    }
}
