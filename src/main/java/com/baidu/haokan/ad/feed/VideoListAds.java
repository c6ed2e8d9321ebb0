/*
 * Requests a feed ad for the video list under the older ad strategy and places the response into
 * the list. loadAd records the tab's exposure position, builds a VideoStatInfo of the list's video
 * ids and sends it through FeedRequester. When the response arrives, the first model is checked
 * against the configured first-ad position. It is then either attached to an existing entry as an
 * empty order or handed to AdFeedCache for insertion. notifyVideoListShown reports a shown ad and
 * starts FeedRequester's timing.
 */
package com.baidu.haokan.ad.feed;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.immersive.feed.FeedRequester;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ImmersiveLoadingEntity;

import java.util.ArrayList;

public class VideoListAds {

    public static void notifyVideoListShown(AdBaseModel model) {
        if (model != null) {
            model.notifyShow(Als.Page.VIDEO_LIST.value);
            FeedRequester.getInstance().startTiming();
        }
    }

    /**
     * Returns without requesting under the new strategy, for preload calls or for an empty list,
     * so buildAdRequest is reached from here only with preload false.
     */
    public static void loadAd(final String tabId, ArrayList<FeedEntity> list, final int position, AdRequest.Stats stats, boolean preload,
                              final AdLoadListener listener) {
        if (ExpSwitch.isNewAdStrategy()) {
            return;
        }
        if (preload) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        FeedRequester.getInstance().setExposureCount(tabId, position);
        VideoStatInfo request = buildAdRequest(preload, list, position, tabId);
        FeedRequester.getInstance().requestFeed(request, new AdLoadListener() {

            @Override
            public void onLoaded(final AdBaseModel[] models) {
                if (models != null && models.length > 0) {
                    // The switch is read again at response time. If the new strategy is on by
                    // then, the model goes to TabAdCache and the list is left unchanged.
                    if (ExpSwitch.isNewAdStrategy()) {
                        TabAdCache.getFeedInstance().onAdResponse(tabId, models[0]);
                        return;
                    }
                    int exposureCount = FeedRequester.getInstance().getExposureCount(tabId);
                    int size = list.size();
                    // 列表末尾可能是加载项，不计入
                    if (AdCollectionUtils.getItem(list, list.size() - 1) instanceof ImmersiveLoadingEntity) {
                        size--;
                    }
                    boolean isEmpty = models[0] instanceof EmptyAdModel;
                    // Example: a first position of 5 gives adPos 4. With a stored exposure count
                    // of 2 and 10 items and no trailing loading item, the ad is kept. An empty
                    // order must land on an existing entry, so adPos is at most size - 1, while a
                    // real ad may also be appended at index size.
                    final int adPos = ExpSwitch.getFirstAdPosition() - 1;
                    // 广告位置需大于上次请求的曝光数，且不超出当前列表范围，否则丢弃该广告
                    if (adPos <= exposureCount || adPos > (isEmpty ? size - 1 : size)) {
                        AdEventReporter.reportTemplateError(models[0], Als.Page.VIDEO_LIST);
                        FeedRequester.getInstance().resetTiming();
                        return;
                    }
                    // The next eligible position is derived from the accepted position and stored
                    // for the tab.
                    FeedRequester.getInstance().setClickCount(tabId, ExpSwitch.getNextAdPosition(adPos));
                    if (isEmpty) {
                        setEmptyAdModel(list, adPos, models[0]);
                    } else {
                        AdFeedCache.getInstance(tabId).addAdToList(models[0], list, stats, adPos);
                        if (listener != null) {
                            listener.onLoaded(models);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Nothing happens if no entity is found at the position. The model must be an EmptyAdModel or
     * the cast throws.
     */
    public static void setEmptyAdModel(ArrayList<FeedEntity> list, int position, AdBaseModel model) {
        FeedEntity entity = AdCollectionUtils.getItem(list, position);
        if (entity == null) {
            return;
        }
        entity.adEmptyModel = (EmptyAdModel) model;
    }

    /**
     * A position below zero is sent as 0. Without preload, the array has one slot per list entry,
     * filled in order with each entity's vid. Null entries are skipped and leave slots null at the
     * end. With preload, only indexes position+offset and the next one are read; for example,
     * position 3 with offset 2 reads items 5 and 6.
     */
    public static VideoStatInfo buildAdRequest(boolean preload, ArrayList<FeedEntity> list, int position, String mTabId) {
        VideoStatInfo info = new VideoStatInfo();
        info.source = "videolist";
        info.mPid = "1598240310851";
        position = Math.max(position, 0);
        info.position = String.valueOf(position);
        info.mTabId = mTabId;
        String[] ids;
        // 预加载时只取两条资讯
        if (preload) {
            ids = new String[2];

        } else {
            ids = new String[list.size()];
        }
        int startCount = 0;
        if (preload) {
            startCount = position + ExpSwitch.getPreloadOffset();
        }
        int index = 0;
        for (int i = startCount; i < list.size(); i++) {
            if (preload && i > (position + ExpSwitch.getPreloadOffset() + 1)) {
                break;
            }
            Object item = list.get(i);
            if (item instanceof FeedEntity) {
                ids[index++] = ((FeedEntity) item).vid;
            }
        }
        info.videoIds = ids;
        return info;
    }
}
