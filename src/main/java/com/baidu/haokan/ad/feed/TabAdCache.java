/*
 * Schedules one ad into a per-tab vertical video list after the user has seen enough distinct
 * videos, with separate feed and detail-page instances created lazily by holder classes. Each
 * tab's TabState counts shown videos, tracks boot and refresh modes, keeps the adapter weakly and
 * owns a timeout runnable; ShowRecordCache remembers which video ids a tab has shown; AdInfoCache
 * holds at most one pending ad per tab. AdRequester sends one request at a time, stores the first
 * parsed model in AdInfoCache and only then calls the listener. As items become visible, showAdAt
 * updates the counters and calls tryInsertOrMoveAd, which checks the thresholds from ExpSwitch
 * before writing the cached ad into the adapter's list. Insertion paths that run after a response
 * read the adapter and position stored through setAdapter and setPosition.
 */
package com.baidu.haokan.ad.feed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.devkit.network.NetworkState;
import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.devkit.network.ResponseCallback;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.TemplateResolver;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.router.IntentRouter;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ImmersiveLoadingEntity;
import com.baidu.haokan.app.feature.video.detail.adapter.VideoDetailImmersiveAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexChannelImmersiveAdapter;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.searchbox.util.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabAdCache<ADAPTER extends BaseAdapter> {
    /**
     * Per-tab state keyed by tab id. Entries are created on first use by getOrCreateTabState, in
     * boot mode, and are dropped only by reset.
     */
    public Map<String, TabState<ADAPTER>> tabStates;//mTabNameToIds

    /**
     * Pending ad per tab; every successfully parsed response overwrites the tab's entry through
     * cacheAd unless that ad is already in the tab's list.
     */
    public AdInfoCache adInfoCache;

    /**
     * Only the exact value "DETAIL" makes every threshold getter and fillRequestParams use
     * detail-page settings; anything else uses feed settings.
     */
    public String pageType = "FEED";

    /**
     * One requester serves every tab of this instance, so its busy flag lets only one request run
     * per instance at a time.
     */
    public AdRequester requester;

    public ShowRecordCache showRecords;

    /**
     * Launches counted on the current calendar day, set by recordLaunch and sent as ad_session.
     */
    public int adSessionCount = 1;

    /**
     * Static, so the feed and detail instances share one sequence; each sent request takes the
     * next value as total_fc.
     */
    public static int sessionSeq;

    public static int nextSessionId() {
        return nextSessionSeq();
    }

    /**
     * Private so that only the two holder classes build instances. The helper objects are created
     * before recordLaunch, which only touches storage and adSessionCount.
     */
    private TabAdCache(String adType) {
        pageType = TextUtils.isEmpty(adType) ? "FEED" : adType;
        showRecords = new ShowRecordCache();
        requester = new AdRequester<>(this);
        adInfoCache = new AdInfoCache();
        tabStates = new HashMap<>();

        recordLaunch();
    }

    /**
     * The holder class is initialised on first call, so the instance and its recordLaunch side
     * effect appear only when first asked for.
     */
    public static TabAdCache<IndexChannelImmersiveAdapter> getFeedInstance() {
        return FeedHolder.instance;
    }

    public static TabAdCache<VideoDetailImmersiveAdapter> getDetailInstance() {
        return DetailHolder.instance;
    }

    /**
     * Top-view request for a tab. The callback gets a raw message and no request is sent when ads
     * are off, when cache-first mode is on, or when the tab already holds an ad. By the time
     * onLoaded runs, the requester has already put the model into adInfoCache, so the branches
     * below can remove or use it.
     */
    public void requestAd(String tabId, VideoStatInfo videoStatInfo, TopViewAdManager.AdLoadCallback adLoadCallback) {
        if (!ExpSwitch.isAdEnabled()) {
            if (adLoadCallback != null) {
                adLoadCallback.onRawResponse("未命中N插1逻辑");
            }

            return;
        }

        // With cache-first mode on, this method never requests; requestAdForList is the path that
        // requests then.
        if(ExpSwitch.isCacheFirstEnabled() || adInfoCache.hasAd(tabId)){
            if (adLoadCallback != null) {
                adLoadCallback.onRawResponse("未初始化开关或者已有缓存");
            }

            return;
        }

        // A null list means only the session count is filled in and no video ids are sent; refresh
        // is false, so the caller's pid is kept.
        requester.requestAd(fillRequestParams(null, videoStatInfo, false), new AdLoadListener() {
            @Override
            public void onLoaded(AdBaseModel[] adBaseModels) {
                // Index 0 is present because the requester reports an empty result through onError
                // instead.
                if(adBaseModels[0].isEmptyAd()){
                    //空订单，改走普通广告请求
                    new AdEventReporter(adBaseModels[0]).reportShowTyped("VIDEOLIST", Als.Type.TOPVIEW_EMPTY_SHOW);
                    // The empty order was cached by the requester; dropping it keeps the tab free
                    // for a normal ad and stops tryInsert from attaching it later.
                    getAdInfoCache(TabAdCache.this).removeAd(tabId);
                    // Same placement id that loadTopView and removeVerticalVideoAd use for
                    // non-tablet list requests.
                    videoStatInfo.mPid = "1598240310851";
                    BaseAdapter adapter = getTabState(TabAdCache.this, tabId).getAdapter();
                    if (adapter != null) {
                        requestAdForList(tabId, adapter.getData(), videoStatInfo);
                    }
                    if (adLoadCallback != null) {
                        adLoadCallback.onFailed("TopView返回空订单");
                    }
                    return;
                }

                // timedOut is set from outside through setTimedOut. When it is set, fillFromCache
                // replaces a cached top-view with a list request, or places a cached normal ad at
                // the tab's last position.
                if (isTimedOut(TabAdCache.this)) {
                    fillTabFromCache(TabAdCache.this, tabId, videoStatInfo);
                    if (adLoadCallback != null) {
                        adLoadCallback.onFailed("TopView返回超时");
                    }
                    return;
                }

                if (adLoadCallback != null) {
                    adLoadCallback.onAdLoaded(adBaseModels[0]);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(throwable.toString());
                }
            }
        });
    }


    /**
     * Normal list-ad request. With cache-first mode on it skips a tab that already has an ad, and
     * also a tab outside boot and refresh mode that has shown fewer videos than the request
     * threshold. Example: threshold 3, shownCount 2 in normal mode gives no request, shownCount 3
     * gives one. In boot or refresh mode the count is ignored. With cache-first off, every call
     * reaches the requester.
     */
    public void requestAdForList(String tabId, List<FeedEntity> feedEntities, VideoStatInfo statInfo) {
        if (!ExpSwitch.isAdEnabled()) {
            return;
        }

        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        if (ExpSwitch.isCacheFirstEnabled()
                && ((!tabState.bootMode && !tabState.refreshMode && tabState.shownCount < getRequestThreshold())
                || adInfoCache.hasAd(tabId))) {
            return;
        }

        // isDetailPage is passed as the refresh flag, so detail-page requests carry the detail
        // pid. When the load succeeds, the cached ad is placed after the tab's stored position,
        // the adapter refreshes and event type 16005 is posted.
        requester.requestAd(fillRequestParams(feedEntities, statInfo, isDetailPage()), new AdLoadListener() {
            @Override
            public void onLoaded(AdBaseModel[] adBaseModels) {
                BaseAdapter adapter = getTabState(TabAdCache.this, tabId).getAdapter();
                if (adapter != null
                        && tryInsertOrMoveAd(tabId, adapter.getData(), getTabState(TabAdCache.this, tabId).position, false)) {
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new TabParamBuilder().setType(16005));
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Places the tab's cached ad during list setup. A top-view ad goes to index 0 through
     * tryReplace, which skips the position, boot, refresh and frequency checks. Any other ad goes
     * through tryInsertOrMoveAd. Success ends boot and refresh mode so later insertions follow the
     * frequency rules.
     */
    public boolean tryInsertAd(String tabId, List<FeedEntity> feedEntities, int firstVisibleItemPosition) {
        if (!ExpSwitch.isAdEnabled()) {
            return false;
        }
        if (!adInfoCache.hasAd(tabId)) {
            return false;
        }

        AdBaseModel ad = adInfoCache.getAd(tabId);
        if (ad == null) {
            return false;
        }

        boolean inserted;

        if (ad.isTopView()) {
            //topview 广告放在首位
            inserted = adInfoCache.tryReplace(AdEnvironment.instance.get().getContext(), tabId, feedEntities, 0);
        } else {
            inserted = tryInsertOrMoveAd(tabId, feedEntities, firstVisibleItemPosition, false);
        }

        TabState<ADAPTER> state = getOrCreateTabState(tabId);
        if (inserted) {
            state.setBootMode(false);
            state.setRefreshMode(false);
        }

        return inserted;
    }

    /**
     * One shown video id and the time it was recorded. Only its presence is read; toString is for
     * logging.
     */
    private static class ShowRecord {
        public String mId;
        public long showTimestamp = 0;

        public static ShowRecord create(String id, long timeStamp) {
            ShowRecord entry = new ShowRecord();
            entry.mId = id;
            entry.showTimestamp = timeStamp;
            return entry;
        }

        @Override
        public String toString() {
            return "ActEntry{" +
                    "mId='" + mId + '\'' +
                    ", mShowTimeStamp=" + showTimestamp +
                    '}';
        }
    }

    /**
     * Per-tab map from video id to ShowRecord. It lets showAdAt count each video once: recording
     * the same id again only replaces its timestamp.
     */
    private static class ShowRecordCache {
        public Map<String, Map<String, ShowRecord>> entryMap;

        private ShowRecordCache() {
            entryMap = new HashMap<>();
        }

        public void record(String tabId, String key, long timeStamp) {
            putRecord(tabId, ShowRecord.create(key, timeStamp));
        }

        public void putRecord(String tabId, ShowRecord entry) {
            Map<String, ShowRecord> map = getOrCreateTabRecords(tabId);
            map.put(entry.mId, entry);
        }

        /**
         * The lookup creates an empty map for an unknown tab, so this and clear never meet a
         * missing tab map.
         */
        public boolean hasRecord(String tabId, String key) {
            Map<String, ShowRecord> map = getTabRecords(tabId);
            return map.get(key) != null;
        }

        public void clear(String tabId) {
            Map<String, ShowRecord> map = getTabRecords(tabId);
            map.clear();
        }

        public void clearAll() {
            entryMap.clear();
        }

        public Map<String, ShowRecord> getTabRecords(String tabId) {
            return getOrCreateTabRecords(tabId);
        }

        private Map<String, ShowRecord> getOrCreateTabRecords(String tabId) {
            Map<String, ShowRecord> map = entryMap.get(tabId);
            if (map == null) {
                map = new HashMap<>();
                entryMap.put(tabId, map);
            }

            return map;
        }
    }

    /**
     * The timer is posted only when the tab had no task before. Later calls only replace the
     * stored runnable and do not post it. A null task is ignored, so a task cannot be cleared
     * here.
     */
    public void setTimeoutTask(String tabId, Runnable timeoutTask) {
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        if (timeoutTask != null) {
            boolean firstTask = tabState.timeoutTask == null;
            tabState.timeoutTask = timeoutTask;
            if (firstTask) {
                startTimeout(tabId);
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending copy of the runnable. A timeout of zero or
     * less disables the timer; 5 seconds posts with a 5000 ms delay.
     */
    private void startTimeout(String tabId) {
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        if (tabState.timeoutTask != null && getTimeoutSeconds() > 0) {
            UiThreadUtils.removeCallbacks(tabState.timeoutTask);
            UiThreadUtils.postDelayed(tabState.timeoutTask, getTimeoutSeconds() * 1000);
        }
    }

    /**
     * Mirrors startTimeout: nothing is removed when the timeout setting is zero or less. Calling
     * it for an unknown tab creates that tab's state.
     */
    public void cancelTimeout(String tabId) {
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        if (tabState.timeoutTask != null && getTimeoutSeconds() > 0) {
            UiThreadUtils.removeCallbacks(tabState.timeoutTask);
        }
    }

    private void cancelAllTimeouts() {
        if (tabStates == null || tabStates.isEmpty()) {
            return;
        }

        for (String tabId : tabStates.keySet()) {
            cancelTimeout(tabId);
        }
    }

    /**
     * Called after showAdAt has increased both counters. When neither the frequency cap nor the
     * timeout bypass is met, lastShownCount drops back to shownCount, so revisits counted in
     * lastShownCount are discarded. Example: max 5, shownCount 3, lastShownCount 4 gives 3.
     */
    private void updateLoadState(TabState<ADAPTER> tabState) {
        long interval = (System.currentTimeMillis() - tabState.showTimestamp) / 1000;
        // The bypass needs both a timeout of whole seconds since showTimestamp and the minimum
        // count. While showTimestamp is still 0 the interval is measured from the epoch, so only
        // the minimum count decides.
        boolean bypassBootLimit = interval >= getTimeoutSeconds() && tabState.shownCount >= getMinShowCount();
        //未达到插入条件时，同步 lastShownCount
        if (tabState.shownCount < getMaxShowCount() && !bypassBootLimit) {
            tabState.syncLastShownCount();
        }
    }

    /**
     * Handles the item at lastVisibleItemPosition coming into view. A shown ad or empty order
     * resets the counters. A shown video is counted and may cause an insertion after it. Returns
     * true only when an ad was inserted in the video branch.
     */
    public boolean showAdAt(String tabId, final List<FeedEntity> feedEntities, int lastVisibleItemPosition, boolean alwaysRecord) {
        BillboardOverlay.log("abs：showData0");
        if (!ExpSwitch.isAdEnabled()) {
            return false;
        }
        BillboardOverlay.log("abs：showData1");
        // Negative positions are treated as the first item.
        int lastPosition = Math.max(lastVisibleItemPosition, 0);
        if (!AdCollectionUtils.isValidIndex(feedEntities, lastPosition)) {
            return false;
        }
        BillboardOverlay.log("abs：showData2");
        FeedEntity lastEntity = AdCollectionUtils.getItem(feedEntities, lastPosition);
        // The loading placeholder row does not count as a shown video.
        if (lastEntity == null || lastEntity instanceof ImmersiveLoadingEntity) {
            return false;
        }
        BillboardOverlay.log("abs：showData3");
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        // Reporting the same video twice in a row is ignored unless alwaysRecord is set.
        // indexOfVid returns -1 for a vid not in the list, so that case does not match any
        // position.
        if (!alwaysRecord && lastPosition == indexOfVid(feedEntities, tabState.lastVid)) {
            //没有新的视频，不给lastShownCount加1
            return false;
        }
        BillboardOverlay.log("abs：showData4");
        boolean isShownAd = lastEntity instanceof AdEntity;
        boolean isShownEmptyAd = lastEntity.adEmptyModel != null;
        // Seconds since the last marked show time, or 0 when the tab has none yet.
        BillboardOverlay.setTimeInterval(tabId, tabState.showTimestamp > 0 ? (System.currentTimeMillis() - tabState.showTimestamp) / 1000 : 0);
        boolean insertAfterThisItem = false;
        // A shown ad counts only if it is still the tab's cached ad, compared by mId. A stale ad
        // returns false and changes nothing. Otherwise the counters reset, the show time is
        // marked, and the cache is emptied for the next ad.
        if (isShownAd) {
            //上一个视频是广告，删除广告，并且重置shownCount和lastShownCount
            if (!adInfoCache.isSameAd(tabId, ((AdEntity) lastEntity).model)) {
                return false;
            }
            tabState.resetShowState();
            tabState.markShowTime();
            adInfoCache.removeAd(tabId);
            cancelTimeout(tabId);
            BillboardOverlay.onAdShown(tabId);
            BillboardOverlay.log("abs：showData5");
        } else if (isShownEmptyAd) {//上次曝光空订单广告
            if (!adInfoCache.isSameAd(tabId, lastEntity.adEmptyModel)) {//订单已被移除
                return false;
            }
            tabState.resetShowState();
            tabState.markShowTime();
            recordShown(tabId, lastEntity.vid, System.currentTimeMillis());
            tabState.setLastVid(lastEntity.vid);
            cancelTimeout(tabId);
            BillboardOverlay.onEmptyOrderShown(tabId);
            if (!showRecords.hasRecord(tabId, lastEntity.vid)) {
                BillboardOverlay.incrementVideoCount(tabId);
            }
            BillboardOverlay.log("abs：showData6");
        } else {
            // lastVid is empty on a tab's first video and after a real ad has been shown, since
            // resetShowState clears it. Each such video restarts the show time and the timeout.
            if (TextUtils.isEmpty(tabState.lastVid)) { //首次，促发做了超时处理
                tabState.markShowTime();
                BillboardOverlay.resetTimeInterval(tabId);
                startTimeout(tabId);
            }
            // Read before recordShown, so a revisited video raises lastShownCount but not
            // shownCount. Example: videos 1, 2, 3 and then back to 2 give shownCount 3 and
            // lastShownCount 4, before updateLoadState may sync it.
            boolean hasShown = showRecords.hasRecord(tabId, lastEntity.vid);
            recordShown(tabId, lastEntity.vid, System.currentTimeMillis());

            //之前没有记录，要给shownCount加1
            if (!hasShown) {
                tabState.increaseShownCount();
                BillboardOverlay.onVideoShown(tabId, tabState.shownCount);
            }
            tabState.increaseLastShownCount();

            updateLoadState(tabState);
            // lastVid is updated only after this call, so the empty-order check in
            // tryInsertOrMoveAd still sees the previously shown video.
            insertAfterThisItem = tryInsertOrMoveAd(tabId, feedEntities, lastPosition, false);
            tabState.setLastVid(lastEntity.vid);
            BillboardOverlay.log("abs：showData7");
        }
        return insertAfterThisItem;
    }

    /**
     * Runs the show logic for the row that holds adModel, found by mId. An id not in the list
     * yields -1, which showAdAt clamps to index 0.
     */
    public boolean showAdForItem(String tabId, AdBaseModel adModel) {
        if (!ExpSwitch.isAdEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(tabId)) {
            return false;
        }
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        ADAPTER adapter = tabState.getAdapter();
        if (adapter == null) {
            return false;
        }
        int pos = indexOfAd(adapter.getData(), adModel.mId);

        return showAdAt(tabId, adapter.getData(), pos, false);
    }

    private void recordShown(String tabId, String vid, long shownTimestamp) {
        showRecords.record(tabId, vid, shownTimestamp);
    }

    /**
     * Index of the first ad row whose model mId matches, or -1 for an empty list or no match.
     */
    private int indexOfAd(List<FeedEntity> feedList, String uniqueId) {
        if (AdCollectionUtils.isListEmpty(feedList)) {
            return -1;
        }

        for (int i = 0; i < feedList.size(); i++) {
            FeedEntity item = feedList.get(i);
            if (item instanceof AdEntity
                    && ((AdEntity) item).model != null
                    && TextUtils.equals(((AdEntity) item).model.mId, uniqueId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Index of the first item with the given vid, or -1. TextUtils.equals treats two nulls as
     * equal.
     */
    private int indexOfVid(List<FeedEntity> feedList, String vid) {
        if (AdCollectionUtils.isListEmpty(feedList)) {
            return -1;
        }

        for (int i = 0; i < feedList.size(); i++) {
            FeedEntity entity = feedList.get(i);
            if (entity != null
                    && TextUtils.equals(entity.vid, vid)) {
                return i;
            }
        }

        return -1;
    }

    private boolean isNextAd(List<FeedEntity> feedList, int index) {
        return getNextItem(feedList, index) instanceof AdEntity;
    }

    /**
     * Returns null when index is out of range or is the last item, so isNextAd is false there.
     */
    private FeedEntity getNextItem(List<FeedEntity> feedList, int index) {
        if (!AdCollectionUtils.isValidIndex(feedList, index)) {
            return null;
        }

        index += 1;
        if (!AdCollectionUtils.isValidIndex(feedList, index)) {
            return null;
        }
        return AdCollectionUtils.getItem(feedList, index);
    }

    /**
     * New tabs start in boot mode, so their first insertion is checked against bootLimit instead
     * of the frequency counters.
     */
    private TabState<ADAPTER> getOrCreateTabState(String tabId) {
        TabState<ADAPTER> tabState = tabStates.get(tabId);
        if (tabState == null) {
            tabState = new TabState<>();
            tabState.setBootMode(true);
            tabStates.put(tabId, tabState);
        }

        return tabState;
    }

    /**
     * Does not cache an ad whose mId already appears in the tab's list, and reports code 9 for it.
     * Otherwise the ad replaces any ad already cached for the tab.
     */
    public void cacheAd(String tabId, AdBaseModel adBaseModel) {
        if (adBaseModel == null) {
            return;
        }

        if (dropAdFromList(tabId, adBaseModel)) {
            return;
        }

        adInfoCache.putAd(tabId, adBaseModel);
    }

    /**
     * Caches a response and tries to place it at once. If the tab is at position 0 and has shown
     * nothing yet, showAdAt runs so that the show time, the timeout and item 0's count start
     * before the insertion check. Otherwise insertion goes straight through tryInsertOrMoveAd at
     * the stored position.
     */
    public void onAdResponse(String tabId, AdBaseModel adBaseModel) {
        cacheAd(tabId, adBaseModel);

        ADAPTER adapter = getOrCreateTabState(tabId).getAdapter();
        if (adapter != null) {
            TabState<ADAPTER> state = getOrCreateTabState(tabId);
            int pos = Math.max(state.position, 0);
            boolean inserted = false;
            if (pos == 0 && TextUtils.isEmpty(state.lastVid)) {
                inserted = showAdAt(tabId, adapter.getData(), state.position, false);
            } else {
                inserted = tryInsertOrMoveAd(tabId, adapter.getData(), state.position, false);
            }
            BillboardOverlay.log("abs：老请求插入,tab=" + tabId);
            if (inserted) {
                BillboardOverlay.log("abs：老请求插入成功,tab=" + tabId);
                adapter.notifyDataSetChanged();
            }
            BillboardOverlay.refreshTab(tabId);
        }
    }

    /**
     * True only when the tab has a live adapter whose list already contains an ad with this mId.
     * Without an adapter the ad is kept.
     */
    public boolean dropAdFromList(String tabId, AdBaseModel adBaseModel) {
        ADAPTER adapter = getOrCreateTabState(tabId).getAdapter();
        if (adapter == null) {
            return false;
        }

        int index = indexOfAd(adapter.getData(), adBaseModel.mId);
        if (AdCollectionUtils.isValidIndex(adapter.getData(), index)) {
            AdEventReporter.reportTemplateErrorCode(adBaseModel, Als.Page.VIDEO_LIST, 9);
            return true;
        }

        return false;
    }

    public void setAdapter(String tabId, ADAPTER adapter) {
        getOrCreateTabState(tabId).setAdapter(adapter);
    }

    public void setPosition(String tabId, int pos) {
        getOrCreateTabState(tabId).setPosition(pos);
    }

    /**
     * GONE and INVISIBLE both count as hidden; isTabEnabled reads this flag only when the
     * visibility check switch is on.
     */
    public void setVisible(String tabId, int visibility) {
        getOrCreateTabState(tabId).setVisible(visibility == View.VISIBLE);
    }

    /**
     * Places the cached ad after the item at lastVisibleItemPosition, or moves it there if it is
     * already in the list. Checks run in order: switches and tab visibility, anchor item validity,
     * boot and refresh limits, then frequency. Successful insertion ends boot and refresh mode. An
     * empty order is used up at once.
     */
    public boolean tryInsertOrMoveAd(String tabId, final List<FeedEntity> feedEntities, int lastVisibleItemPosition, boolean alwaysRecord) {
        if (!ExpSwitch.isAdEnabled()) {
            return false;
        }

        if (!isTabEnabled(tabId)) {
            return false;
        }

        if (AdCollectionUtils.isListEmpty(feedEntities)) {
            return false;
        }

        BillboardOverlay.log("N插1，tryInsertOrMoveAd1，pos=" + lastVisibleItemPosition + ", isFresh=" + alwaysRecord);
        // With alwaysRecord and either limit equal to 1, the anchor checks are skipped.
        // insertAfter stays -1, so the ad targets index 0.
        boolean needMove = alwaysRecord && (getRefreshLimit() == 1 || getBootLimit() == 1);

        int insertAfter = -1;
        if (!needMove) {
            // The anchor must be a real video that is not already followed by an ad, so two ads
            // never sit next to each other through this path.
            insertAfter = Math.max(lastVisibleItemPosition, 0);

            //check item is a video
            if (!AdCollectionUtils.isValidIndex(feedEntities, insertAfter)) {
                return false;
            }

            FeedEntity feedEntity = AdCollectionUtils.getItem(feedEntities, insertAfter);
            if (feedEntity == null
                    || feedEntity instanceof ImmersiveLoadingEntity
                    || feedEntity instanceof AdEntity) {
                return false;
            }

            //item 的后一条是广告
            if (isNextAd(feedEntities, insertAfter)) {
                return false;
            }

            int toRemove = -1;
            if (adInfoCache.hasAd(tabId)) {
                toRemove = indexOfAd(feedEntities, adInfoCache.getAd(tabId).mId);
            }

            if (AdCollectionUtils.isValidIndex(feedEntities, toRemove)) {
                AdCollectionUtils.remove(feedEntities, toRemove);
                // Removing the old copy shifts later rows up, so the anchor is looked up again by
                // vid. Example: ad at 2 and anchor at 5 leave the anchor at 4.
                insertAfter = indexOfVid(feedEntities, feedEntity.vid);
                BillboardOverlay.log("N插1，需要移楼，pos=" + toRemove);
            }
        }

        //缓存中有广告才插入
        boolean isLatestAd = adInfoCache.hasAd(tabId);
        BillboardOverlay.log("N插1，tryInsertOrMoveAd2，pos=" + insertAfter + ", hasAdInCache=" + isLatestAd);
        if (!isLatestAd) {
            return false;
        }

        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        AdBaseModel ad = adInfoCache.getAd(tabId);

        // A normal ad becomes a new row after the anchor. An empty order is attached to the anchor
        // item itself, so it uses the anchor index.
        int insertIndex = insertAfter + 1;
        boolean emptyAdInCache = false;
        if (ExpSwitch.isEmptyAdInsertEnabled() && ad != null && ad.isEmptyAd()) {
            insertIndex = Math.max(insertAfter, 0);
            emptyAdInCache = true;
        }
        BillboardOverlay.log("N插1，tryInsertOrMoveAd3，pos=" + insertAfter + ", insertIndex=" + insertIndex);
        // Example: bootLimit 3 requires insertIndex of at least 2, meaning at least two rows
        // before the ad. The refresh check below works the same way with refreshLimit.
        if (tabState.bootMode && insertIndex < getBootLimit() - 1) {
            BillboardOverlay.log("N插1，tryInsertOrMoveAd4，pos=" + insertAfter);
            return false;
        }

        if (tabState.refreshMode && insertIndex < getRefreshLimit() - 1) {
            BillboardOverlay.log("N插1，tryInsertOrMoveAd5，pos=" + insertAfter);
            return false;
        }

        boolean bypassBootLimit = false;
        // Frequency rules apply only outside boot mode. In boot mode the boot limit alone decides.
        if (!tabState.bootMode) {
            BillboardOverlay.log("N插1，tryInsertOrMoveAd6，pos=" + insertAfter);
            long interval = (System.currentTimeMillis() - tabState.showTimestamp) / 1000;
            bypassBootLimit = interval >= getTimeoutSeconds() && tabState.shownCount >= getMinShowCount();

            if (emptyAdInCache) {
                // An empty order needs the row before insertIndex to be the last shown video. It
                // also needs either shownCount at least max with lastShownCount above max, or the
                // bypass with lastShownCount above min. Example: max 5, shownCount 5 and
                // lastShownCount 6 pass, but lastShownCount 5 passes only through the bypass.
                if (((tabState.shownCount < getMaxShowCount() || tabState.lastShownCount <= getMaxShowCount())
                        && (!bypassBootLimit || tabState.lastShownCount <= getMinShowCount()))
                        || !isPrevVid(feedEntities, insertIndex, tabState.lastVid)) {
                    return false;
                }
            }
            // Example: max 5 with no bypass rejects shownCount 4 and accepts 5.
            if (tabState.shownCount < getMaxShowCount() && !bypassBootLimit) {
                return false;
            }
        }

        // tryInsert checks the index again against the end of the list and the loading row.
        boolean inserted = adInfoCache.tryInsert(AdEnvironment.instance.get().getContext(), tabId, feedEntities, insertIndex);
        BillboardOverlay.log("N插1，tryInsertOrMoveAd6，pos=" + insertAfter + ", inserted=" + inserted);
        if (inserted) {
            tabState.setBootMode(false);
            tabState.setRefreshMode(false);
            ad = adInfoCache.getAd(tabId);
            // An inserted empty order is removed from the cache and the counters reset right away;
            // the shown notice is sent only when it went through the empty-order insert path.
            if (ad != null && ad.isEmptyAd()) {
                if (emptyAdInCache) {
                    VideoListAds.notifyVideoListShown(ad);
                }
                adInfoCache.removeAd(tabId);
                tabState.resetShowState();
                BillboardOverlay.onEmptyOrderShown(tabId);
            }
        }
        return inserted;
    }

    /**
     * @param feedEntities fe list
     * @param vidIndex     vid index
     * @param vid          vid
     * @return vidIndex 前一位置的视频是否是 vid
     */
    private boolean isPrevVid(List<FeedEntity> feedEntities, int vidIndex, String vid) {
        // Index 0 or an empty vid gives false, since there is no valid earlier row to compare.
        int idx = vidIndex - 1;
        if (!TextUtils.isEmpty(vid) && AdCollectionUtils.isValidIndex(feedEntities, idx)
                && AdCollectionUtils.getItem(feedEntities, idx) != null
                && TextUtils.equals(AdCollectionUtils.getItem(feedEntities, idx).vid, vid)) {
            return true;
        }
        return false;
    }

    /**
     * A plain refresh, with alwaysRecordRefresh false, enters refresh mode and clears the tab's
     * show records so earlier videos count again. With the flag true, refresh mode is turned off
     * and the records are kept. Both cases raise refreshCount, which can end boot mode.
     */
    public void markRefresh(String tabId, boolean alwaysRecordRefresh) {
        TabState<ADAPTER> state = getOrCreateTabState(tabId);
        state.setRefreshMode(!alwaysRecordRefresh);
        state.increaseRefreshCount();
        if (!alwaysRecordRefresh) {
            showRecords.clear(tabId);
        }
    }

    public void enableBootMode(String tabId) {
        TabState<ADAPTER> state = getOrCreateTabState(tabId);
        state.setBootMode(true);
    }

    /**
     * Only the upper bound of position is checked. Removal refreshes the adapter and posts event
     * type 10018 with the position.
     */
    public void removeItemAt(String tabId, int position) {
        if (null == tabId) {
            return;
        }
        ADAPTER adapter = getOrCreateTabState(tabId).getAdapter();

        if (null == adapter) {
            return;
        }

        List<FeedEntity> feedEntities = adapter.getData();
        if (null != feedEntities && position < feedEntities.size()) {
            feedEntities.remove(position);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new TabParamBuilder().setObj(position).setType(10018));
        }
    }

    /**
     * Runs only with the video-list switch on and a vertical-video ad cached. It removes that ad
     * from the list, reports the discard, clears the cache and requests a replacement, using a
     * tablet-specific pid on tablets.
     */
    public void removeVerticalVideoAd(String tabId, List<FeedEntity> feedEntities) {
        if (!ExpSwitch.isVideoListSwitchOn()) {
            return;
        }
        AdBaseModel ad = adInfoCache.getAd(tabId);
        if (ad == null || !ad.isVerticalVideo()) {
            return;
        }

        int index = indexOfAd(feedEntities, ad.mId);
        AdCollectionUtils.remove(feedEntities, index);
        ADAPTER adapter = getOrCreateTabState(tabId).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AdEventReporter.reportDiscard(10, 70, ad.mTplName,
                ad.common().pid, ad.getFloor(), ad.common().extraParam, Als.Page.VIDEO_LIST);

        adInfoCache.removeAd(tabId);

        VideoStatInfo videoStatInfo = new VideoStatInfo();
        videoStatInfo.source = "videolist";
        String pid = "1598240310851";
        AppState appState = AppState.instance.get();
        if (ExpSwitch.isVideoListSwitchOn()) {
            if (appState != null && appState.isTablet())
                videoStatInfo.mPid = "1599545865854";
            else
                videoStatInfo.mPid = pid;
        } else {
            videoStatInfo.mPid = "1598240310851";
        }
        videoStatInfo.mTabId = tabId;
        requestAdForList(tabId, feedEntities, videoStatInfo);
    }

    /**
     * Read by the top-view callback in requestAd to decide between using the response and falling
     * back to the cache.
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * With the visibility check off, every tab counts as enabled.
     */
    public boolean isTabEnabled(String tabId) {
        return !ExpSwitch.isVisibilityCheckEnabled() || getOrCreateTabState(tabId).visible;
    }

    /**
     * Timers are cancelled before tabStates is cleared because the pending runnables can only be
     * reached through it. adSessionCount and sessionSeq are kept.
     */
    public void reset() {
        cancelAllTimeouts();
        showRecords.clearAll();
        adInfoCache.clearCache();
        tabStates.clear();
    }

    /**
     * Acts only when the tab's cached ad is a top-view. It reports reason 71, puts the tab back
     * into boot mode, drops the ad and requests a list ad built from the adapter's current videos.
     * With no cached top-view it sends nothing.
     */
    public void loadTopView(final String tabId, String tabName) {

        VideoStatInfo videoStatInfo = new VideoStatInfo();
        videoStatInfo.source = "videolist";

        String pid = "1598240310851";
        AppState appState = AppState.instance.get();
        if (ExpSwitch.isVideoListSwitchOn()) {
            if (appState != null && appState.isTablet())
                videoStatInfo.mPid = "1599545865854";
            else
                videoStatInfo.mPid = pid;
        } else {
            videoStatInfo.mPid = "1598240310851";
        }

        videoStatInfo.mTabName = tabName;
        videoStatInfo.mTabId = tabId;

        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        ADAPTER adapter = tabState.getAdapter();

        if (adInfoCache.hasAd(tabId)) {
            AdBaseModel model = adInfoCache.getAd(tabId);
            if (model.isTopView()) {
                AdEventReporter.reportTemplateErrorReason(model, Als.Page.VIDEO_LIST, 71);
                tabState.setBootMode(true);

                adInfoCache.removeAd(tabId);

                if (adapter != null) {
                    // On the detail page this replaces the pid chosen above with the detail pid.
                    videoStatInfo = fillRequestParams(adapter.getData(), videoStatInfo, isDetailPage());
                    requestAdForList(tabId, adapter.getData(), videoStatInfo);
                }
            }
        }
    }

    /**
     * Fallback after a late top-view response: a cached top-view is reported with reason 72 and
     * replaced by a list request, and any other cached ad is placed at the tab's stored position.
     */
    private void fillFromCache(String tabId, VideoStatInfo videoStatInfo) {
        ADAPTER adapter = getOrCreateTabState(tabId).getAdapter();

        if (adInfoCache.hasAd(tabId)) {
            AdBaseModel model = adInfoCache.getAd(tabId);
            if (model.isTopView()) {
                AdEventReporter.reportTemplateErrorReason(model, Als.Page.VIDEO_LIST, 72);
                adInfoCache.removeAd(tabId);
                videoStatInfo.mPid = "1598240310851";
                if (adapter != null) {
                    requestAdForList(tabId, adapter.getData(), videoStatInfo);
                }
            } else if (adapter != null) {
                tryInsertOrMoveAd(tabId, adapter.getData(), getOrCreateTabState(tabId).position, false);
            }
        }
    }

    /**
     * Fills the given object in place and returns it. refresh selects the detail pid. feedTotal
     * counts every row, but video ids skip ad rows and nulls. Example: v1, ad, v2 give feedTotal
     * "3" and ids v1 and v2. An empty or null list leaves both unset.
     */
    private VideoStatInfo fillRequestParams(final List<FeedEntity> feedEntities,
                                            VideoStatInfo videoStatInfo,
                                            boolean refresh) {

        videoStatInfo.adSessionCount = adSessionCount; //session count
        if (refresh) {
            videoStatInfo.mPid = "1605688954193";//详情页使用单独的PID
        }

        if (AdCollectionUtils.isListEmpty(feedEntities)) {
            return videoStatInfo;
        }
        videoStatInfo.feedTotal = String.valueOf(feedEntities.size());

        List<String> vids = new ArrayList<>(feedEntities.size());
        for (int i = 0; i < feedEntities.size(); i++) {
            FeedEntity feedEntity = AdCollectionUtils.getItem(feedEntities, i);
            if (feedEntity instanceof AdEntity || feedEntity == null) {
                continue;
            }

            AdCollectionUtils.addItem(vids, feedEntity.vid);
        }

        videoStatInfo.videoIds = vids.toArray(new String[0]);

        return videoStatInfo;
    }

    /**
     * Each threshold getter reads the detail experiment on the detail page and the feed switches
     * otherwise, so one code path serves both instances.
     */
    public long getTimeoutSeconds() {
        return isDetailPage() ? ExpSwitch.detailExp.timeoutSeconds() : ExpSwitch.timeoutSeconds();
    }

    public int getMinShowCount() {
        return isDetailPage() ? ExpSwitch.detailExp.minShowCount() : ExpSwitch.minShowCount();
    }

    public int getMaxShowCount() {
        return isDetailPage() ? ExpSwitch.detailExp.maxShowCount() : ExpSwitch.maxShowCount();
    }

    public int getRequestThreshold() {
        return isDetailPage() ? ExpSwitch.detailExp.requestThreshold() : ExpSwitch.requestThreshold();
    }

    public int getBootLimit() {
        return isDetailPage() ? ExpSwitch.detailExp.bootLimit() : ExpSwitch.bootLimit();
    }

    public int getRefreshLimit() {
        return isDetailPage() ? ExpSwitch.detailExp.refreshLimit() : ExpSwitch.refreshLimit();
    }

    private boolean isDetailPage() {
        return TextUtils.equals("DETAIL", pageType);
    }

    /**
     * Raises and returns shownTotal, which AdRequester sends as the per-tab fc value, one per
     * request.
     */
    private int incrementShownCount(String tabId) {
        TabState<ADAPTER> tabState = getOrCreateTabState(tabId);
        tabState.increaseShownTotal();
        return tabState.shownTotal;
    }

    /**
     * Mutable per-tab scheduling state. It is read and written directly by the outer class, and
     * only outer-class code constructs it.
     */
    static class TabState<ADAPTER extends BaseAdapter> {
        //加载N插1使用
        public int shownCount = 0;
        /**
         * Milliseconds of the last real ad show or of the first video after a reset; 0 until one
         * happens.
         */
        public long showTimestamp = 0;
        /**
         * Held weakly so the cache does not keep a destroyed list alive; getAdapter returns null
         * once it is collected.
         */
        public WeakReference<ADAPTER> adapterRef;
        /**
         * Runnable posted by startTimeout and removed by cancelTimeout or reset.
         */
        public Runnable timeoutTask;

        /**
         * Video id of the last shown item; null on a new tab or after resetShowState.
         */
        public String lastVid;
        /**
         * True on a new tab, after enableBootMode or loadTopView. Cleared by insertion, or on the
         * second refresh.
         */
        public boolean bootMode = false;
        public boolean refreshMode = false;
        public int refreshCount = 0;

        public int shownTotal = 0;

        /**
         * Last position reported by setPosition, used by insertion paths that run after network
         * responses.
         */
        public int position = 0;
        public boolean visible = true;

        /**
         * Shown-video count that also counts revisits; synced down to shownCount by
         * updateLoadState.
         */
        public int lastShownCount = 0;

        private TabState() {
        }

        /**
         * showTimestamp is kept here; callers mark it again themselves when needed.
         */
        public void resetShowState() {
            shownCount = 0;
            lastShownCount = 0;
            lastVid = null;
        }

        public void increaseShownCount() {
            shownCount += 1;
        }

        public void increaseLastShownCount() {
            lastShownCount += 1;
        }

        public void syncLastShownCount() {
            lastShownCount = shownCount;
        }

        /**
         * Boot mode survives only the first refresh: it is still true at refreshCount 1 and false
         * from 2 onward, until something sets it again.
         */
        public void increaseRefreshCount() {
            refreshCount += 1;
            bootMode = bootMode && refreshCount <= 1;
        }

        public void increaseShownTotal() {
            shownTotal += 1;
        }

        public void setShowTimestamp(long timestamp) {
            showTimestamp = timestamp;
        }

        public void markShowTime() {
            setShowTimestamp(System.currentTimeMillis());
        }

        public void setLastVid(String vid) {
            lastVid = vid;
        }

        public void setBootMode(boolean bootMode) {
            this.bootMode = bootMode;
        }

        public void setRefreshMode(boolean refreshMode) {
            this.refreshMode = refreshMode;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setAdapter(ADAPTER adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        public ADAPTER getAdapter() {
            return adapterRef == null ? null : adapterRef.get();
        }

        @Override
        public String toString() {
            return "State{" +
                    "mShownCount=" + shownCount +
                    ", mShowTimeStamp=" + showTimestamp +
                    ", mLastVid='" + lastVid + '\'' +
                    ", mBootMode=" + bootMode +
                    ", mRefreshMode=" + refreshMode +
                    ", mRefreshCount=" + refreshCount +
                    '}';
        }
    }

    /**
     * At most one ad per tab, waiting to be placed. Insert helpers remove the tab's ad when
     * placement cannot be verified.
     */
    static class AdInfoCache {
        public Map<String, AdBaseModel> adsByTab;

        private AdInfoCache() {
            adsByTab = new HashMap<>();
        }

        /**
         * Inserts through AdFeedCache, then checks that the row at the index is now an ad. If not,
         * the ad is dropped so the same failed ad is not retried. An index equal to the list size
         * appends.
         */
        private boolean insertAd(String tabId, AdBaseModel adBaseModel, List<FeedEntity> feedEntities,
                                 AdRequest.Stats stats, int afterThisIndex) {
            if (AdCollectionUtils.isListEmpty(feedEntities)) {
                return false;
            }

            if (afterThisIndex > feedEntities.size()) {
                return false;
            }

            //插入广告
            AdFeedCache.getInstance(tabId).addAdToList(adBaseModel, feedEntities, stats, afterThisIndex, true);
            //校验是否插入成功
            FeedEntity feedEntity = AdCollectionUtils.getItem(feedEntities, afterThisIndex);
            if (feedEntity instanceof AdEntity) {
                BillboardOverlay.showToast("abs：插入普通广告，pos=" + afterThisIndex);
            } else {
                removeAd(tabId);
                return false;
            }
            return true;
        }

        /**
         * Does not add a row. The empty order is attached to the existing non-ad item at the
         * index, and the caller removes it from the cache. The cast relies on tryInsert calling
         * this only for empty ads.
         */
        private boolean insertEmptyAd(List<FeedEntity> feedEntities, int afterThisIndex, AdBaseModel adBaseModel) {
            //check items
            if (AdCollectionUtils.isListEmpty(feedEntities)) {
                return false;
            }

            FeedEntity feedEntity = AdCollectionUtils.getItem(feedEntities, afterThisIndex);
            if (feedEntity == null || feedEntity instanceof AdEntity) {
                return false;
            }

            //insert
            feedEntity.adEmptyModel = (EmptyAdModel) adBaseModel;
            BillboardOverlay.showToast("abs：插入空订单，pos=" + afterThisIndex);
            return true;
        }

        /**
         * Returns false when the list is empty or the tab has no cached ad, then bounds-checks the
         * index before choosing the normal or empty insert.
         */
        public boolean tryInsert(Context context, String tabId, List<FeedEntity> feedEntities, int afterThisIndex) {
            //check items
            if (AdCollectionUtils.isListEmpty(feedEntities)) {
                return false;
            }

            //get cached ad
            AdBaseModel adBaseModel = adsByTab.get(tabId);
            if (adBaseModel == null) {
                return false;
            }

            //get safe border
            int last = feedEntities.get(feedEntities.size() - 1) instanceof ImmersiveLoadingEntity ?
                    feedEntities.size() - 1 : feedEntities.size();
            // A normal ad may go up to just before a trailing loading row; an empty order needs an
            // existing item, so one less. Example: size 10 ending in a loading row allows up to 9
            // for a normal ad and 8 for an empty order; with no loading row, 10 and 9.
            int constraint = adBaseModel.isEmptyAd() ? last - 1 : last;

            //插入位置不能超出可插入范围
            if (afterThisIndex > constraint) {
                return false;
            }

            if (adBaseModel.isEmptyAd()) {
                return insertEmptyAd(feedEntities, afterThisIndex, adBaseModel);
            } else {
                return insertAd(tabId, adBaseModel, feedEntities,
                        AdFeedHelper.createChannelStats(context, tabId, false), afterThisIndex);
            }
        }

        /**
         * Places the ad at an exact index with no bounds or empty-order checks, then verifies it
         * the same way insertAd does and drops the ad on failure.
         */
        public boolean tryReplace(Context context, String tabId, List<FeedEntity> feedEntities, int index) {
            AdBaseModel ad = adsByTab.get(tabId);
            if (ad == null) {
                return false;
            }
            AdFeedCache.getInstance(tabId).addAdToList(
                    ad, feedEntities,
                    AdFeedHelper.createChannelStats(context, tabId, false),
                    index, true);

            FeedEntity feedEntity = AdCollectionUtils.getItem(feedEntities, index);
            if (feedEntity instanceof AdEntity) {
                return true;
            } else {
                removeAd(tabId);
                return false;
            }
        }

        public void putAd(String tabId, AdBaseModel adBaseModel) {
            adsByTab.put(tabId, adBaseModel);
        }

        public void removeAd(String tabId) {
            adsByTab.remove(tabId);
        }

        public void clearCache() {
            adsByTab.clear();
        }

        public boolean hasAd(String tabId) {
            return adsByTab.get(tabId) != null;
        }

        public AdBaseModel getAd(String tabId) {
            return adsByTab.get(tabId);
        }

        /**
         * Compares by mId only; a null argument or no cached ad gives false.
         */
        public boolean isSameAd(String tabId, AdBaseModel adBaseModel) {
            if (adBaseModel == null) {
                return false;
            }

            AdBaseModel model = adsByTab.get(tabId);

            return model != null && TextUtils.equals(model.mId, adBaseModel.mId);
        }
    }

    /**
     * Sends ad requests for its owning cache, held weakly. The requesting flag drops new calls
     * while one is in flight.
     */
    static class AdRequester<ADAPTER extends BaseAdapter> {
        public boolean requesting;

        public WeakReference<TabAdCache<ADAPTER>> mReference;

        public AdRequester(TabAdCache<ADAPTER> tabAdCache) {
            requesting = false;
            mReference = new WeakReference<>(tabAdCache);
        }

        /**
         * Busy or null stat info makes the call return without telling the listener. The flag is
         * set before sending and cleared on each completion path shown. fc and total_fc are filled
         * from the per-tab and global counters first.
         */
        public void requestAd(final VideoStatInfo statInfo, final AdLoadListener listener) {
            if (requesting) {
                return;
            }

            if (statInfo == null) {
                return;
            }

            TabAdCache cache = mReference.get();
            if (cache != null) {
                statInfo.refreshCount = String.valueOf(cache.incrementShownCount(statInfo.mTabId)); //fc 刷新次数
            }
            statInfo.totalRefreshCount = String.valueOf(nextSessionId()); //total fc

            requesting = true;
            BillboardOverlay.showToast("abs：请求广告");
            final String pid = statInfo.mPid;
            Request.Builder requestBuilder = buildRequest(AdEnvironment.instance.get(), statInfo, pid);
            requestBuilder.build().send(new ResponseCallback<String>() {
                @Override
                public void onResponse(int statusCode, String content) {
                    Als.Page page = Als.Page.VIDEO_LIST;
                    try {
                        // The detail flag is true exactly when the detail pid was used.
                        AdBaseModel[] models = AdResponseParser2.parseAddPFeedWithSwitch(content, new String[]{pid},
                                page, TextUtils.equals(pid, "1605688954193"));
                        // No models is reported as an error, so onLoaded always gets at least one.
                        if (models.length < 1) {
                            setRequesting(AdRequester.this, false);

                            listener.onError(new Throwable("广告返回无结果"));

                            return;
                        }

                        AdBaseModel model = models[0];
                        if (!model.isEmptyAd()) {
                            ExpSwitch.recordNonEmptyAd();
                        }

                        // The model is cached before the listener runs, so listener code finds it
                        // in adInfoCache.
                        TabAdCache targetCache = (TabAdCache) getCacheRef(AdRequester.this).get();
                        if (targetCache != null) {
                            targetCache.cacheAd(statInfo.mTabId, model);
                        }

                        listener.onLoaded(models);

                        setRequesting(AdRequester.this, false);
                    } catch (ParseError error) {
                        AdEventReporter.reportParseError(error, pid, 0, error.mExtraParam, page);

                        listener.onError(error);

                        setRequesting(AdRequester.this, false);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // The flag is cleared before the listener runs; socket timeouts are then also
                    // reported as a discard for this pid.
                    setRequesting(AdRequester.this, false);
                    listener.onError(throwable);
                    reportError(throwable, pid);
                }
            });
        }

        private static void reportError(Throwable throwable, String pid) {
            reportNetworkError(throwable, pid);
        }

        /**
         * Only SocketTimeoutException is reported; other failures reach only the listener.
         */
        public static void reportNetworkError(Throwable throwable, String pid) {
            if (throwable instanceof SocketTimeoutException) {
                AdEventReporter.reportDiscardWithReason(pid);
            }
        }

        /**
         * Joins the parameter map into one key=value string, without URL encoding, and the
         * trailing ampersand is cut. With the single adparam entry the value is "adparam="
         * followed by the JSON.
         */
        private Request.Builder buildRequest(AdEnvironment env, VideoStatInfo statInfo, String p2) {
            Request.Builder builder = new Request.Builder(env.getContext(), TemplateResolver.instance.get().resolveUrl("addpfeed"));
            Map<String, String> params = fillParams(new HashMap<String, String>(), statInfo, env, p2);
            StringBuilder builder1 = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder1.append(entry.getKey()).append("=").append(entry.getValue()).append('&');
            }
            if (builder1.length() > 0) {
                builder1.deleteCharAt(builder1.length() - 1);
            }
            builder.addParam("addpfeed", builder1.toString());
            builder.addHeader("User-Agent", env.userAgent());
            return builder;
        }

        private Map<String, String> fillParams(Map<String, String> map,
                                               VideoStatInfo statInfo,
                                               AdEnvironment env, String p2) {
            if (map == null) {
                map = new HashMap<>();
            }

            map.put("adparam", buildAdParam(env, statInfo, p2));

            return map;
        }

        /**
         * Builds the adparam JSON. SDK request headers are copied in as top-level keys after ext,
         * so they replace earlier keys with the same name and are replaced by later ones. Any JSON
         * or encoding exception makes the whole result an empty string.
         */
        public String buildAdParam(AdEnvironment env, VideoStatInfo statInfo, String p2) {
            String stringParam = "";
            AdRequest obtain = AdSdkFacade.getManager();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("screen_type", AdEnvironment.instance.get().isTestMode() ? "1" : "0");
                jsonObject.put("pid", p2);
                jsonObject.put("ac", statInfo.ac);
                jsonObject.put("install_timestamp", env.getImei(env.getContext()));
                jsonObject.put("ext", buildExtParams(env, buildHeaderArray(obtain), statInfo));
                // put request headers
                for (Map.Entry<String, String> entry : obtain.getRequestHeaders().entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

                jsonObject.put("ver", env.getAppVersion());
                jsonObject.put("mod", env.getScreenSize());
                jsonObject.put("ov", env.getAppName());
                if (!ExpSwitch.isImeiHidden()) {
                    jsonObject.put("imei", env.getNetworkType());
                }
                jsonObject.put("od", env.getCarrier());
                jsonObject.put("os_br", Build.BRAND);
                jsonObject.put("os_mafa", Build.MANUFACTURER);
                jsonObject.put("cuid", env.getPackageName());
                jsonObject.put("baiduId", env.getLanguage());
                jsonObject.put("fmt", "json");
                jsonObject.put("apna", env.getSdkVersion());
                jsonObject.put("eid", env.getCityCode());
                jsonObject.put("ot", "2");
                jsonObject.put("ct", "2");
                jsonObject.put("nt", String.valueOf(new NetworkState(env.getContext()).getNetworkType()));
                jsonObject.put("android_id", env.getUserId());
                jsonObject.put("iad", IntentRouter.getIad());
                jsonObject.put("ua", env.getOsVersion());
                jsonObject.put("apinfo", DeviceInfoProvider.instance.get().getDeviceInfo(env.getContext()));

                jsonObject.put("tabn", statInfo.mTabName);
                jsonObject.put("tabid", statInfo.mTabId);
                jsonObject.put("fc", String.valueOf(statInfo.refreshCount));
                jsonObject.put("total_fc", String.valueOf(statInfo.totalRefreshCount));
                jsonObject.put("ad_session", statInfo.adSessionCount);
                jsonObject.put("pre_feed_count", statInfo.preFeedCount);
                jsonObject.put("feed_total", statInfo.feedTotal);
                JSONArray array = new JSONArray();
                if (statInfo.videoIds != null) {
                    for (String vid : statInfo.videoIds) {
                        array.put(vid);
                    }
                }

                jsonObject.put("sv_ids", array);
                // A location string that cannot be parsed leaves latitude and longitude empty
                // instead of failing the request.
                String locationJson = DeviceInfoProvider.instance.get().getLocationJson();
                String latitude = "";
                String longitude = "";
                try {
                    JSONObject loc = new JSONObject(locationJson);
                    latitude = loc.optString("latitude");
                    longitude = loc.optString("longitude");
                } catch (JSONException e) {
                }
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("source", statInfo.source);

                if (!TextUtils.isEmpty(statInfo.vids)) {
                    jsonObject.put("vids", statInfo.vids);
                }

                // requestAd fills refreshCount whenever the owning cache is still alive, so this
                // key is normally present.
                if (!TextUtils.isEmpty(statInfo.refreshCount)) {
                    jsonObject.put("refresh_count", statInfo.refreshCount);
                }

                stringParam = new String(jsonObject.toString().getBytes(), "UTF-8");
            } catch (JSONException | UnsupportedEncodingException e) {
            }

            return stringParam;
        }

        /**
         * Parses the header array and appends key/value objects for the non-empty stat fields,
         * always adds iad, and adds the session token when present. If the first parse fails the
         * original string is returned; a later failure returns the part built so far.
         */
        private String buildExtParams(AdEnvironment env, String headerArray, VideoStatInfo statInfo) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(headerArray);
                if (!TextUtils.isEmpty(statInfo.vid)) {
                    jsonArray.put(toKeyValue("video_vid", statInfo.vid));
                }
                if (!TextUtils.isEmpty(statInfo.videoTitle)) {
                    jsonArray.put(toKeyValue("video_title", statInfo.videoTitle));
                }
                if (!TextUtils.isEmpty(statInfo.frontAttachSessionId)) {
                    jsonArray.put(toKeyValue("front_attach_session_id", statInfo.frontAttachSessionId));
                }
                if (!TextUtils.isEmpty(statInfo.requestType)) {
                    jsonArray.put(toKeyValue("request_type", statInfo.requestType));
                }
                if (!TextUtils.isEmpty(statInfo.position)) {
                    jsonArray.put(toKeyValue("video_current_position", statInfo.position));
                }
                jsonArray.put(toKeyValue("iad", String.valueOf(IntentRouter.getIad())));
                if(env != null){
                    String sessionToken = env.getSessionToken();
                    if(!TextUtils.isEmpty(sessionToken)){
                        jsonArray.put(toKeyValue("device_characteristic", sessionToken));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonArray != null ? jsonArray.toString() : headerArray;
        }

        /**
         * Each SDK request parameter becomes an object with keys k and v, in the map's iteration
         * order.
         */
        private String buildHeaderArray(AdRequest obtain) {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, String> entry : obtain.getRequestParams().entrySet()) {
                array.put(toKeyValue(entry.getKey(), entry.getValue()));
            }
            return array.toString();
        }

        /**
         * Returns null if a put fails; JSONArray.put then stores null.
         */
        private JSONObject toKeyValue(String key, String value) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", key);
                object.put("v", value);
            } catch (JSONException e) {
                return null;
            }

            return object;
        }

        /**
         * Static helper so the anonymous callback can write the flag; it returns the value
         * written.
         */
        private static boolean setRequesting(AdRequester adRequester, boolean requesting) {
            adRequester.requesting = requesting;
            return requesting;
        }

        private static WeakReference getCacheRef(AdRequester adRequester) {
            return adRequester.mReference;
        }
    }

    /**
     * Counts launches per calendar day in the launch store. A stored time on the same day gives
     * the stored count plus one, otherwise 1; both values are then written back. Example: count 2
     * earlier today gives 3, and any launch on a new day gives 1. Each constructed instance calls
     * this, so each one advances the stored count.
     */
    public void recordLaunch() {
        long lastLaunch = MMKVHelper.getInstance().decodeLong("launch", "app_last_launch_time");
        int lastSession = MMKVHelper.getInstance().decodeInt("launch", "ad_session_count");
        long currentLaunch = System.currentTimeMillis();
        int currentSession = DateTimeUtil.isSameDay(currentLaunch, lastLaunch) ? lastSession + 1 : 1;

        adSessionCount = currentSession;

        MMKVHelper.getInstance().encode("launch", "app_last_launch_time", Long.valueOf(currentLaunch));
        MMKVHelper.getInstance().encode("launch", "ad_session_count", Integer.valueOf(currentSession));
    }

    /**
     * Pre-increment, so the first value handed out is 1.
     */
    public static int nextSessionSeq() {
        return ++sessionSeq;
    }

    /**
     * Static accessors reached from the anonymous listeners through an explicit instance; raw
     * types drop the adapter type.
     */
    private static TabState getTabState(TabAdCache tabAdCache, String tabId) {
        return tabAdCache.getOrCreateTabState(tabId);
    }

    private static void fillTabFromCache(TabAdCache tabAdCache, String tabId, VideoStatInfo videoStatInfo) {
        tabAdCache.fillFromCache(tabId, videoStatInfo);
    }

    private static boolean isTimedOut(TabAdCache tabAdCache) {
        return tabAdCache.timedOut;
    }

    private static AdInfoCache getAdInfoCache(TabAdCache tabAdCache) {
        return tabAdCache.adInfoCache;
    }

    /**
     * Set by setTimedOut and read only in the top-view callback of requestAd.
     */
    public boolean timedOut;

    /**
     * Feed instance, created when getFeedInstance first loads this holder.
     */
    private static class FeedHolder {
        public static final TabAdCache<IndexChannelImmersiveAdapter> instance =
                new TabAdCache<>("FEED");
    }

    /**
     * Detail instance; the "DETAIL" page type switches it to the detail thresholds and pid.
     */
    private static class DetailHolder {
        public static final TabAdCache<VideoDetailImmersiveAdapter> instance =
                new TabAdCache<>("DETAIL");
    }
}
