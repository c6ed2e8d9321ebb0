/*
 * Drives one channel page of the video feed, sitting between a page callback (view) and a data
 * listener (model) and binding itself to both when constructed. Refreshes start from
 * handleChannel, setRefreshStatus or showRefresh, which all build a FeedRequestState in
 * requestFeed and hand it to the model. Results come back through onDataResult and onLogicNotify,
 * which store the feed and forward notifications to the view. The back-navigation fields (video
 * id, ext, ext content, channel index, page tag) are filled by openPage or from the channel's
 * CommonConfig bundle, feed the next request, and are cleared after every result.
 * onActivityCreated must run before anything needs the context or lifecycle observer, and
 * onDestroy releases listeners and the tip controller.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.fc.sdk.Session;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.bbq.ChannelImmersiveListener;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.rm.utils.PreferenceUtils2;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IndexFeedPresenter implements BbqIndexContract.IndexView {

    /**
     * Receives forwarded notifications and refresh completion; bound back to this presenter in the
     * constructor.
     */
    public BbqIndexContract.PageCallback view;
    /**
     * Performs the actual feed requests and video selection; also bound back to this presenter in
     * the constructor.
     */
    public BbqIndexContract.DataListener model;
    public String mPageTab = "";
    /**
     * Set to the channel key in restoreState and used as the cache key for RelatedCache, Session
     * timing and the feed list.
     */
    public String mPageTag = "";
    public String mPageEntry = "";
    /**
     * The back* fields are written by saveBackParams and reset to null or -1 at the end of every
     * onDataResult.
     */
    public PageTag backPageTag;
    public int backChannelIndex = -1;
    public String backVid = null;
    public String backExt = null;
    public String backExtContent = null;
    public LocalBroadcastManager broadcastManager;
    public Context mContext;
    /** 主动刷新的来源 */
    public RefreshStatus refreshStatus;
    /**
     * Lets onLogicNotify re-request with the saved back video only on the first notification this
     * presenter gets.
     */
    public boolean isFirstNotify = true;

    /**
     * channelEntity is created here so getChannelId and isRecommend can read it before any
     * restoreState call.
     */
    public IndexFeedPresenter(BbqIndexContract.PageCallback view, BbqIndexContract.DataListener model) {
        this.view = view;
        this.view.bindIndexView(this);
        this.model = model;
        this.model.bindIndexView(this);

        channelEntity = new IndexChannelEntity();
        lifecycleObserver = new ChannelImmersiveListener(IndexFeedPresenter.this);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // Same key that handleChannel stores; the cast fails if something else was put there.
            IndexChannelEntity cacheEntity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
            if (cacheEntity != null) {
                channelEntity.setChannelId(cacheEntity.getChannelId());
                channelEntity.setChannelTitle(cacheEntity.getChannelTitle());
            }
            // Tab and tag are only reassigned when a bundle is given; the tag follows the channel
            // key even when no cached entity was found.
            mPageTab = "index";
            mPageTag = channelEntity.getChannelKey();
            mPageEntry = "";
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        initRefreshView();
        // Only arms the playback listener if IndexConfig.type was already 1 from an earlier config
        // parse.
        startInteractiveTimer();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mContext = activity;
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        registerLifecycleObserver();
        // Falls back to "normal" when the preference has no stored style.
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    @Override
    public void onDestroy() {
        // The model is torn down first, then playback and lifecycle listeners are removed so they
        // stop calling into this presenter.
        model.onDestroy();

        removeInteractiveListener();
        unregisterLifecycleObserver();
        cleanupPending();
        if (pullRefreshView != null) {
            pullRefreshView.destroy();
            // Nulling the controller makes autoRefresh a no-op after destruction.
            pullRefreshView = null;
        }
    }

    @Override
    public void onDataResult(Object feedObj, DataDispatcher.State state, FeedRequestState requestState) {
        // hasMore doubles as the load-more flag; a null requestState is treated as a fresh
        // refresh.
        boolean isLoadMore = false;
        if (requestState != null) {
            isLoadMore = requestState.hasMore;
        }
        RefreshStatus status = RefreshStatus.INVALID;
        if (requestState != null) {
            status = requestState.refreshStatus;
        }

        // Sent for every result, success or failure, so the refresh animation always stops.
        getBroadcastManager().sendBroadcast(new Intent("feed_refresh_anim_stop"));
        // Interface and first-show timings are only tracked for fresh loads of a recommend
        // channel.
        if (!isLoadMore && isRecommend()) {
            StartTimeTracker.recordEnd("interface_t");
            StartTimeTracker.recordStart("feed_show_t");
        }
        try {
            switch (state) {
                case SUCCESS:
                    // Cached related items and immersive collections are dropped only on a fresh
                    // refresh; load-more keeps them.
                    if (!isLoadMore) {
                        RelatedCache.getInstance().clearTag(mPageTag);
                        ImmersiveCollectionManager.getInstance().clearAll();
                    }
                    // A non-TimedSession payload throws here and is swallowed by the catch below,
                    // so nothing is stored.
                    TimedSession timedSession = (TimedSession) feedObj;
                    IndexFeedLogic.getInstance().applyFeedResult(requestState, timedSession, null);
                    Session.getInstance().storeTime(mPageTag);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the back parameters keeps them from leaking into later refreshes of this page.
        backVid = null;
        backExt = null;
        backExtContent = null;
        backChannelIndex = -1;
        backPageTag = null;
    }

    @Override
    public void onLogicNotify(int what, Object body, DataDispatcher.State state, Object token) {
        if (what == 1004) {
            // For this code the token is read as the FeedRequestState of the request that produced
            // it.
            FeedRequestState requestState = (FeedRequestState) token;
            // Example: openPage saved backVid "v1" and the first notification comes from a request
            // with an empty mVid; the feed is re-requested once with "v1" and its ext data, and
            // this notification is not forwarded. Every later notification goes to the view.
            if (isFirstNotify && !TextUtils.isEmpty(backVid) && requestState != null && TextUtils.isEmpty(requestState.mVid)) {
                isFirstNotify = false;
                requestFeed(false, backVid, backExt, backExtContent, null);
                return;
            }
            isFirstNotify = false;
            view.onLogicNotify(what, body, state, token);
        } else if (what == 1002) {
            view.onLogicNotify(what, body, state, token);
        }
    }

    @Override
    public void playVideo(VideoEntity entity) {
        // Selection is keyed by this page's channel id.
        model.onVideoSelected(entity, getChannelId());
    }

    @Override
    public void showRefresh(Context context, boolean bt, RefreshStatus status, boolean restore) {
        // restore chooses between the saved back parameters and a plain request with none.
        if (restore) {
            requestFeed(bt, backVid, backExt, backExtContent, status);
        } else {
            requestFeed(bt, null, null, null, status);
        }
    }

    private void requestFeed(boolean isLoadmore, String vid, String ext, String sourceName, RefreshStatus refreshStatus) {
        // Clearing the channel bundle means restoreBackParams will not reread the same back data
        // on a later refresh.
        CommonConfig.getInstance().putBundle(getChannelId(), null);

        // isFirstOpenToday has side effects; on the first call of a day it returns false, so this
        // channel's pull counters are zeroed too.
        if (!isFirstOpenToday()) {
            resetPullRequestTimes(channelEntity.getChannelId());
        }
        FeedRequestState params = new FeedRequestState();
        // The load-more flag travels as hasMore, which onDataResult reads back as its isLoadMore.
        params.hasMore = isLoadmore;
        params.channelEntity = channelEntity;
        params.mExt = ext;
        params.sourceName = sourceName;
        params.sourceCode = backChannelIndex;
        params.mTab = mPageTab;
        params.mTag = mPageTag;
        params.mVid = vid;
        params.refreshStatus = refreshStatus;
        params.isRefreshing = true;
        // The first cached item's timestamp becomes requestTime; with an empty list requestTime
        // keeps its default.
        FeedEntity entity = BbqFeedListManager.getInstance().getItem(0, getChannelId());
        if (entity != null) {
            params.requestTime = entity.timestamp;
        }
        model.onDataChanged(params, isLoadmore);
    }

    /**
     * Returns true when today's date was already stored. Example: stored "2000-01-01", today
     * differs, so today's date is saved, all request counters are cleared and false is returned; a
     * second call the same day returns true.
     */
    public static boolean isFirstOpenToday() {
        Date nowDate = new Date();
        // SimpleDateFormat uses the device's default time zone, so the day boundary follows local
        // time.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
        if (date.equals(Preference.getDLastRequsetTime())) {
            return true;
        } else {
            Preference.setLastRequsetTime(date);
            Preference.clearAllRequestTimes();
            return false;
        }
    }

    private void resetPullRequestTimes(String channelId) {
        Preference.setPullUpRequestTimes(channelId, 0);
        Preference.setPullDonwRequestTimes(channelId, 0);
    }

    @Override
    public void openPage(String vid, int channelIndex, String ext, String sourceName, PageTag pageTag) {
        // The view is told the page is shown only after the back parameters and interactive config
        // are in place.
        saveBackParams(vid, channelIndex, ext, sourceName, pageTag);
        view.onPageShown();
    }

    private void saveBackParams(String vid, int channelIndex, String ext, String sourceName, PageTag pageTag) {
        backChannelIndex = channelIndex;
        backVid = vid;
        backExt = ext;
        backExtContent = sourceName;
        backPageTag = pageTag;
        parseInteractiveConfig();
    }

    /**
     * Reads backExtContent as JSON. Example: {"interactive":{"type":1,"time":5,"cumulative":0}}
     * sets type 1 and time 5, so the callback is registered for 5000 ms with the cumulative flag
     * false. Missing keys read as 0, and a parse failure is swallowed, possibly after some
     * IndexConfig fields were already set.
     */
    private void parseInteractiveConfig() {
        try {
            if (!TextUtils.isEmpty(backExtContent)) {
                JSONObject jsonObject = new JSONObject(backExtContent);
                if (jsonObject.has("interactive")) {
                    IndexConfig.type = jsonObject.getJSONObject("interactive").optInt("type");
                    IndexConfig.time = jsonObject.getJSONObject("interactive").optInt("time");
                    IndexConfig.lastPosition = jsonObject.getJSONObject("interactive").optInt("cumulative");
                    if (IndexConfig.type == 1) {
                        // Any earlier registration of the same callback is removed before adding
                        // it again.
                        PlaybackNotifier.getInstance().removeListener(authorInteractionCallback);
                        PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000, authorInteractionCallback, IndexConfig.lastPosition != 0, true);
                    }
                    List params = new ArrayList<>();
                    // Logs "hide" when type is 1 and "normal" for any other type.
                    params.add(new AbstractMap.SimpleEntry("type", IndexConfig.type == 1 ? "hide" : "normal"));
                    KPILog.sendNoticeLog("author_interaction_area", params);
                }
                if (jsonObject.has("novice")) {
                    // novice_guide goes into IndexConfig.retryCount, 0 when absent.
                    IndexConfig.retryCount = jsonObject.getJSONObject("novice").optInt("novice_guide");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On its first notification while type is 1, sets type back to 0 and logs the recovery; later
     * notifications do nothing until type is set to 1 again.
     */
    public PlaybackNotifier.PlaybackListener authorInteractionCallback = new PlaybackNotifier.PlaybackListener() {

        @Override
        public void onNotify(VideoEntity entity) {
            if (IndexConfig.type == 1) {
                IndexConfig.type = 0;
                KPILog.sendNoticeLog("recovery_author_interaction_area", null);
            }
        }
    };

    private void restoreBackParams() {
        // Saved bundle values are only used when no back video is held already.
        if (TextUtils.isEmpty(backVid)) {
            Bundle bundle = CommonConfig.getInstance().getBundle(getChannelId());
            if (bundle != null) {
                // A missing index defaults to -1, the same value used for no channel index.
                saveBackParams(bundle.getString("action_back_index_feed_tab_vid"),
                        bundle.getInt("action_back_index_feed_tab_index", -1),
                        bundle.getString("action_back_index_feed_tab_ext_json"),
                        bundle.getString("action_back_index_feed_tab_ext_content_json"),
                        (PageTag) bundle.getSerializable("action_back_index_feed_tab_page_tag"));
            }
        }
    }

    /**
     ****************************************** pull refresh ****************************************
     */
    public boolean isShown = false;
    /**
     * Registered with LifeCycleHub in onActivityCreated and with PlaybackNotifier when the
     * interactive timer starts.
     */
    public ChannelImmersiveListener lifecycleObserver;
    public IndexChannelEntity channelEntity;
    public VideoTipController pullRefreshView;

    @Override
    public boolean handleChannel(Activity activity, int position, IndexChannelEntity channelEntity) {
        if (AutoPlayHelper.isAutoPlayStyleOn() && NetworkMonitor.getInstance().isNetworkConnected() && HomeLaunchHelper.isFirstLaunch()) {
            if (pullRefreshView == null) {
                initRefreshView();
            }

            // The same bundle goes to the view and to this presenter, so both pick up the channel
            // from CHANNEL_TAG.
            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_POS", position);
            bundle.putSerializable("CHANNEL_TAG", channelEntity);
            view.restoreState(bundle);
            restoreState(bundle);

            // canShow decides per channel tag; when it refuses, no initial refresh is issued.
            if (pullRefreshView != null && VideoTipController.canShow(this.channelEntity == null ? "" : mPageTag)) {
                isShown = true;
                mContext = activity;
                // Starts the first request with INIT status and returns true.
                setRefreshStatus(RefreshStatus.INIT);
            } else {
                isShown = false;
            }
        } else {
            isShown = false;
        }

        return isShown;
    }

    @Override
    public void setRefreshStatus(RefreshStatus status) {
        refreshStatus = status;
        // Broadcast before the request so listeners see the refresh start first.
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
        // Restoring first lets bundle-supplied back data go into the request; requestFeed then
        // clears that bundle.
        restoreBackParams();
        requestFeed(false, backVid, backExt, backExtContent, status);
        Preference.setIsFirstOpenApp(false);
        if (LoginGuideManager.getInstance().shouldShowForChannel(channelEntity)) {
            // Posted only when the login guide manager accepts this channel.
            EventBus.getDefault().post(new TabParamBuilder().setType(15080));
        }
    }

    @Override
    public void clearList() {
        if (model != null) {
            model.onRefreshStarted();
        }
    }

    @Override
    public ArrayList<FeedEntity> getItems() {
        boolean isRecommend = isRecommend();
        if (isRecommend) {
            CommonConfig.getInstance().setInited(true);
        }
        ArrayList<FeedEntity> list = IndexFeedLogic.getInstance().getFeedList(mPageTag);
        if (isRecommend && (list == null || list.isEmpty())) {
            CommonConfig.getInstance().setInited(false);
        }
        return list;
    }

    @Override
    public void autoRefresh() {
        if (pullRefreshView != null) {
            // An empty tag is passed when there is no channel entity.
            pullRefreshView.postCheck(channelEntity == null ? "" : mPageTag);
        }
    }

    @Override
    public RefreshStatus getRefreshStatus() {
        return refreshStatus;
    }

    @Override
    public void notifyDataChanged() {
        // Resets the refresh source once data has changed, so getRefreshStatus reports INVALID
        // until the next setRefreshStatus.
        refreshStatus = RefreshStatus.INVALID;
    }

    @Override
    public boolean isRecommend() {
        // Both recommend keys count; other keys, including null, return false.
        String tag = channelEntity.getChannelKey();
        return "recommend".equals(tag) || "recommend_young".equals(tag);
    }

    @Override
    public void updateData(Object data, boolean updateByNotification) {
        // Completion is signalled only for updates not caused by a notification.
        if (!updateByNotification) {
            view.refreshComplete();
        }
    }

    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    private void cleanupPending() {
    }

    private void initRefreshView() {
        pullRefreshView = new VideoTipController();
        // onTrigger asks for an AUTO_REFRESH either when auto-play style is on and the channel tip
        // may show, or otherwise when no full-screen ad is showing.
        pullRefreshView.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                if (AutoPlayHelper.isAutoPlayStyleOn() && pullRefreshView != null && VideoTipController.canShow(channelEntity.getChannelKey())) {
                    refresh(false, "", RefreshStatus.AUTO_REFRESH);
                } else if (!IndexFeedLogic.getInstance().isFullScreenAd(mContext)) {
                    refresh(false, "", RefreshStatus.AUTO_REFRESH);
                }
            }
        });
    }

    private void refresh(boolean shouldRefresh, String vid, RefreshStatus status) {
    }

    private LocalBroadcastManager getBroadcastManager() {
        // Created on first use, so mContext must already be set by onActivityCreated.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        return broadcastManager;
    }

    private void registerLifecycleObserver() {
        if (lifecycleObserver != null) {
            LifeCycleHub.getInstance().addListener(lifecycleObserver);
        }
    }

    private void unregisterLifecycleObserver() {
        // Called even if the observer was never registered.
        LifeCycleHub.getInstance().removeListener(lifecycleObserver);
    }

    /**
     ****************************************** interactive ****************************************
     */
    private void startInteractiveTimer() {
        // Uses the same IndexConfig delay and cumulative flag as the author interaction callback,
        // but notifies the lifecycle observer.
        if (IndexConfig.type == 1 && lifecycleObserver != null) {
            PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000, lifecycleObserver, IndexConfig.lastPosition != 0, true);
        }
    }

    private void removeInteractiveListener() {
        // Both possible playback listeners are removed, whichever were actually added.
        PlaybackNotifier.getInstance().removeListener(authorInteractionCallback);
        if (lifecycleObserver != null) {
            PlaybackNotifier.getInstance().removeListener(lifecycleObserver);
        }
    }
}
