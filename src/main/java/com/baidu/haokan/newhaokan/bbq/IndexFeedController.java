/*
 * Drives one index feed channel by sitting between a page callback and a data listener. The
 * constructor binds itself to both. Feed requests are built into a FeedRequestState and handed to
 * the listener, and results come back through onLogicNotify and onDataResult. A vid, ext and
 * ext-content arrive either through openPage or from this channel's bundle in CommonConfig. They
 * are held until the next result arrives and then cleared, so only the following request carries
 * them. The ext content can also switch IndexConfig's interaction mode and register listeners with
 * PlaybackNotifier; onDestroy removes those listeners and the LifeCycleHub registration.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.fc.sdk.Session;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.feed.AdFeedManager;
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

public class IndexFeedController implements BbqIndexContract.IndexView{
    public PageTag pageTag;
    /**
     * Result of the last handleChannel call; true only when the autoplay first-launch path passed
     * canShow and issued an INIT request.
     */
    public boolean loaded;
    public VideoTipController uiHelper;
    public BbqIndexContract.PageCallback view;
    public BbqIndexContract.DataListener presenter;
    public Context mContext;
    public ChannelImmersiveListener lifecycleListener;
    /**
     * Set by restoreState: the tab becomes "index" and the tag becomes the channel key. The tag is
     * the key for the feed list, the related cache, the session time and ad visibility.
     */
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    /**
     * Back-navigation context written by saveBackState, where -1 and null mean none. onDataResult
     * resets all of these after each result, so they reach one request only.
     */
    public int pageIndex = -1;
    public String feedVid = null;
    public String feedExt = null;
    public String feedExtContent = null;
    public RefreshStatus refreshStatus;
    /**
     * Cleared on the first 1000 notification, so the vid-carrying retry in onLogicNotify can fire
     * at most once.
     */
    public boolean firstLoad = true;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Incremented by each retry issued in onLogicNotify; retries on the signature-expired message
     * stop once it reaches 5.
     */
    public int retryCount = 0;
    public String signExpiredMsg= "签名过期";

    /**
     * Binds itself to both collaborators, then creates the listener that startInteractionTimer and
     * registerSwanLifecycle register later.
     */
    public IndexFeedController(BbqIndexContract.PageCallback view, BbqIndexContract.DataListener presenter){
        this.view=view;
        this.view.bindIndexView(this);
        this.presenter=presenter;
        this.presenter.bindIndexView(this);
        lifecycleListener = new ChannelImmersiveListener(this);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null){
            IndexChannelEntity indexChannelEntity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
            if (indexChannelEntity != null) {
                channelEntity.setChannelId(indexChannelEntity.getChannelId());
                channelEntity.setChannelTitle(indexChannelEntity.getChannelTitle());
            }
            mPageTab = "index";
            mPageTag = channelEntity.getChannelKey();
            mPageEntry = "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initUiHelper();
        startInteractionTimer();
    }

    private void initUiHelper() {
        uiHelper = new VideoTipController();
        // With autoplay style on, an auto refresh needs the tip controller to still exist and
        // canShow to allow this channel key. Otherwise the refresh is skipped only while
        // IndexFeedLogic reports a full-screen ad.
        uiHelper.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                if (AutoPlayHelper.isAutoPlayStyleOn()) {
                    if (uiHelper != null && VideoTipController.canShow(channelEntity.getChannelKey())) {
                        refreshFeed(false,"",RefreshStatus.AUTO_REFRESH);
                    }
                } else {
                    if(!IndexFeedLogic.getInstance().isFullScreenAd(mContext)){
                        refreshFeed(false, "", RefreshStatus.AUTO_REFRESH);
                    }

                }
            }
        });
    }

    /**
     * Only interaction type 1 registers lifecycleListener under tag6. IndexConfig.time is
     * multiplied by 1000, so a time of 15 gives 15000, and the boolean tells whether a cumulative
     * position was configured.
     */
    private void startInteractionTimer() {
        if (IndexConfig.type == 1 && lifecycleListener != null) {
            PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6,
                    IndexConfig.time * 1000,
                    lifecycleListener,
                    IndexConfig.lastPosition != 0,true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mContext = activity;
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        registerSwanLifecycle();
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        removeInteractionListener();
        unregisterSwanLifecycle();
        clearStateOnDestroy();
        if (uiHelper != null) {
            uiHelper.destroy();
            uiHelper = null;
        }
    }

    /**
     * interactionListener is removed without a check because parseInteractiveConfig can register
     * it independently of lifecycleListener.
     */
    private void removeInteractionListener() {
        if (lifecycleListener != null) {
            PlaybackNotifier.getInstance().removeListener(lifecycleListener);
        }
        PlaybackNotifier.getInstance().removeListener(interactionListener);
    }

    private void registerSwanLifecycle() {
        if (lifecycleListener != null) {
            LifeCycleHub.getInstance().addListener(lifecycleListener);
        }
    }

    private void unregisterSwanLifecycle() {
        LifeCycleHub.getInstance().removeListener(lifecycleListener);
    }


    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    @Override
    public boolean isRecommend() {
        String channelKey = channelEntity.getChannelKey();
        return "recommend".equals(channelKey) || "recommend_young".equals(channelKey);
    }

    @Override
    public void updateData(Object object, boolean needReport) {
        if(!needReport){
            view.refreshComplete();
        }

    }

    @Override
    public void onLogicNotify(int enumDispatcher, Object object, DataDispatcher.State state, Object reqParams) {
        if(1000 ==enumDispatcher){
            FeedRequestState params = (FeedRequestState)reqParams;
            boolean hasMore = params!= null? params.hasMore:false;
            //带回传vid的首次请求失败或签名过期时重试
            if((params!= null && TextUtils.isEmpty(params.mVid) && firstLoad && !TextUtils.isEmpty(feedVid)) 
            || signExpiredMsg.equals(object) && retryCount<5){
                firstLoad = false;
                retryCount++;
                requestFeed(false,feedVid,feedExt,feedExtContent,null);
                return;
            }
            firstLoad = false;
            // hasMore mirrors the showMore flag of the request. A non-load-more response clears
            // the related cache for this tag and all immersive collections before the page sees
            // it.
            if(!hasMore){
                RelatedCache.getInstance().clearTag(mPageTag);
                ImmersiveCollectionManager.getInstance().clearAll();
            }
            this.view.onLogicNotify(enumDispatcher,object,state,reqParams);

        }else if(1002 == enumDispatcher ){
            this.view.onLogicNotify(enumDispatcher,object,state,reqParams);
        }
    }

    @Override
    public void onDataResult(Object result, DataDispatcher.State state, FeedRequestState request) {
        boolean hasMore = false;
        if (request != null) {
            hasMore = request.hasMore;
        }
        RefreshStatus refreshStatus = RefreshStatus.INVALID;
        if (request != null) {
            refreshStatus = request.refreshStatus;
        }
        
              /* 停止刷新动画广播*/
        getLocalBroadcastManager().sendBroadcast(new Intent("feed_refresh_anim_stop"));

        // For recommend channels a non-load-more result ends the interface_t span and starts
        // feed_show_t.
        if (!hasMore && isRecommend()) {
            StartTimeTracker.recordEnd("interface_t");
            StartTimeTracker.recordStart("feed_show_t");
        }
        try {
            switch (state) {
                case SUCCESS:
                    if(!hasMore){
                        RelatedCache.getInstance().clearTag(mPageTag);
                        ImmersiveCollectionManager.getInstance().clearAll();
                    }
                    TimedSession tFeed = (TimedSession) result;
                    IndexFeedLogic.getInstance().applyFeedResult(request, tFeed, null);
                    Session.getInstance().storeTime(mPageTag);
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedVid = null;
        feedExt = null;
        feedExtContent = null;
        pageIndex = -1;
        pageTag = null;
    }

    @Override
    public void playVideo(VideoEntity videoEntity) {
        presenter.onVideoSelected(videoEntity,getChannelId());
    }
    
    @Override
    public void showRefresh(Context context, boolean hasMore, RefreshStatus status, boolean needVideoTip) {
        if (needVideoTip) {
            requestFeed(hasMore, feedVid, feedExt, feedExtContent, status);
        } else {
            requestFeed(hasMore,null,null,null,status);
        }
    }

    /**
     * Empties the channel's saved bundle in CommonConfig before building the state. requestTime is
     * taken from the timestamp of the first item in BbqFeedListManager when there is one, and is
     * otherwise left unset.
     */
    private void requestFeed(boolean showMore, String vid, String backExt, String backExtContent, RefreshStatus status) {
        CommonConfig.getInstance().putBundle(getChannelId(),null);
        // isFirstRequestToday returns false only on the first call of a new day, after clearing
        // all counts. So the channel's pull-up and pull-down counts are zeroed only then.
        if(!isFirstRequestToday()){
            resetRequestTimes(channelEntity.getChannelId());
        }
        FeedRequestState state = new FeedRequestState();
        state.hasMore = showMore;
        state.channelEntity = channelEntity;
        state.mExt = backExt;
        state.sourceName = backExtContent;
        state.sourceCode = pageIndex;
        state.mTab = mPageTab;
        state.mTag = mPageTag;
        state.mVid = vid;
        state.refreshStatus = status;
        FeedEntity entity  = BbqFeedListManager.getInstance().getItem(0,getChannelId());
        if(entity!= null){
            state.requestTime = entity.timestamp;
        }

        this.presenter.onDataChanged(state,showMore);
    }


    /**
     * Compares today's yyyy-MM-dd string, in the default time zone, with the stored one and
     * returns true on a match. Otherwise it stores today, clears every request count and returns
     * false, so a second call that day returns true.
     */
    public static boolean isFirstRequestToday() {
        Date date = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = time.format(date);
        if (nowDate.equals(Preference.getDLastRequsetTime())) {
            return true;
        }
        Preference.setLastRequsetTime(nowDate);
        Preference.clearAllRequestTimes();
        return false;
    }

    private void resetRequestTimes(String channelId) {
        Preference.setPullUpRequestTimes(channelId,0);
        Preference.setPullDonwRequestTimes(channelId,0);
    }


    @Override
    public void openPage(String vid, int index, String backExt, String backExtContent, PageTag pageTag) {
        saveBackState(vid, index, backExt, backExtContent, pageTag);
        view.onPageShown();
    }

    private void saveBackState(String vid, int index, String backExt, String backExtContent, PageTag pageTag) {
        pageIndex = index;
        feedVid = vid;
        feedExt = backExt;
        feedExtContent = backExtContent;
        this.pageTag = pageTag;
        parseInteractiveConfig();
    }

    /**
     * Reads an optional interactive object whose type, time and cumulative values go into
     * IndexConfig's static fields. Type 1 registers interactionListener, and a notice log records
     * hide or normal. An optional novice object sets IndexConfig.retryCount. Malformed JSON is
     * printed and ignored, but fields assigned before the failure keep their new values.
     */
    private void parseInteractiveConfig() {
        if (!TextUtils.isEmpty(feedExtContent)) {
            try {
                JSONObject extJson = new JSONObject(feedExtContent);
                if (extJson.has("interactive")) {
                    IndexConfig.type = extJson.getJSONObject("interactive").optInt("type");
                    IndexConfig.time = extJson.getJSONObject("interactive").optInt("time");
                    IndexConfig.lastPosition = extJson.getJSONObject("interactive").optInt("cumulative");
                    if (IndexConfig.type == 1) {
                        PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6,
                                IndexConfig.time * 1000,
                                interactionListener,
                                IndexConfig.lastPosition != 0,true);
                    }
                    List list = new ArrayList<>();
                    list.add(new AbstractMap.SimpleEntry("type", IndexConfig.type == 1 ? "hide" : "normal"));
                    KPILog.sendNoticeLog("author_interaction_area", list);
                }
                if (extJson.has("novice")) {
                    IndexConfig.retryCount = extJson.getJSONObject("novice").optInt("novice_guide");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On notification it drops interaction type 1 back to 0 and logs the recovery.
     * startInteractionTimer then registers nothing until ext content sets type 1 again.
     */
    public PlaybackNotifier.PlaybackListener interactionListener = new PlaybackNotifier.PlaybackListener() {
        @Override
        public void onNotify(VideoEntity entity) {
            if (IndexConfig.type == 1) {
                IndexConfig.type = 0;
                KPILog.sendNoticeLog("recovery_author_interaction_area", null);
            }
        }
    };

    /**
     * Runs only when no vid is held. It fills the back-navigation fields from this channel's
     * bundle in CommonConfig, with a missing index defaulting to -1.
     */
    private void restoreBackState() {
        if (TextUtils.isEmpty(feedVid)) {
            Bundle outInfo = CommonConfig.getInstance().getBundle(getChannelId());
            if (outInfo != null) {
                saveBackState(outInfo.getString("action_back_index_feed_tab_vid"),
                        outInfo.getInt("action_back_index_feed_tab_index", -1),
                        outInfo.getString("action_back_index_feed_tab_ext_json"),
                        outInfo.getString("action_back_index_feed_tab_ext_content_json"),
                        (PageTag) outInfo.getSerializable("action_back_index_feed_tab_page_tag"));
            }
        }
    }


    @Override
    public boolean handleChannel(Activity activity, int position, IndexChannelEntity channelEntity) {
        if (AutoPlayHelper.isAutoPlayStyleOn() &&
                NetworkMonitor.getInstance().isNetworkConnected() &&
                HomeLaunchHelper.isFirstLaunch()) {
            uiHelper = new VideoTipController();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_POS", position);
            bundle.putSerializable("CHANNEL_TAG", channelEntity);

            view.restoreState(bundle);
            restoreState(bundle);

            loaded = uiHelper != null && VideoTipController.canShow(this.channelEntity == null ? "" : mPageTag);
            if (loaded) {
                mContext = activity;
                setRefreshStatus(RefreshStatus.INIT);
            }
        } else {
            loaded = false;
        }
        return loaded;
    }

    @Override
    public void setRefreshStatus(RefreshStatus refreshStatus) {
        this.refreshStatus = refreshStatus;
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
        restoreBackState();
        requestFeed(false, feedVid, feedExt, feedExtContent, refreshStatus);

        Preference.setIsFirstOpenApp(false);
        if (LoginGuideManager.getInstance().shouldShowForChannel(channelEntity)) {
            EventBus.getDefault().post(new TabParamBuilder().setType(15080));
        }
        AdFeedManager.getInstance().setTabVisible(mPageTag, false);
        AdFeedManager.getInstance().showAdAt(getChannelId(), getItems(), -1, true);
    }

    /**
     * Created lazily from mContext when onActivityCreated has not already set it.
     */
    private LocalBroadcastManager getLocalBroadcastManager() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        return localBroadcastManager;
    }

    @Override
    public void clearList() {
        if(presenter != null){
            presenter.onRefreshStarted();
        }
    }

    @Override
    public ArrayList<FeedEntity> getItems() {
        boolean isRecommend = isRecommend();
        if (isRecommend) {
            CommonConfig.getInstance().setInited(true);
        }
        ArrayList<FeedEntity> entities = IndexFeedLogic.getInstance().getFeedList(mPageTag);
        if (isRecommend && (entities == null || entities.isEmpty())) {
            CommonConfig.getInstance().setInited(false);
        }
        return entities;
    }

    @Override
    public void autoRefresh() {
        if (uiHelper != null) {
            uiHelper.postCheck(channelEntity == null ? "" : mPageTag);
        }
    }

    @Override
    public RefreshStatus getRefreshStatus() {
        return refreshStatus;
    }

    @Override
    public void notifyDataChanged() {
        refreshStatus = RefreshStatus.INVALID;
    }

    private void refreshFeed(boolean showMore, String vid, RefreshStatus status) {

    }


    private void clearStateOnDestroy() {
    }

}
