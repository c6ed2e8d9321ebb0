/*
 * Runs the immersive video detail screen. The static start methods store a feed list in
 * DetailDataCache under a key and launch the activity. onQueryArguments reads that key and the
 * paging extras back, and onApplyData passes them in a Bundle to a VideoDetailImmersiveAct added
 * to the root GroupAct. One HkVideoView, made lazily by createHkVideoView, is shared by the
 * lifecycle callbacks, which pause or resume it according to picture-in-picture and multi-window
 * mode. EventBus events, registered in onApplyData and unregistered in onDestroy, drive the guide
 * overlays, casting, volume logs and fullscreen controller updates.
 */
package com.baidu.haokan.newhaokan.bbq.detail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.crius.R;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.ad.AdSdkBootstrap;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveAct;
import com.baidu.haokan.app.feature.video.detail.VideoDetailMainAct;
import com.baidu.haokan.app.feature.video.detail.uiutils.DetailDataCache;
import com.baidu.haokan.app.hkvideoplayer.HKLog;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PictureInPictureReceiver;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.PipActionFactory;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveBackGuideView;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveGuideView;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.minivideo.app.authority.CollectionUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.PermissionUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * mvideodetailactivity, mvBackScrollCount, currentFeedVideoId and mFromPosition are static, so
 * they outlive any one instance and are overwritten by later launches or creates.
 */
public class BbqVideoDetailImmersiveActivity extends BaseActFragmentActivity {
    public static final String FRAGMENT_TAG_MAIN = "main";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_CTIME = "ctime";
    public static final String PARAM_PAGE_NUM = "page_num";
    /**
     * Names the DetailDataCache key under which the launcher stored the feed list;
     * onQueryArguments finishes the activity when no list, or an empty list, is stored under it.
     */
    public static final String PARAM_DATA_KEY = "data_key";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_HAS_MORE = "has_more";
    public static final String FROM_FOLLOW_TAB = "from_follow_tab";
    public static final String FROM_FOLLOW_JINGXUAN = "from_follow_jingxuan";
    public static final String FROM_FEED_SMALL_VIDEO_COLLECTION = "from_feed_small_video_collection";
    /**
     * When this extra is false, finish() calls overridePendingTransition(0, 0) so the activity
     * closes with no transition.
     */
    public static final String NEED_EXIT_ANIM = "need_exit_anim";

    public static final String FROM_UGC = "from_ugc";
    /**
     * Set in onCreate only when the device model check passes; onDestroy clears it only while its
     * hashCode still matches the destroyed instance.
     */
    public static BbqVideoDetailImmersiveActivity mvideodetailactivity;

    /**
     * mCtime keeps "0" when the intent has no ctime extra, as with the single-entity start method.
     */
    public String mFrom, mAppId, mCtime = "0", mDataKey;

    public ImageView mIvBack;

    /**
     * Page and position handed to the immersive act; they stay 1 and 0 when the intent lacks those
     * extras.
     */
    public int mPageMum = 1, mPosition = 0;
    public boolean mHasMore = true;
    /**
     * Set by event 15094 while video plays, so the next onUserLeaveHint skips picture-in-picture;
     * onResume and each onUserLeaveHint clear it.
     */
    public boolean isJumpOut;
    public boolean isResume;
    /**
     * Receives every touch in dispatchTouchEvent before normal dispatch.
     */
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();
    public boolean isNeedExitAnim = true;
    /**
     * True from onStop until the next onStart; if picture-in-picture ends while it is true, the
     * activity finishes instead of returning to the page.
     */
    public boolean isStop;
    /**
     * Media-control receiver that exists only during picture-in-picture; it is unregistered and
     * nulled when that mode ends or in onStop.
     */
    public BroadcastReceiver mReceiver;
    /**
     * Set on leaving picture-in-picture; with isFromSmallWindow it makes finish() move mTaskId's
     * task forward and then clear both flags.
     */
    public boolean isFromPip;
    public boolean isFromSmallWindow;
    /**
     * Task moved forward on finish: taken from SmallWindowManager for small-window launches,
     * otherwise this activity's own task; 0 or less skips the move.
     */
    public int mTaskId;
    public VideoDetailImmersiveAct mDetailImmersiveAct;
    public HkVideoView mVideoView;
    public ViewGroup mRootView;

    public ImmersiveGuideView immersiveGuideView;
    public ImmersiveBackGuideView immersiveBackGuideView;

    /**
     * Reset to 0 on every onCreate.
     */
    public static int mvBackScrollCount = 0;

    public static String currentFeedVideoId;
    /**
     * -1 means no origin position; the single-entity launch sets it from the entity, and the index
     * callback copies it onto the first cached entity.
     */
    public static int mFromPosition = -1;

    /**
     * Uses the current millisecond time, as a string, as the cache key and stores a one-element
     * list under it. A null feedEntity still yields a list of size one, so onQueryArguments does
     * not finish, and mFromPosition stays -1.
     */
    public static void startVideoDetailActivity(Context context, String from, String appId, FeedEntity feedEntity) {
        if (context == null) {
            return;
        }
        String key = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, BbqVideoDetailImmersiveActivity.class);
        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_DATA_KEY, key);
        // Reset first so a position left by an earlier launch is not reused when feedEntity is
        // null.
        mFromPosition = -1;
        if (feedEntity != null) {
            mFromPosition = feedEntity.mItemPosition;
        }
        PictureInPictureUtils.clear();
        List<FeedEntity> list = new ArrayList<>();
        list.add(feedEntity);
        DetailDataCache.getInstance().putList(key, list);
        context.startActivity(intent);
    }

    /**
     * Opens the page over a list the caller already pages through; the caller picks the key, and
     * ctime, page number, position and has-more travel as extras. mFromPosition is reset to -1, so
     * the index callback leaves entity positions alone.
     */
    public static void startVideoDetailActivity(Context context, String from, String appId, String ctime, int pageNum, String key, int position, boolean hasMore, List<FeedEntity> data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BbqVideoDetailImmersiveActivity.class);
        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_CTIME, ctime);
        intent.putExtra(PARAM_PAGE_NUM, pageNum);
        intent.putExtra(PARAM_DATA_KEY, key);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_HAS_MORE, hasMore);
        mFromPosition = -1;
        PictureInPictureUtils.clear();
        // The list is cached before startActivity so it is present when onQueryArguments looks it
        // up.
        DetailDataCache.getInstance().putList(key, data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        isFromSmallWindow = getIntent().getBooleanExtra("from_small_window", false);
        isNeedExitAnim = getIntent().getBooleanExtra(NEED_EXIT_ANIM, true);
        SharedInstanceHolder.getInstance().clear();
        AdSdkBootstrap.init(this.getApplicationContext());
        AdSdkBootstrap.startAdSdk(this.getApplicationContext());
        if (DeviceModelChecks.isHuaweiHonorSubset()) {
            mvideodetailactivity = this;
        }
        // A small-window launch takes its task id from SmallWindowManager rather than from this
        // activity's own task.
        if (isFromSmallWindow) {
            mTaskId = SmallWindowManager.getInstance().findTaskId(this);
        } else {
            mTaskId = getTaskId();
        }
        super.onCreate(savedInstanceState);

        // The guide window is dailyShowLimit days in milliseconds: with a limit of 3 it is 3 ×
        // 86,400,000 = 259,200,000 ms, so a last show four days ago sets dailyShowLimitExceeded. A
        // limit of 0 or less always clears it.
        long currentTimeStamp = System.currentTimeMillis();
        long lastMvGuideShowTimeStamp = ImmersiveGuideSettings.getMvGuideviewLastDayCount();
        mvBackScrollCount = 0;
        // whether more than the configured number of days has passed since that time
        if ((IndexImmersiveMode.dailyShowLimit > 0) && ( currentTimeStamp - lastMvGuideShowTimeStamp) > IndexImmersiveMode.dailyShowLimit * 24 * 60 * 60 * 1000 ) {
            IndexImmersiveMode.dailyShowLimitExceeded = true;
        } else {
            IndexImmersiveMode.dailyShowLimitExceeded = false;
        }

    }

    @Override
    public void setContentView(View layoutResID) {
        // Each content view set here also requests portrait orientation.
        super.setContentView(layoutResID);
        ScreenOrientationUtils.requestPortrait(this);
    }

    @Override
    public void onInitStatusBar() {
        // The status bar is transparent unless fourPlusWhiteActive is on and the page was not
        // opened from the small-video collection; then it is white. onBindListener applies the
        // same test to choose a dark back icon.
        int bgColor = getResources().getColor(R.color.transparent);
        if (IndexImmersiveMode.fourPlusWhiteActive && !FROM_FEED_SMALL_VIDEO_COLLECTION.equals(mFrom) ) {
            bgColor = getResources().getColor(com.baidu.ufosdk.R.color.white);
        }
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, bgColor, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            // Resumes when not in picture-in-picture or when in multi-window mode; onResume covers
            // the remaining case, picture-in-picture outside multi-window, so the two never both
            // resume.
            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                hkVideoView.resumeVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        isJumpOut = false;
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            // Resumes only in picture-in-picture outside multi-window, the case onStart leaves
            // out.
            if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
                hkVideoView.resumeVideo();
            }
        }
        FloatingManager.getInstance().attachToActivity(this);
    }

    @Override
    public Act getMainAct() {
        // Returns a new VideoDetailMainAct on each call.
        return new VideoDetailMainAct();
    }

    @Override
    public void onPause() {

        super.onPause();
        isResume = false;
        // Pauses only in picture-in-picture outside multi-window, mirroring the resume in
        // onResume.
        if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
            pauseVideoView();
        }
        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Pauses when not in picture-in-picture and this view is the current player, or when in
        // multi-window mode; a picture-in-picture window keeps playing after onStop.
        if ((!PictureInPictureUtils.isInPipMode(this) && PictureInPictureUtils.isCurrentPlayer(getHkVideoView())) || isInMultiWindowMode()) {
            pauseVideoView();
        }
        PictureInPictureUtils.backFromPip = false;

    }

    /**
     * Each extra overwrites its field only when present, so the field defaults stay otherwise. The
     * cache check runs after mDataKey is read; when it calls finish() the method still returns
     * normally.
     */
    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        if (intent.hasExtra(PARAM_FROM)) {
            mFrom = intent.getStringExtra(PARAM_FROM);
        }
        if (intent.hasExtra(PARAM_APP_ID)) {
            mAppId = intent.getStringExtra(PARAM_APP_ID);
        }
        if (intent.hasExtra(PARAM_CTIME)) {
            mCtime = intent.getStringExtra(PARAM_CTIME);
        }
        if (intent.hasExtra(PARAM_PAGE_NUM)) {
            mPageMum = intent.getIntExtra(PARAM_PAGE_NUM, 1);
        }
        if (intent.hasExtra(PARAM_DATA_KEY)) {
            mDataKey = intent.getStringExtra(PARAM_DATA_KEY);
        }
        if (intent.hasExtra(PARAM_POSITION)) {
            mPosition = intent.getIntExtra(PARAM_POSITION, 1);
        }
        if (intent.hasExtra(PARAM_HAS_MORE)) {
            mHasMore = intent.getBooleanExtra(PARAM_HAS_MORE, true);
        }
        ArrayList<FeedEntity> list = DetailDataCache.getInstance().getList(mDataKey);
        if (list == null || list.size() == 0) {
            finish();
        }

    }

    /**
     * 暂停视频播放
     */
    public void pauseVideoView() {
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            hkVideoView.pauseVideo();
        }
    }

    /**
     * Registers with EventBus only if not yet registered, so repeated calls do not register twice.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An earlier act is removed by reference and again by its FRAGMENT_TAG_MAIN tag before a
        // new one is built, so a repeat call replaces the act rather than adding another.
        if (mDetailImmersiveAct != null) {
            ((GroupAct) getmActManager().getRootAct()).removeAct(mDetailImmersiveAct);
        }
        GroupAct act = (GroupAct) getmActManager().getRootAct();
        if (mDetailImmersiveAct != null) {
            Act a = act.findAct(FRAGMENT_TAG_MAIN);
            if (a != null) {
                act.removeAct(a);
            }
            mDetailImmersiveAct = null;
        }
        // Swipe is enabled only when the page was opened from the small-video collection.
        if (act instanceof VideoDetailMainAct) {
            ((VideoDetailMainAct) act).setSwipeEnable(TextUtils.equals(mFrom, FROM_FEED_SMALL_VIDEO_COLLECTION));
        }
        Bundle bundle = new Bundle();
        // The literal "from" key equals PARAM_FROM.
        bundle.putString("from", mFrom);
        bundle.putString(PARAM_APP_ID, mAppId);
        bundle.putString(PARAM_CTIME, mCtime);
        bundle.putInt(PARAM_PAGE_NUM, mPageMum);
        bundle.putString(PARAM_DATA_KEY, mDataKey);
        bundle.putInt(PARAM_POSITION, mPosition);
        bundle.putBoolean(PARAM_HAS_MORE, mHasMore);
        // On each index change, the first cached entity, if a VideoDBEntity, gets mFromPosition in
        // both its own and its video entity's item position; e.g. launched from feed item 7,
        // list[0] keeps position 7. Nothing changes when the list is empty or mFromPosition is -1.
        mDetailImmersiveAct = VideoDetailImmersiveAct.newInstance(bundle, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                ArrayList<FeedEntity> list = DetailDataCache.getInstance().getList(mDataKey);
                if (CollectionUtils2.isListEmpty(list)) {
                    return;
                }
                if (mFromPosition != -1) {
                    FeedEntity entity = list.get(0);
                    if (entity != null && entity instanceof VideoDBEntity) {
                        VideoDBEntity video = (VideoDBEntity) entity;
                        video.mItemPosition = mFromPosition;
                        video.vEntity.itemPosition = mFromPosition;
                    }
                }
            }
        });
        // The act is placed in fragment_container, the id getContentId returns.
        act.addAct(getContentId(), mDetailImmersiveAct, FRAGMENT_TAG_MAIN);
        mDetailImmersiveAct.setUserVisibleHint(true);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // iv_back must exist in the root view, since the calls below use mIvBack without a null
        // check.
        mIvBack = (ImageView) getmActManager().getRootView().findViewById(com.lorvidor.elvetor.R.id.iv_back);
        if (IndexImmersiveMode.fourPlusWhiteActive && !FROM_FEED_SMALL_VIDEO_COLLECTION.equals(mFrom) ) {
            mIvBack.setImageResource(com.lorvidor.elvetor.R.drawable.ugc_header_top_black_back);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a page_back click with the act's entry and videotype "mv" for the
                // mini_detail tab or "video" otherwise; the log is skipped when no act exists, but
                // the activity still finishes.
                if (mDetailImmersiveAct != null) {
                    List<AbstractMap.SimpleEntry<String, String>> exts = new ArrayList<>();
                    exts.add(new AbstractMap.SimpleEntry<>("entry", mDetailImmersiveAct.mPageEntry));
                    String videoType = TextUtils.equals(mDetailImmersiveAct.mPageTab, "mini_detail")
                            ? "mv" : "video";
                    exts.add(new AbstractMap.SimpleEntry<>("videotype", videoType));
                    KPILog.sendClickLog("page_back", null, mDetailImmersiveAct.mPageTab, null, null, null, null, exts);
                }

                finish();
            }
        });
    }

    /**
     * Dispatches by event type and ignores types it does not match; the numeric types are used as
     * they stand.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder eventBus) {
        if (eventBus == null) {
            return;
        }
        // Event 15094 from a VideoDetailActivity, or from a sender that is not an Activity, marks
        // a jump-out only while video plays.
        if (eventBus.type == 15094 && (eventBus.obj instanceof VideoDetailActivity || !(eventBus.obj instanceof Activity))) {
            HkVideoView hkVideoView = getHkVideoView();
            if (hkVideoView != null && hkVideoView.isPlaying()) {
                isJumpOut = true;
            }

        } else if (eventBus.type == 17201) {
            reportVolumeChangeLog(eventBus);
        } else if (eventBus.type == 20007) {
            // Events 20007 and 20005 act only on a fullscreen view whose smileLikeController
            // exists; 20007 resumes it only while playing.
            if (getHkVideoView() != null && getHkVideoView().isFullscreen() && getHkVideoView().smileLikeController != null) {
                if (getHkVideoView().isPlaying()) {
                    getHkVideoView().smileLikeController.resume();
                }

            }
        } else if (eventBus.type == 20005) {
            if (getHkVideoView() != null && getHkVideoView().isFullscreen() && getHkVideoView().smileLikeController != null) {
                // obj is cast to String without a type check, so senders of 20005 must post a
                // String or null.
                String info = (String) eventBus.obj;
                getHkVideoView().smileLikeController.updateState(info);
            }
        } else if (eventBus.type == 10140) {
            // obj must be a VideoEntity; when casting is active the cast controller is shown,
            // otherwise the search page opens with the video id and "detail".
            VideoEntity videoInfo = (VideoEntity) eventBus.obj;
            if (videoInfo == null || mVideoView == null) {
                return;
            }
            if (DlnaPlayer.getInstance().casting) {
                mVideoView.showDlnaController(videoInfo, true, false);
            } else {
                DlnaPlayer.getInstance().openSearchPage(videoInfo.vid, "detail");
            }
        } else if (eventBus.type == 101421) {
            // Each guide overlay is added at most once, only in big-screen mode for pages from the
            // small-video collection; the null check keeps repeated events from stacking overlays.
            if (IndexImmersiveMode.isBigScreenEnabled() && TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom)) {
                if (immersiveGuideView == null) {
                    immersiveGuideView = new ImmersiveGuideView(this, true);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(immersiveGuideView, params);
                    mRootView.bringToFront();
                }
            }
        } else if (eventBus.type == 101422) {
            if (IndexImmersiveMode.isBigScreenEnabled() && TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom)) {
                if (immersiveBackGuideView == null) {
                    immersiveBackGuideView = new ImmersiveBackGuideView(this);
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(immersiveBackGuideView, params2);
                    mRootView.bringToFront();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it matches this instance, so an instance set by a
        // later onCreate stays.
        if (mvideodetailactivity != null && hashCode() == mvideodetailactivity.hashCode()) {
            mvideodetailactivity = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (immersiveGuideView != null) {
            immersiveGuideView.dismiss();
        }
        if (immersiveBackGuideView != null) {
            // The back guide is cleared and nulled here; the other guide is only dismissed.
            immersiveBackGuideView.clear();
            immersiveBackGuideView = null;
        }
    }

    @Override
    public void finish() {
        // On API 26 and above, when this task is not the main task recorded in
        // PictureInPictureUtils, the whole task is finished and removed before the normal finish.
        bringRootTaskToFront();
        super.finish();
        if (!isNeedExitAnim) {
            overridePendingTransition(0, 0);
        }
        onExit();
        // For picture-in-picture or small-window launches the saved task is brought forward once,
        // then both flags are cleared.
        if (isFromPip || isFromSmallWindow) {
            moveTaskToFront();
            isFromPip = false;
            isFromSmallWindow = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The act may consume back first; otherwise default back handling runs and the video view
        // is hidden.
        if (mDetailImmersiveAct != null && mDetailImmersiveAct.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
        onExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            // In big-screen mode the new configuration is posted as event 13021 for other
            // subscribers.
            EventBus.getDefault().post(new TabParamBuilder().setType(13021).setObj(newConfig));
        }
        if (mIvBack != null) {
            // The back button is hidden in landscape and shown in any other orientation.
            mIvBack.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mAdTouchInfoCollector.recordTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns null until createHkVideoView has made a view; callers here test for null before use.
     */
    public HkVideoView getHkVideoView() {
        return mVideoView;
    }

    public void onExit() {
        if (mVideoView != null) {
            mVideoView.hideVideoView();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Enters picture-in-picture when the user leaves during playback unless isJumpOut is set;
        // the flag is reset either way, so it affects one leave only.
        if (getHkVideoView() != null && getHkVideoView().isPlaying() && !isJumpOut) {
            getHkVideoView().enterPictureInPicture();
        }
        isJumpOut = false;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Nothing runs, not even the flag update, when no video view exists.
        if (getHkVideoView() == null) return;
        getHkVideoView().onPictureInPictureModeChanged(isInPictureInPictureMode);
        FlagHolder.getInstance().setEnabled(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            getHkVideoView().setMovieListener(new PipActionFactory());
            getHkVideoView().showLandscapeUi();
            if (getHkVideoView().isPlaying()) {
                // Shows a pause action, code 2, while playing and a play action, code 1,
                // otherwise; the code is kept in lastControlType for when the mode ends.
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), com.lorvidor.elvetor.R.drawable.small_new_pip_pause, getString(com.lorvidor.elvetor.R.string.pause), 2, 2);
                PictureInPictureUtils.lastControlType = 2;
            } else {
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), com.lorvidor.elvetor.R.drawable.small_new_pip_play, getString(com.lorvidor.elvetor.R.string.play), 1, 1);
                PictureInPictureUtils.lastControlType = 1;
            }
            mReceiver = new PictureInPictureReceiver(getHkVideoView());
            try {
                // Registration failures are printed and mReceiver is cleared, and picture-in-picture
                // entry continues.
                registerReceiver(mReceiver, new IntentFilter("media_control"));
            } catch (Exception e) {
                e.printStackTrace();
                mReceiver = null;
            }

            getHkVideoView().onPictureInPictureModeChanged(true);
            SmallWindowLogHelper.startStayTimer();
        } else {
            // Leaving the mode reports the stay time started by startStayTimer on entry.
            SmallWindowLogHelper.reportStayTimeLog();
            // pipClosing is true only during the view's mode-change call below and is reset
            // straight after.
            if (PictureInPictureUtils.shouldRestoreOrientation(this)) {
                PictureInPictureUtils.pipClosing = true;
            }
            getHkVideoView().onPictureInPictureModeChanged(false);
            PictureInPictureUtils.pipClosing = false;
            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiver = null;
            // A paused view is sent lastControlType, which this class last set to 1 or 2 on entry.
            if (!getHkVideoView().isPlaying()) {
                getHkVideoView().onPlaybackEvent(PictureInPictureUtils.lastControlType);
            }
            PictureInPictureUtils.clear(this);
            String vid = getHkVideoView().getVideoEntity() != null ? getHkVideoView().getVideoEntity().getVid() : null;
            // With isStop set, a close click is reported, playback paused and the activity
            // finished; otherwise a back click is reported and other tasks are finished.
            if (isStop) {
                PictureInPictureUtils.reportPipCloseClick(vid, PlayerStateManager.getInstance().getGlobalPlayState());
                getHkVideoView().pauseVideo();
                finish();
            } else {
                PictureInPictureUtils.reportPipBackClick(vid);
                PictureInPictureUtils.finishOtherTasks(this);
            }
            isStop = false;
            getHkVideoView().setMovieListener(null);
            getHkVideoView().restoreFromPip();
            // The view returns to normal feed-item height, and isFromPip makes a later finish
            // bring mTaskId's task forward.
            getHkVideoView().getLayoutParams().height = ViewUtils.getFeedItemHeight();
            isFromPip = true;
            PictureInPictureUtils.backFromPip = true;
        }
    }

    private void moveTaskToFront() {
        // Ids of 0 or less are skipped, and any exception from the system call is dropped so
        // finish continues.
        if (mTaskId <= 0) {
            return;
        }
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.moveTaskToFront(mTaskId, 0);
        } catch (Exception e) {
        }
    }

    private void bringRootTaskToFront() {
        if (getTaskId() != PictureInPictureUtils.mainTaskId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finishAndRemoveTask();
            }
        }
    }

    public void reportVolumeChangeLog(TabParamBuilder eventBus) {
        // Volume changes are logged only while the activity is resumed.
        if (!isResume) {
            return;
        }
        KPILog.sendVolumeChangeLog("", "", eventBus, getHkVideoView());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // A fullscreen view is sent multi-window changes through its picture-in-picture handler.
        if (mVideoView != null && mVideoView.isFullscreen()) {
            mVideoView.onPictureInPictureModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the screenshot write-permission request: a grant captures and shows the
        // screenshot, a denial shows the permission dialog.
        if (requestCode == ScreenshotController.writePermissionRequestCode) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (getHkVideoView() != null && getHkVideoView().screenshotController != null) {
                    getHkVideoView().screenshotController.captureAndShow();
                }
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        }
    }

    public HkVideoView createHkVideoView() {
        // Same as passing a null videoInfo.
        return createHkVideoView(null);
    }

    public HkVideoView createHkVideoView(VideoEntity videoInfo) {
        // Builds the single view at most once and only after the root view exists; later calls
        // return that view and ignore videoInfo. The height defaults to the feed item height and
        // changes for portrait live or small-video entries.
        if ((mVideoView == null) && (getmActManager().getRootView() != null)) {
            CommonUtil.logInStackTrace(HKLog.TAG);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            if (VideoTypeUtils.isAutoPlayPortraitLive(videoInfo)) {
                layoutParams.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
            } else if (VideoTypeUtils.isFeedSmallVideo(videoInfo)) {
                layoutParams.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, videoInfo);
            }
            mVideoView = new HkVideoView(this);
            // In back-play mode the view is created hidden.
            if (HkVideoView.isBackPlayMode()) {
                mVideoView.setVisibility(View.GONE);
            }
            mVideoView.setLayoutParams(layoutParams);
            ViewGroup relativeLayout = (ViewGroup) getmActManager().getRootView().findViewById(com.lorvidor.elvetor.R.id.fragment_container);
            relativeLayout.addView(mVideoView);
            FaceModelLoader.bindFirstDisplayListener(mVideoView);
        }
        return mVideoView;
    }

    public boolean hasNextData() {
        // Returns false until the immersive act exists.
        if (mDetailImmersiveAct != null) {
            return mDetailImmersiveAct.hasNextData();
        } else {
            return false;
        }
    }

    @Override
    public int getContentId() {
        return com.lorvidor.elvetor.R.id.fragment_container;
    }
}
