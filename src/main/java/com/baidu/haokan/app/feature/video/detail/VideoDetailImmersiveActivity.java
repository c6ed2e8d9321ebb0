/*
 * Hosts the immersive video detail screen: the static starters store a feed list in
 * DetailDataCache under a data key and pass that key plus paging extras in the Intent,
 * onQueryArguments reads them back and finishes when the cached list is missing or empty, and
 * onApplyData builds a VideoDetailImmersiveAct from the same values under the "main" tag. One
 * lazily created HkVideoView is shared by the lifecycle callbacks, which pause or resume it
 * according to picture-in-picture and multi-window state. EventBus events drive guide overlays,
 * casting and volume logging. Entering picture-in-picture registers a media-control receiver that
 * onStop or leaving picture-in-picture unregisters.
 */
package com.baidu.haokan.app.feature.video.detail;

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
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.uiutils.DetailDataCache;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PictureInPictureReceiver;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.PipActionFactory;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveBackGuideView;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveGuideView;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDetailImmersiveActivity extends BaseActFragmentActivity {
    public static final String FRAGMENT_TAG_MAIN = "main";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_CTIME = "ctime";
    public static final String PARAM_PAGE_NUM = "page_num";
    public static final String PARAM_DATA_KEY = "data_key";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_HAS_MORE = "has_more";

    public static final String FROM_FEED_SMALL_VIDEO_COLLECTION = "from_feed_small_video_collection";
    public static final String FROM_UGC = "from_ugc";
    public static final String FROM_FOLLOW_TAB = "from_follow_tab";
    public static final String FROM_FOLLOW_JINGXUAN = "from_follow_jingxuan";
    public static final String NEED_EXIT_ANIM = "need_exit_anim";

    public VideoDetailImmersiveAct mDetailImmersiveAct;
    public String mAppId;
    public String mFrom;

    public ImageView mIvBack;
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();
    public HkVideoView mVideoView;

    /**
     * isStop is set by onStart and onStop. When picture-in-picture ends, it decides between
     * closing the screen (stopped) and returning to it (not stopped).
     */
    public boolean isStop;
    public boolean isFromPip;
    /**
     * isFromPip is set when picture-in-picture ends. Together with isFromSmallWindow, it makes
     * finish move mTaskId's task to the front, and finish then clears both flags.
     */
    public boolean isFromSmallWindow;

    /**
     * Comes from SmallWindowManager.registerTask when the Intent is flagged from_small_window,
     * otherwise from getTaskId. moveTaskToFront ignores values of zero or less.
     */
    public int mTaskId;
    /**
     * Non-null only while the picture-in-picture receiver is registered. onStop and
     * picture-in-picture exit both unregister it and set it to null.
     */
    public BroadcastReceiver mReceiver;

    /**
     * Static reference, set in onCreate only when the device-model check passes. onDestroy clears
     * it only if it still points at the instance being destroyed.
     */
    public static VideoDetailImmersiveActivity mvideodetailactivity = null;
    public boolean isResume;
    /**
     * Set by a type 15094 event while the video plays, so onUserLeaveHint skips the automatic
     * small window. onResume and onUserLeaveHint reset it.
     */
    public boolean isJumpOut;
    public ViewGroup mRootView;
    public ImmersiveGuideView immersiveGuideView;
    public ImmersiveBackGuideView immersiveBackGuideView;
    public boolean isNeedExitAnim = true;
    /**
     * Defaults that stay when the Intent lacks the extra. For example, the single-entity starter
     * sends no ctime or page number, so mCtime stays "0" and mPageMum stays 1.
     */
    public String mCtime = "0";
    public int mPageMum = 1;
    public String mDataKey;
    public int mPosition = 0;
    public boolean mHasMore = true;

    /**
     * Static counter, reset to 0 by every onCreate.
     */
    public static int mvBackScrollCount = 0;

    /**
     * Static, and reset to -1 by both starters. Only the single-entity starter overwrites it, with
     * the entity's mItemPosition.
     */
    public static int mFromPosition = -1;

    public static String currentFeedVideoId = null;




    /**
     * Wraps the one entity in a one-element list and caches it under the current time in
     * milliseconds as the data key. A null entity still gives a list of size one, so the
     * empty-list check in onQueryArguments does not close the screen.
     */
    public static void startVideoDetailActivity(Context context, String from, String appId, FeedEntity FeedEntity) {
        if (context == null) {
            return;
        }

        String dataKey = String.valueOf(System.currentTimeMillis());

        Intent intent = new Intent(context, VideoDetailImmersiveActivity.class);
        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_DATA_KEY, dataKey);

        // Reset first so a position from an earlier launch does not remain when no entity is
        // given. An entity with mItemPosition 5 leaves 5 here.
        mFromPosition = -1;
        if (FeedEntity != null) {
            mFromPosition = FeedEntity.mItemPosition;
        }

        PictureInPictureUtils.clear();

        List<FeedEntity> list = new ArrayList<>();
        list.add(FeedEntity);
        DetailDataCache.getInstance().putList(dataKey, list);

        context.startActivity(intent);
    }

    /**
     * The caller supplies the data key and list. The key stored here must be the one
     * onQueryArguments reads, and a null or empty list makes the new screen finish at once.
     */
    public static void startVideoDetailActivity(Context context, String from, String appId, String ctime,
                                                int pageNum, String dataKey, int position, boolean hasMore, List<FeedEntity> list) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, VideoDetailImmersiveActivity.class);
        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_CTIME, ctime);
        intent.putExtra(PARAM_PAGE_NUM, pageNum);
        intent.putExtra(PARAM_DATA_KEY, dataKey);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_HAS_MORE, hasMore);

        mFromPosition = -1;
        PictureInPictureUtils.clear();

        DetailDataCache.getInstance().putList(dataKey, list);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        // These flags and the task id are read before super.onCreate, so overridden hooks called
        // from it already see them.
        isFromSmallWindow = getIntent().getBooleanExtra("from_small_window", false);
        isNeedExitAnim = getIntent().getBooleanExtra(NEED_EXIT_ANIM, true);
        SharedInstanceHolder.getInstance().clear();
        AdSdkBootstrap.init(getApplicationContext());
        AdSdkBootstrap.startAdSdk(getApplicationContext());
        if (DeviceModelChecks.isHuaweiHonorSubset()) {
            mvideodetailactivity = this;
        }

        if (isFromSmallWindow) {
            mTaskId = SmallWindowManager.getInstance().registerTask(this);
        } else {
            mTaskId = getTaskId();
        }

        super.onCreate(savedInstanceState);

        long lastDayDate = ImmersiveGuideSettings.getMvGuideviewLastDayCount();
        long now = System.currentTimeMillis();
        mvBackScrollCount = 0;
        // Compares elapsed milliseconds against the limit in days. With a limit of 2 the threshold
        // is 2 × 86,400,000 = 172,800,000 ms, so a last date three days ago sets the flag true. A
        // limit of 0 or less always leaves it false.
        if (IndexImmersiveMode.dailyShowLimit > 0 && (now - lastDayDate) > (IndexImmersiveMode.dailyShowLimit * 24 * 60 * 60 * 1000)) {
            IndexImmersiveMode.dailyShowLimitExceeded = true;
        } else {
            IndexImmersiveMode.dailyShowLimitExceeded = false;
        }
    }

    @Override
    public void setContentView(View child) {
        super.setContentView(child);
        // Every content view that is set forces portrait orientation.
        ScreenOrientationUtils.requestPortrait(this);
    }

    @Override
    public void onInitStatusBar() {
        int resColor = getResources().getColor(R.color.transparent);
        // The status bar is transparent unless mode B is active and the source is not the
        // small-video collection. The same condition selects the black back icon in
        // onBindListener.
        if (IndexImmersiveMode.isModeBActive() && !TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom)) {
            resColor = getResources().getColor(com.baidu.ufosdk.R.color.white);
        }
        StatusBarUtils.applyStatusBarColorStyle(this.getWindow(), true, resColor, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
        HkVideoView videoView = getHkVideoView();
        if (videoView != null) {
            // This condition is the exact opposite of the one in onResume. If the mode does not
            // change between the two calls, exactly one of them calls onHostResume.
            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                videoView.onHostResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        isJumpOut = false;
        HkVideoView videoView = getHkVideoView();
        if (videoView != null) {
            if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
                videoView.onHostResume();
            }
        }

        // Paired with FloatingManager.onPause in onPause.
        FloatingManager.getInstance().attachToActivity(this);
    }

    @Override
    public Act getMainAct() {

        // Returns a fresh VideoDetailMainAct on each call. onApplyData casts the root act to
        // GroupAct and checks for this type before enabling swipe.
        return new VideoDetailMainAct();

    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        // Playback pauses here only in picture-in-picture outside multi-window. In other states
        // pausing waits for onStop.
        if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
            pauseVideoView();
        }

        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;

        // Errors from unregistering are swallowed and the field is cleared, so the
        // picture-in-picture exit path does not unregister it a second time.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReceiver = null;
        }

        // Because && binds tighter than ||, this pauses when the screen is not in
        // picture-in-picture and its view is the current picture-in-picture player, or whenever
        // the screen is in multi-window mode.
        if (!PictureInPictureUtils.isInPipMode(this) && PictureInPictureUtils.isCurrentPlayer(getHkVideoView()) || isInMultiWindowMode()) {
            pauseVideoView();
        }

        // Every stop leaves pipClosing false, including one that follows the picture-in-picture
        // exit, which sets it true.
        PictureInPictureUtils.pipClosing = false;
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Each field is overwritten only when its extra is present, so the declared defaults
        // survive otherwise.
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

        // Looks up the list under mDataKey. With nothing to show, the screen finishes and parsing
        // stops here.
        List<FeedEntity> list = DetailDataCache.getInstance().getList(mDataKey);
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
    }

    public void pauseVideoView() {
        HkVideoView videoView = getHkVideoView();
        if (videoView != null) {
            videoView.onHostPause();
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Guards against registering twice if onApplyData runs again, because EventBus rejects a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mDetailImmersiveAct != null) {
            ((GroupAct) getmActManager().getRootAct()).removeAct(mDetailImmersiveAct);
        }

        // Removes any earlier detail act, and whatever holds the "main" tag, before adding a new
        // one, so only one detail act sits under that tag.
        GroupAct mV8GroupAct = ((GroupAct) getmActManager().getRootAct());
        if (mDetailImmersiveAct != null) {
            Act videoPlayAct = mV8GroupAct.findActByTag(FRAGMENT_TAG_MAIN);
            if (videoPlayAct != null) {
                mV8GroupAct.removeAct(videoPlayAct);
            }
            mDetailImmersiveAct = null;
        }

        // Swipe is enabled only when the source is the small-video collection.
        if (mV8GroupAct instanceof VideoDetailMainAct) {
            ((VideoDetailMainAct) mV8GroupAct).setSwipeEnable(TextUtils
                    .equals(mFrom, FROM_FEED_SMALL_VIDEO_COLLECTION));
        }

        // The bundle carries the values parsed in onQueryArguments, so the act reads the same key
        // and paging state.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FROM, mFrom);
        bundle.putString(PARAM_APP_ID, mAppId);
        bundle.putString(PARAM_CTIME, mCtime);
        bundle.putInt(PARAM_PAGE_NUM, mPageMum);
        bundle.putString(PARAM_DATA_KEY, mDataKey);
        bundle.putInt(PARAM_POSITION, mPosition);
        bundle.putBoolean(PARAM_HAS_MORE, mHasMore);
        // Deleting the shown video releases the player and closes the screen.
        mDetailImmersiveAct = VideoDetailImmersiveAct.newInstance(bundle, new DetailDeleteCallBack() {
            @Override
            public void deleteVideo(VideoEntity mEntity) {
                mVideoView.release();
                finish();
            }
        });

        // Adds the act to the container from getContentId with the "main" tag, so a later
        // onApplyData can find and remove it.
        mV8GroupAct.addAct(getContentId(), mDetailImmersiveAct, FRAGMENT_TAG_MAIN);
        mDetailImmersiveAct.setUserVisibleHint(true);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // The back icon routes its clicks through onBackPressed, so the detail act gets the first
        // chance to consume them.
        mIvBack = (ImageView) getmActManager().getRootView().findViewById(com.lorvidor.elvetor.R.id.iv_back);
        if (IndexImmersiveMode.isModeBActive() && !TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom)) {
            mIvBack.setImageResource(com.lorvidor.elvetor.R.drawable.ugc_header_top_black_back);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder tabParams) {
        if (tabParams == null) {
            return;
        }
        // A type 15094 event counts only when its obj is a VideoDetailActivity or is not an
        // Activity at all, and it sets isJumpOut only while the video plays.
        if ((tabParams.type == 15094
                && (tabParams.obj instanceof VideoDetailActivity || !(tabParams.obj instanceof Activity)))) {
            if (getHkVideoView() != null && getHkVideoView().isPlaying()) {
                isJumpOut = true;
            }
        } else if (tabParams.type == 17201) {
            reportVolumeChangeLog(tabParams);
        } else if (tabParams.type == 20007) {
            // Releases the smile detector only in fullscreen and only while the video plays.
            if ((getHkVideoView() != null) && (getHkVideoView().isFullscreen())) {
                if (getHkVideoView().smileDetector != null) {
                    if (getHkVideoView().isPlaying()) {
                        getHkVideoView().smileDetector.release();
                    }
                }
            }
        } else if (tabParams.type == 20005) {
            if ((getHkVideoView() != null) && (getHkVideoView().isFullscreen())) {
                if (getHkVideoView().smileDetector != null) {
                    // For this event type, obj is cast to a String and passed to the smile
                    // detector as its state.
                    String state = (String) tabParams.obj;
                    getHkVideoView().smileDetector.updateState(state);
                }
            }
        } else if (tabParams.type == 10140) {
            VideoEntity videoEntity = (VideoEntity) tabParams.obj;
            if (videoEntity == null || mVideoView == null) {
                return;
            }
            // While casting, the event shows the DLNA controller for the entity. Otherwise it
            // opens the device search page with the video id and the "detail" source.
            if (DlnaPlayer.getInstance().casting) {
                mVideoView.showDlnaController(videoEntity, true, false);
            } else {
                DlnaPlayer.getInstance().openSearchPage(videoEntity.vid, "detail");
            }
        } else if (tabParams.type == 101421) {
            // Each guide overlay is added at most once, because of the null checks. It needs
            // big-screen mode and the small-video collection as the source, and it covers the
            // whole root view.
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                if (TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom)) {
                    if (immersiveGuideView == null) {
                        immersiveGuideView = new ImmersiveGuideView(this, true);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        mRootView.addView(immersiveGuideView, lp);
                        mRootView.bringToFront();
                    }
                }
            }
        } else if (tabParams.type == 101422) {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                if (TextUtils.equals(FROM_FEED_SMALL_VIDEO_COLLECTION, mFrom) && immersiveBackGuideView == null) {
                    immersiveBackGuideView = new ImmersiveBackGuideView(this);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(immersiveBackGuideView, lp);
                    mRootView.bringToFront();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matching by hashCode keeps another instance's static reference intact.
        if (mvideodetailactivity != null && this.hashCode() == mvideodetailactivity.hashCode()) {
            mvideodetailactivity = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The front guide is only dismissed and its field kept, while the back guide is cleared
        // and its field set to null.
        if (immersiveGuideView != null) {
            immersiveGuideView.dismiss();
        }

        if (immersiveBackGuideView != null) {
            immersiveBackGuideView.clear();
            immersiveBackGuideView = null;
        }

    }

    @Override
    public void finish() {

        // Order matters. The task is removed first if it is not the main task. super.finish runs
        // next, with the exit animation suppressed when the Intent asked for it. The player is
        // then hidden, and the origin task is brought forward last.
        bringRootTaskToFront();

        super.finish();

        if (!isNeedExitAnim)
            overridePendingTransition(0, 0);

        onExit();

        // The flags are reset after moving the task, so a repeated finish does not move it again.
        if (isFromPip || isFromSmallWindow) {
            moveTaskToFront();
            isFromPip = false;
            isFromSmallWindow = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The detail act can consume back presses. Otherwise the default back handling runs and
        // the player is hidden.
        if (mDetailImmersiveAct != null && mDetailImmersiveAct.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
        onExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In big-screen mode, every configuration change is rebroadcast as a type 13021 event
        // carrying the new configuration. The back icon is hidden in landscape.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            EventBus.getDefault().post(new TabParamBuilder().setType(13021).setObj(newConfig));
        }
        if (mIvBack != null) {
            mIvBack.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records every touch for the ad touch tracker before normal dispatch.
        mAdTouchInfoCollector.recordTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public HkVideoView getHkVideoView() {
        return mVideoView;
    }

    public void onExit() {
        // Null-checked because the video view is created lazily. Both finish and onBackPressed
        // call this.
        if (mVideoView != null) {
            mVideoView.hideVideoView();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (getHkVideoView() != null) {
            // Leaving the app while the video plays moves it to the small window, unless a
            // jump-out was flagged. The flag is reset either way.
            if (getHkVideoView().isPlaying() && !isJumpOut) {
                getHkVideoView().autoEnterSmallWindow(false);
            }
        }
        isJumpOut = false;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (getHkVideoView() == null) {
            return;
        }

        getHkVideoView().onPictureInPictureModeChanged(isInPictureInPictureMode);
        FlagHolder.getInstance().setEnabled(isInPictureInPictureMode);
        // On entering picture-in-picture, the window action is set from the play state: the pause
        // drawable with control value 2 while playing, otherwise the play drawable with 1.
        // lastControlType remembers that value for the exit path.
        if (isInPictureInPictureMode) {
            getHkVideoView().setMovieListener(new PipActionFactory());
            getHkVideoView().showLandscapeUi();
            if (getHkVideoView().isPlaying()) {
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), com.lorvidor.elvetor.R.drawable.small_new_pip_pause,
                        getString(com.lorvidor.elvetor.R.string.pause), 2,
                        2);
                PictureInPictureUtils.lastControlType = 2;
            } else {
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), com.lorvidor.elvetor.R.drawable.small_new_pip_play,
                        getString(com.lorvidor.elvetor.R.string.play), 1, 1);
                PictureInPictureUtils.lastControlType = 1;
            }
            // The receiver listens for the "media_control" action. Registration errors are printed
            // and do not stop entry.
            mReceiver = new PictureInPictureReceiver(getHkVideoView());
            try {
                registerReceiver(mReceiver, new IntentFilter("media_control"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getHkVideoView().release3();
            SmallWindowLogHelper.startStayTimer();
        } else {
            // On leaving picture-in-picture, the stay time is reported and pipClosing is held true
            // only around exitFullscreen.
            SmallWindowLogHelper.reportStayTimeLog();
            if (PictureInPictureUtils.isInPipMode(this)) {
                PictureInPictureUtils.pipClosing = true;
            }
            getHkVideoView().exitFullscreen();
            PictureInPictureUtils.pipClosing = false;
            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiver = null;

            // If playback is not running, the control value saved on entry is replayed through
            // onPlaybackEvent.
            if (!getHkVideoView().isPlaying()) {
                getHkVideoView().onPlaybackEvent(PictureInPictureUtils.lastControlType);
            }
            PictureInPictureUtils.clear(this);

            String vid = null;
            if (getHkVideoView().getVideoEntity() != null) {
                vid = getHkVideoView().getVideoEntity().getVid();
            }

            // isStop tells the two exits apart. A stopped screen means the small window was
            // closed, so it is reported, paused and finished. Otherwise the user returned, and
            // other tasks are finished.
            if (isStop) {
                PictureInPictureUtils.reportPipCloseClick(vid, PlayerStateManager.getInstance().getGlobalPlayState());
                getHkVideoView().onHostPause();
                finish();
            } else {
                PictureInPictureUtils.reportPipBackClick(vid);
                PictureInPictureUtils.finishOtherTasks(this);
            }

            isStop = false;
            getHkVideoView().setMovieListener(null);
            getHkVideoView().clearPipListener();
            // Restores the feed item height and marks the screen as from picture-in-picture.
            // pipClosing stays true until the next onStop.
            getHkVideoView().getLayoutParams().height = ViewUtils.getFeedItemHeight();
            isFromPip = true;
            PictureInPictureUtils.pipClosing = true;
        }
    }

    private void moveTaskToFront() {
        // Skips ids of zero or less. Errors from moveTaskToFront are ignored.
        if (mTaskId <= 0) {
            return;
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        try {
            am.moveTaskToFront(mTaskId, 0);
        } catch (Exception e) {
        }
    }

    public void reportVolumeChangeLog(TabParamBuilder tabParamBuilder) {
        // Volume logs are sent only while the screen is resumed.
        if (!isResume) {
            return;
        }
        KPILog.sendVolumeChangeLog("", "", tabParamBuilder, getHkVideoView());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mVideoView != null) {
            // In fullscreen, the share button is visible exactly while the screen is in
            // multi-window mode.
            if (mVideoView.isFullscreen()) {
                mVideoView.setShareButtonVisible(isInMultiWindowMode);
            }
        }
    }

    private void bringRootTaskToFront() {
        // When this screen runs in a task other than the recorded main task, on Android O or later
        // the whole task is finished and removed.
        if (getTaskId() != PictureInPictureUtils.mainTaskId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the screenshot write-permission request. A grant takes and shows the
        // capture, and a denial shows the permission dialog.
        if (requestCode == ScreenshotController.writePermissionRequestCode) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (getHkVideoView() != null
                        && getHkVideoView().screenshotController != null) {
                    getHkVideoView().screenshotController.captureAndShow();
                }
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        }
    }

    @Override
    public int getContentId() {
        // Holds both the detail act and the video view added in createHkVideoView.
        return com.lorvidor.elvetor.R.id.fragment_container;
    }

    public HkVideoView createHkVideoView() {
        // Passes a null entity, so the entity-type checks below decide the height.
        return createHkVideoView(null);
    }

    public HkVideoView createHkVideoView(VideoEntity videoEntity) {
        // Creates the view once and returns the same instance afterwards. Without a root view it
        // returns null and nothing is created.
        if (mVideoView == null) {
            if (getmActManager().getRootView() != null) {
                CommonUtil.logInStackTrace(HkVideoManager.LOG_TAG);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.getFeedItemHeight());

                // The height starts at the feed item height. Portrait live or feed small-video
                // entities replace it with their own heights.
                if (VideoTypeUtils.isAutoPlayPortraitLive(videoEntity)) {
                    layoutParams.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
                } else if (VideoTypeUtils.isFeedSmallVideo(videoEntity)) {
                    layoutParams.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, videoEntity);
                }

                mVideoView = new HkVideoView(this);
                // In back-play mode the view is added but hidden.
                if (HkVideoView.isBackPlayMode()) {
                    mVideoView.setVisibility(View.GONE);
                }
                mVideoView.setLayoutParams(layoutParams);

                ((ViewGroup) getmActManager().getRootView().findViewById(com.lorvidor.elvetor.R.id.fragment_container)).addView(mVideoView);
                FaceModelLoader.bindFirstDisplayListener(mVideoView);
            }
        }

        return mVideoView;
    }

    public boolean hasNextData() {
        // Returns false until onApplyData has created the detail act.
        if (mDetailImmersiveAct != null) {
            return mDetailImmersiveAct.hasNextData();
        }
        return false;
    }
}
