/*
 * Runs a full-screen vertical pager of short videos: the launch intent is parsed into mBaseInfo,
 * which decides whether the pager is built at once, after a scale-up entrance from the tapped
 * item's bounds, or only after the entry video is fetched by vid. A DetailAdapter owns the pages
 * and calls back through mDetailAdapterListener for page changes, loading more, pausing and
 * resuming. Guide overlays (strong, weak and shake) are chosen by onGuideTrigger from the
 * per-activity flags, the remote config in mBaseInfo.videoDetailConfig and the counters kept in
 * LandGuidePrefs. The lifecycle callbacks register and unregister mPlayerLinkage around playback,
 * with separate paths for multi-window mode.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.ad.popupwindow.DownloadPopupManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoListManager;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.app.hkvideoplayer.utils.BarrageCoverCache;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayer;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayerManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.viewpager.VerticalViewPager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ActivityUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailActivity extends BaseActivity {

    /**
     * Bundle key for the saved play position; startActivityWithAnimation fills it from
     * HistoryStore when a vid is given.
     */
    public static final String BUNDLE_START_POSTION = "start_postion";
    /**
     * Of these three command codes, the switch in executeGuideCommend handles only
     * COMMAND_STRONG_GUIDE_END.
     */
    public static final int COMMAND_RESET_ARGUMENT = 101;
    public static final int COMMAND_STRONG_GUIDE_END = 102;
    public static final int COMMAND_VIDEO_PLAY_END = 103;
    /**
     * In milliseconds; used both as the entrance scale animation length and as the delay before
     * the network toasts.
     */
    public static final int INIT_ANIMATION_DURATION = 150;
    /**
     * Static and shared by every instance: entries are keyed by mBaseInfo.mFrom, read in
     * handlerIntent for topic entries, and removed in onDestroy.
     */
    public static ProviderMap sEntranceManager = new ProviderMap();

    public static ProviderMap getEntranceManager() {
        return sEntranceManager;
    }
    /**
     * Set in handlerIntent for source 1200 on the Huawei/Honor subset and cleared in onDestroy;
     * onResume uses it to delay resuming by 300 ms.
     */
    public static boolean sOnMWBScreenShow;
    /**
     * Cleared when an instance is created and set when any instance is destroyed.
     */
    public static boolean sOtherActivityWasDestroyed;
    public LandPageParams mBaseInfo;
    public DetailAdapter mAdapter;
    public DetailSwipeLayout mRoot;
    public VerticalViewPager mViewPager;
    public ValueAnimator mAnimator;
    public ImageView mFirstCover;
    public RelativeLayout mLoadingLayout;
    public LottieAnimationView mLoadingProgressBar;
    public LottieAnimationView mLottieGuideWeak;
    public LinearLayout mGuideWeak;
    public MiniVideoPlayer mMiniVideoPlayer;
    /**
     * Set after the first type-1 guide trigger; from then on both trigger types skip every guide
     * check because they require it to be false.
     */
    public boolean mIsFirstPlay;
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();
    /**
     * -1 until onPageSelected first runs, so the "not on last page" guide check passes before any
     * page is announced.
     */
    public int mPagePosition = -1;
    public String mExtContent = "";
    public String activtyContent = "";

    /**
     * True from the moment the strong guide is added; it blocks every shake and weak guide for the
     * rest of this activity.
     */
    public boolean isStrongGuideShowing = false;
    /**
     * Stays true once the strong guide has been shown; canShowWeakGuide and onCompleteAppendPage
     * read it.
     */
    public boolean isStrongGuideShowed = false;
    public boolean isWeakGuideShowed = false;
    public boolean isShakeGuideShowed = false;
    public boolean mHasSlideInPage = false;
    /**
     * Created with the activity on the main thread; every runnable posted to it is dropped in
     * onDestroy.
     */
    public Handler mDetailHandler = new Handler();
    /**
     * Posted with a delay by the shake-guide paths; by the time it runs the page may be gone, so
     * it rechecks the adapter and destruction first.
     */
    public Runnable mRunnableShowShakeGuide = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && !ActivityUtils.assertDestroyed(DetailActivity.this)) {
                exeShakeGuideAnim();
            }
        }
    };
    public ShakeGuideView mShakeGuideView;

    /**
     * Page players post events to this hub; it only reacts while registered, and the lifecycle and
     * page-change code toggles registration.
     */
    public SafeEventHub mPlayerLinkage = new SafeEventHub() {
        @Override
        public void handleEvent(ActionEvent event) {
            // BaseMiniPlayer posts action 1001 when a page's player starts playing.
            if (event.action == 1001) {
                // Records the first play, then 2 steps later: after the configured delay it
                // records a real play and starts the 5 s fallback that hides the first cover.
                LandGuidePrefs.notifyFirstPlay();
                mDetailHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LandGuidePrefs.notifyFirstRealPlay();
                        DetailActivity.this.hideFirstCoverTimeOut();
                    }
                }, LandGuidePrefs.LAND_PREF_FIRST_PLAY_DELAY_TIME);
                // Type 1 is the first-play guide check; it runs only once because it sets
                // mIsFirstPlay.
                onGuideTrigger(1);
            }
        }
    };

    /**
     * Posted 300 ms after onResume in the multi-window case so playback resumes after the window
     * settles.
     */
    public Runnable mTryResume = new Runnable() {
        @Override
        public void run() {
            doResume();
            // A user who already slid within this page needs no slide guide, so only the resume
            // runs.
            if (mHasSlideInPage || mAdapter == null) return;
            onGuideTrigger(0);
        }
    };

    /**
     * Callbacks from DetailAdapter; several check for destruction because they can arrive after an
     * asynchronous load.
     */
    public DetailAdapter.DetailListener mDetailAdapterListener = new DetailAdapter.DetailListener() {
        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onLoadMore() {
            if (mAdapter == null || ActivityUtils.assertDestroyed(DetailActivity.this)) {
                return;
            }
            mAdapter.requestAppendPage(mPlayerLinkage);
        }

        @Override
        public void onFirstLaunch() {
            LandGuidePrefs.notifyFirstLaunch();
        }

        @Override
        public boolean isActivityDestoryed() {
            return ActivityUtils.assertDestroyed(DetailActivity.this);
        }

        @Override
        public void onSlide() {

            // Marked so mTryResume no longer triggers the type-0 guide check.
            mHasSlideInPage = true;

//          有上滑引导，则快速关闭引导
            if (mGuideWeak != null && mGuideWeak.getVisibility() == View.VISIBLE
                    && !ActivityUtils.assertDestroyed(DetailActivity.this)) {
                LandReporter.reportExpousureEnd(DetailActivity.this);
                if (mLottieGuideWeak != null) {
                    mLottieGuideWeak.cancelAnimation();
                }
                // The weak guide is removed with a 50 dp transition, matching the 50 dp it was
                // added with in showGuideWeak.
                mRoot.setLayoutTransition(LandImageUtils.createRemoveTransition(DensityUtils.dip2px(DetailActivity.this, 50)));
                mRoot.removeView(mGuideWeak);
                // Cleared so a second slide finds nothing to remove and a later showGuideWeak can
                // store its own view.
                mGuideWeak = null;
            }
        }

        @Override
        public void onPageSelected(int position) {
            mPagePosition = position;
            if (mPlayerLinkage != null) {
                // Unregistered first; it is re-registered either right away below or by
                // onCompleteAppendPage after the append finishes.
                mPlayerLinkage.unregister();
            }
            // 距离末尾不足两页时加载下一页数据
            if (mAdapter != null
                    && (position + 2) > mAdapter.getCount()
                    && mBaseInfo != null
                    && mBaseInfo.hasMoreData) {
                mAdapter.requestAppendPage(mPlayerLinkage);
            } else if (mPlayerLinkage != null) {
                mPlayerLinkage.register();
            }

            if (mRoot != null) {
                // Ensures the root is shown once a page is selected, whichever launch path built
                // it.
                mRoot.setVisibility(View.VISIBLE);
            }

            // Page 0 is announced from the adapter's constructor, before mAdapter is set; the first
            // play's guide check (type 1) still runs.
            if (mAdapter != null) {
                onGuideTrigger(0);
            }
        }

        @Override
        public void doPause() {
            // Pauses the current page and stops hub events until doResume registers it again.
            if (mAdapter != null) {
                mAdapter.pause();
            }

            if (mPlayerLinkage != null) {
                mPlayerLinkage.unregister();
            }
        }

        @Override
        public void doResume() {
            // Runs the activity resume (adapter resume, toasts, keep-screen-on) and then registers
            // the hub.
            DetailActivity.this.doResume();
            if (mPlayerLinkage != null) {
                mPlayerLinkage.register();
            }
        }

        @Override
        public void hideFirstCover() {
            DetailActivity.this.hideFirstCover();
        }

        @Override
        public void onCompleteExecuteGuideCommend(int command) {
            executeGuideCommend(command);
        }

        @Override
        public void onCompleteAppendPage() {
            // Balances the unregister done in onPageSelected before the append request.
            if (mPlayerLinkage != null) {
                mPlayerLinkage.register();
            }
            // Once the strong guide has run in this activity no weak guide should follow, so it is
            // marked shown and any pending shake guide is cancelled.
            if (DetailActivity.this.isStrongGuideShowed) {
                isWeakGuideShowed = true;
                mDetailHandler.removeCallbacks(mRunnableShowShakeGuide);
            } else {
                // Otherwise, with opportunity one, a shake guide is tried first (switch2,
                // threshold z1Count); the weak guide (x settings) is the fallback and is skipped
                // if either opportunity-zero shake route would apply.
                if (mBaseInfo.videoDetailConfig != null) {
                    if (mBaseInfo.videoDetailConfig.isOpportunityOne()) {
                        if (canShowShakeGuide(mBaseInfo.videoDetailConfig.switch2Enabled,
                                mBaseInfo.videoDetailConfig.z1Count)) {
                            showShakeGuide(mBaseInfo.videoDetailConfig.switch2Enabled,
                                    mBaseInfo.videoDetailConfig.z1Count);
                        } else if (canShowWeakGuide(mBaseInfo.videoDetailConfig.xEnabled,
                                mBaseInfo.videoDetailConfig.xCount)) {
                            if (!(mBaseInfo.videoDetailConfig.isOpportunityZero()
                                    && canShowShakeGuide(mBaseInfo.videoDetailConfig.switch2Enabled,
                                    mBaseInfo.videoDetailConfig.z1Count))
                                    && !(mBaseInfo.videoDetailConfig.isOpportunityZero()
                                    && canShowStrongShakeGuide())) {
                                showGuideWeak();
                                isWeakGuideShowed = true;
                                // Restarts the count of visits without a slide, so the weak guide
                                // waits for the threshold again.
                                LandGuidePrefs.resetNotSlideCount();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void mobOnEnd() {
            LandReporter.reportExpousureEnd(DetailActivity.this);
        }

        @Override
        public void updateMobEntrance() {
        }
    };

    /**
     * Ends the page on any action reported by the view, whatever its type.
     */
    public BackToComeView2.OnActionListener finishListener = new BackToComeView2.OnActionListener() {
        @Override
        public void onAction(int type) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base setup already sees the new value.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_land_page);

        mRoot.setVisibility(View.VISIBLE);

        // A player is made ahead of time only when preloading is on; it is handed to DetailAdapter
        // in init and released in onDestroy.
        if (MiniVideoConfig.isPreloadEnabled()) {
            VideoPlayerUtils.ensureAppContext();
            mMiniVideoPlayer = new MiniVideoPlayer(mContext);
        }

        LandReporter.initCustomFlow();

        sOtherActivityWasDestroyed = false;

        // Refreshes the preload switch for this activity, then releases whatever the shared
        // manager still holds from before.
        MiniVideoPlayerManager.getInstance().updatePreloadSwitch(this);
        MiniVideoPlayerManager.getInstance().release();
        // handlerIntent may call finish, but onCreate goes on; the counter updates below still
        // run.
        handlerIntent(getIntent());
        // Each opening of this page counts as one more visit without a slide, for both weak and
        // shake guides; showing a guide resets its counter.
        LandGuidePrefs.resetNotSlideIfFirst();
        LandGuidePrefs.incrementNotSlideCount();
        LandGuidePrefs.incrementShakeNotSlideCount();
        // EventBus is used only for source 1200 on the Huawei/Honor subset; onEventMainThread then
        // appends pages, and onDestroy unregisters under the same test.
        if (mBaseInfo != null && DeviceModelChecks.isHuaweiHonorSubset()
                && mBaseInfo.sourceType == 1200
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BarrageCoverCache.clearBarrageCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        setStatusBar();

        // In multi-window mode onResume can skip doResume, so playback is resumed when the
        // activity becomes visible instead.
        if (isInMultiWindowMode()) {
            doResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // In multi-window mode the page stays visible after onPause, so playback is stopped here
        // rather than in onPause.
        if (isInMultiWindowMode()) {
            mPlayerLinkage.unregister();

            if (mAdapter != null) {
                mAdapter.pause();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    private void setStatusBar() {
        // The fullscreen flag is set only when the screen has no notch and the device is outside
        // the Vivo group.
        if(!NotchUtils.hasNotchInScreen(mContext) && !DeviceModelChecks.isVivoModelGroup()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true,
                getResources().getColor(com.baidu.spswitch.R.color.black), false);
    }

    /**
     * Builds the pager once the page content is ready; callers pass the entrance drawable as
     * cover, or null when there was none.
     */
    final void init (Drawable cover, String poster) {

        mRoot.setVisibility(View.VISIBLE);

        mRoot.setListener(new DetailSwipeLayout.SwipeListener() {

            // The swipe carried the page out of the screen: it closes as on back.
            @Override
            public void onExit() {
                // Routed through onBackPressed so a swipe-out also sends the back click report.
                onBackPressed();
            }

            // A left fling has no action on this page.
            @Override
            public void onSwipeLeft() {
            }
        });
        // init can be called from several launch paths; the adapter is made once and later calls
        // reuse it.
        if (mAdapter == null) {
            mAdapter = new DetailAdapter(this, mBaseInfo, mViewPager, cover, poster, mDetailAdapterListener, mMiniVideoPlayer);
        }

        // The toast count lives in NetStateHelper.netSpeedKbps and NetStateHelper.netSignalLevel
        // and grows by one per scheduled toast; example: with a limit of 3 the toast appears while
        // the count is 0, 1 or 2, then stops.
        if (NetworkMonitor.getInstance().getNetType() != NetType.Wifi ){
            // The stored NetStateHelper.netType picks the text: Unknown gives the non-Wi-Fi toast,
            // Wifi (while the monitor reports otherwise) gives the turn-to-mobile toast.
            if (NetStateHelper.netType == NetType.Unknown){
                if (NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()){
                    mRoot.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, mContext.getString(R.string.non_wifi_toast), Toast.LENGTH_LONG).show();

                        }
                    }, INIT_ANIMATION_DURATION);
                    NetStateHelper.netSpeedKbps++;
                }
            } else if (NetStateHelper.netType == NetType.Wifi){
                if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                    mRoot.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, mContext.getString(R.string.turn_to_mobile_toast),
                                    Toast.LENGTH_LONG).show();

                        }
                    }, INIT_ANIMATION_DURATION);
                    NetStateHelper.netSignalLevel++;
                }
            }
        }
        // On listed devices the current page is sized to the decor view; fixWidth itself does
        // nothing outside multi-window mode.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            if (mAdapter != null) {
                VideoControl control = mAdapter.getCurrentHolder();
                if (control != null) {
                    fixWidth(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight(), (MiniDetailPage) control);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DownloadPopupManager.getInstance().init(mContext);

        // The normal case resumes at once; the Huawei/Honor subset and multi-window mode take the
        // branch below.
        if (!DeviceModelChecks.isHuaweiHonorSubset() && !isInMultiWindowMode()) {
            doResume();
        } else {
            // 分屏场景下延迟恢复播放
            if (mBaseInfo != null && mBaseInfo.sourceType != 1200 && sOnMWBScreenShow) {
                if (mDetailHandler != null) {
                    mDetailHandler.postDelayed(mTryResume, 300);
                    return;
                }
            }
            // In multi-window mode onStart already resumed playback.
            if (!isInMultiWindowMode()) {
                doResume();
            }
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Stores ext_content, activity_ext and source from the extras; handlerIntent reads
        // ext_content again when present.
        if (null != intent) {
            String preTab = intent.getStringExtra("tab");
            String preTag = intent.getStringExtra("tag");
            String source = intent.getStringExtra("pb");
            mExtContent = intent.getStringExtra("ext_content");
            activtyContent = intent.getStringExtra("activity_ext");
            mPageSource = intent.getStringExtra("source");
            String pushBack = intent.getStringExtra("infrombox");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Outside multi-window mode the page is hidden here; inside it onStop does the same work
        // instead.
        if (!isInMultiWindowMode()) {
            mPlayerLinkage.unregister();

            if (mAdapter != null) {
                mAdapter.pause();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Shared by onResume, onStart, mTryResume and the adapter listener; it can run more than once
     * in a row.
     */
    final void doResume() {

        mPlayerLinkage.register();
        if (mAdapter != null) {
            mAdapter.resume();

            if (NetworkMonitor.getInstance().getNetType() != NetType.Wifi ){
                if (NetStateHelper.netType == NetType.Unknown){
                    if (NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()){
                        mRoot.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The toast runs 150 ms later, by which time the activity may be
                                // destroyed, so it rechecks first.
                                if (mAdapter == null || ActivityUtils.assertDestroyed(DetailActivity.this)) {
                                    return;
                                }
                                Toast.makeText(mContext, mContext.getString(R.string.non_wifi_toast), Toast.LENGTH_LONG).show();

                            }
                        }, INIT_ANIMATION_DURATION);
                        NetStateHelper.netSpeedKbps++;
                    }
                } else if (NetStateHelper.netType == NetType.Wifi){
                    if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                        mRoot.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mAdapter == null || ActivityUtils.assertDestroyed(DetailActivity.this)) {
                                    return;
                                }
                                Toast.makeText(mContext, mContext.getString(R.string.turn_to_mobile_toast),
                                        Toast.LENGTH_LONG).show();

                            }
                        }, INIT_ANIMATION_DURATION);
                        NetStateHelper.netSignalLevel++;
                    }
                }
            }
        }

        // Keeps the screen on during playback; onPause or onStop clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) {
            // The adapter and the preloaded player are released before the static state is
            // updated.
            mAdapter.destroy();
        }

        if (mMiniVideoPlayer != null) {
            mMiniVideoPlayer.release();
        }

        if (mBaseInfo != null) {
            // Drops this entrance's provider from the static map so it is not kept after the page
            // closes.
            getEntranceManager().remove(mBaseInfo.mFrom);
        }

        sOtherActivityWasDestroyed = true;
        // Same test as the EventBus registration in onCreate, so only a registered instance
        // unregisters and clears sOnMWBScreenShow.
        if (mBaseInfo != null && DeviceModelChecks.isHuaweiHonorSubset()
                && mBaseInfo.sourceType == 1200) {
            sOnMWBScreenShow = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        if (mDetailHandler != null) {
            // A null token clears every pending callback: the delayed shake guide, mTryResume and
            // the first-play delay.
            mDetailHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports detail click code 101 with the previous tab after the back handling.
        if (mBaseInfo != null)
            LandReporter.reportDetailClick(mContext, 101, mBaseInfo.mPreTab);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is recorded before normal dispatch, and dispatch is never blocked.
        mAdTouchInfoCollector.recordTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Prepares a scale-up from the tapped item's rect to the full page; the pivot is chosen so the
     * scaled root lines up with startBounds. Requires startBounds to be narrower and shorter than
     * the screen area, or the pivot denominators reach zero.
     */
    final void initStartAnim(Rect startBounds) {

        float statusBarHeight = ScreenManager.get().getStatusBarHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float destWidth = metrics.widthPixels;
        float destHeight = metrics.heightPixels - statusBarHeight;

        // The rect is given in screen coordinates, while the root starts below the status bar, so
        // top is moved up by its height; this changes the caller's rect.
        startBounds.top -= statusBarHeight;

        // Example: screen 1080 x 2340 with an 80 px status bar gives a 1080 x 2260 target; a 540 x
        // 960 rect at left 540, top 400 (320 after the shift) gives scaleX 0.5 and scaleY about
        // 0.425.
        float scaleX = startBounds.width() / destWidth;
        float scaleY = startBounds.height() / destHeight;
        // A pivot p leaves the scaled left edge at p(1 - s), so p = left * W / (W - w); for the
        // example pivotX = 540 * 1080 / 540 = 1080 and pivotY = 320 * 2260 / 1300, about 556.
        float pivotX = (startBounds.left) / (destWidth - startBounds.width()) * destWidth;
        float pivotY = (startBounds.top) / (destHeight - startBounds.height()) * destHeight;

        mRoot.setScaleX(scaleX);
        mRoot.setScaleY(scaleY);
        mRoot.setPivotX(pivotX);
        mRoot.setPivotY(pivotY);

        // Only prepared here; startScaleAnim starts it once the cover is in place.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(INIT_ANIMATION_DURATION);
        final float finalScaleX = scaleX;
        final float finalScaleY = scaleY;

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The poster set as the window background becomes the first page's cover, then the
                // background is cleared so it no longer shows behind the pager.
                init(mRoot.getRootView().getBackground(), mBaseInfo.mPoster);
                mRoot.getRootView().setBackgroundColor(Color.TRANSPARENT);
            }
        });

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();

                // Linear from the start scale to 1; example: scaleX 0.5 at value 0.5 gives 0.75.
                mRoot.setScaleX(finalScaleX + (1 - finalScaleX) * value);
                mRoot.setScaleY(finalScaleY + (1 - finalScaleY) * value);
            }
        });
    }

    /**
     * Starts the animation from initStartAnim; with no animator prepared it does nothing.
     */
    final void startScaleAnim() {
        if (mAnimator != null) {
            mAnimator.start();
        }
    }

    private void handlerIntent(Intent intent) {

        // Unparseable intents give null and close the page; note that callers still proceed after
        // finish.
        mBaseInfo = LandPageParams.parseIntent(intent);
        if (intent.hasExtra("ext_content")){
            mExtContent=intent.getStringExtra("ext_content");
        }

        if (mBaseInfo == null) {
            finish();
            return;
        }

        // Source 1200 needs a non-empty ugcFrom that MiniVideoListManager has registered, or the
        // page closes.
        if (mBaseInfo.sourceType == 1200) {

            if (TextUtils.isEmpty(mBaseInfo.ugcFrom)) {
                finish();
                return;
            }

            if (!MiniVideoListManager.isRegistered(mBaseInfo.ugcFrom)) {
                finish();
                return;
            }

            if (DeviceModelChecks.isHuaweiHonorSubset()) {
                sOnMWBScreenShow = true;
            }
        }

        // Attached here because every guide decision reads mBaseInfo.videoDetailConfig.
        LandPageParams.VideoDetailConfig detailConfig = LandGuidePrefs.getGuideConfig(this);
        mBaseInfo.videoDetailConfig = detailConfig;

        mPageTab = "mini_detail";
        mPageEntry = mBaseInfo.mPreTab;
        mPageFrom = mBaseInfo.mPreTag;

        // 这些来源在没有列表数据时需要按 vid 单独拉取
        if (mBaseInfo.sourceType != 1100 && mBaseInfo.sourceType != 1300 && mBaseInfo.sourceType != 1400
                && mBaseInfo.sourceType != 1301 && mBaseInfo.sourceType != 1302 && mBaseInfo.sourceType != 1303
                && mBaseInfo.sourceType != 1501 && mBaseInfo.sourceType != 1502
                || mBaseInfo.mDatas != null && mBaseInfo.mDatas.size() != 0) {
            // Topic entries first refresh the first item of the entrance provider; a result with
            // an id is copied into it before init, otherwise the page closes.
            if (mBaseInfo.topicInfo != null) {
                final BaseEntity entity = (BaseEntity) getEntranceManager().getProvider(mBaseInfo.mFrom).getItems().get(0);
                DetailLogReporter reporter = new DetailLogReporter(this);
                reporter.setListener(new DetailLogReporter.Listener() {
                    @Override
                    public void onInteractionChanged(BaseEntity result, String addition) {
                        if (result != null && !TextUtils.isEmpty(result.id)) {
                            entity.copyFrom(result);
                            init(null, mBaseInfo.mPoster);
                        } else {
                            finish();
                        }
                    }
                });
                reporter.addReport(entity.id, entity, mExtContent);
            } else if (mBaseInfo.startBounds == null) {
                init(null, mBaseInfo.mPoster);
            } else {
                // Only a cached poster is used, at 320 dp; on success it becomes the root
                // background and the scale-up runs, on failure (including a cache miss) the pager
                // is built without animation.
                HaokanGlide.with(this).asDrawable().load(mBaseInfo.mPoster).apply(new RequestOptions().onlyRetrieveFromCache(true)
                        .override(DisplayUtils.dip2px(mContext, 320))).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable cover, Transition<? super Drawable> transition) {
                        mRoot.getRootView().setBackground(cover);
                        initStartAnim(mBaseInfo.startBounds);
                        startScaleAnim();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        init(null, mBaseInfo.mPoster);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(mBaseInfo.currentVid)) {
            showFirstCover();
            mRoot.setVisibility(View.VISIBLE);
            // An empty video entity that the fetch result fills through copyFrom before init.
            final BaseEntity entity = new MiniVideoEntity(Style.VIDEO, "");
            entity.tplName = Style.VIDEO.toTplName();
            DetailLogReporter reporter = new DetailLogReporter(this);
            reporter.setListener(new DetailLogReporter.Listener() {
                @Override
                public void onInteractionChanged(BaseEntity result, String addition) {
                    if (result != null && !TextUtils.isEmpty(result.id)) {
                        entity.copyFrom(result);
                        init(null, mBaseInfo.mPoster);
                    } else {
                        finish();
                    }
                }
            });
            reporter.addReport(mBaseInfo.currentVid, entity, mExtContent);
        } else {
            // Neither list data nor a vid leaves nothing to show.
            finish();
        }
    }

    /**
     * Cover order: cached barrage bitmap for the vid, then the poster URL; with neither nothing is
     * shown.
     */
    private void showFirstCover() {
        if (mBaseInfo == null) {
            return;
        }
        Bitmap cacheImage = BarrageCoverCache.getBarrageBitmap(mBaseInfo.currentVid);
        if (cacheImage != null) {
            mFirstCover.setScaleType(ImageView.ScaleType.FIT_XY);
            mFirstCover.setImageBitmap(cacheImage);
        } else if (!TextUtils.isEmpty(mBaseInfo.mPoster)) {
            HaokanGlide.with(this).asBitmap().load(mBaseInfo.mPoster).into(mFirstCover);
        } else {
            return;
        }
        mFirstCover.setVisibility(View.VISIBLE);

        // mLoadingLayout is never cleared, so the spinner is built and added at most once per
        // activity.
        if (mLoadingLayout != null) {
            return;
        }

        mLoadingLayout = new RelativeLayout(this);
        mLoadingProgressBar = new LottieAnimationView(this);
        mLoadingProgressBar.setImageAssetsFolder("/");
        mLoadingProgressBar.setAnimation("mini_loading_white.json");
        mLoadingProgressBar.loop(true);
        // A 16 dp looping spinner centred over the whole root.
        int size = DisplayUtils.dip2px(this, 16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingLayout.addView(mLoadingProgressBar, params);
        mRoot.addView(mLoadingLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mLoadingProgressBar.playAnimation();
    }

    /**
     * Only acts while the cover is visible, so the player callback and the 5 s fallback can both
     * call it safely.
     */
    public void hideFirstCover() {
        if (mFirstCover.getVisibility() == View.VISIBLE) {
            mFirstCover.setVisibility(View.GONE);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.cancelAnimation();
                mRoot.removeView(mLoadingLayout);
                // mLoadingLayout keeps its reference, so a later showFirstCover shows the cover
                // but adds no second spinner.
                mLoadingProgressBar = null;
            }
        }
    }

    /**
     * Fallback: hides the cover 5 s after the first real play in case the page itself never asks
     * to hide it.
     */
    public void hideFirstCoverTimeOut() {
        if (mFirstCover.getVisibility() == View.VISIBLE) {
            mFirstCover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DetailActivity.this.hideFirstCover();
                }
            }, 5000L);
        }
    }

    /**
     * Passes a null vid, so no saved play position is added to the bundle.
     */
    public static void startActivityWithAnimation(final Context context, String from, Bundle bundle,
                                                  Rect startBounds, int position, String vid) {
        startActivityWithAnimation(context, from, bundle, startBounds, position, vid, null);
    }

    public static void startActivityWithAnimation(final Context context, String from, Bundle bundle,
                                                  Rect startBounds, int position, String entranceVid, String vid) {

        // The entrance vid is kept in a static field of MiniVideoCache, separate from the intent.
        MiniVideoCache.entranceVid = entranceVid;

        Intent intent = new Intent();
        intent.setClass(context, DetailActivity.class);
        intent.putExtra("from", from);
        // With a rect, its four edges go in the extras and the system transition is turned off,
        // since the page runs its own scale-up.
        if (startBounds != null) {
            intent.putExtra("left", startBounds.left);
            intent.putExtra("top", startBounds.top);
            intent.putExtra("right", startBounds.right);
            intent.putExtra("bottom", startBounds.bottom);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        intent.putExtra("position", position);
        // Play position is stored only when both a bundle and a vid are given.
        if (bundle != null && !TextUtils.isEmpty(vid)) {

            bundle.putLong(BUNDLE_START_POSTION, HistoryStore.getInstance(Application.get()).getPlayProgress(vid));
        }
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Type 0 runs on page selection and resume, type 1 on first play. Both need mAdapter and
     * mBaseInfo to be non-null and do nothing once mIsFirstPlay is set.
     */
    final void onGuideTrigger(int type) {
        switch(type) {
            case 0:
                // A guide needs a next page: more than one page and not on the last, or one page
                // with more data to come. Example: 3 pages at position 2 gives 2 < 2, false, so no
                // guide.
                if (!mIsFirstPlay && mBaseInfo.videoDetailConfig != null && mBaseInfo.videoDetailConfig.enabled
                    && ((mAdapter.getCount() > 1 && mPagePosition < mAdapter.getCount() - 1)
                    || (mAdapter.getCount() == 1 && mBaseInfo.hasMoreData))) {
                    LandPageParams.VideoDetailConfig videoDetailConfig = mBaseInfo.videoDetailConfig;

                    // A user who has seen the slide guide gets either a shake guide (switch3,
                    // threshold z2Count) or a weak guide (y settings), never the strong one.
                    if (LandGuidePrefs.isSlideGuideShown()) {

                        if (videoDetailConfig.isOpportunityOne() && canShowShakeGuide(videoDetailConfig.switch3Enabled,
                                videoDetailConfig.z2Count)) {
                            showShakeGuide(mBaseInfo.videoDetailConfig.switch3Enabled,
                                    mBaseInfo.videoDetailConfig.z2Count);
                        } else if (canShowWeakGuide(videoDetailConfig.yEnabled, videoDetailConfig.yCount)) {
                            if (!(videoDetailConfig.isOpportunityZero()
                                    && canShowShakeGuide(videoDetailConfig.switch3Enabled, videoDetailConfig.z2Count))) {
                                showGuideWeak();
                                isWeakGuideShowed = true;
                                LandGuidePrefs.resetNotSlideCount();
                            }
                        }
                        return;
                    }

                    // A first-time user under the strong trigger gets the strong guide if it was
                    // never shown and its switch is on.
                    if (!LandGuidePrefs.hasShownGuide() && videoDetailConfig.isStrongTrigger()) {

                        if (!LandGuidePrefs.isStrongGuideShown() && videoDetailConfig.strongSwitchEnabled) {
                            //强引导
                            isStrongGuideShowing = true;
                            isStrongGuideShowed = true;
                            showGuideStrong();
                        }

                        // When the strong switch is off and opportunity one applies, the shake
                        // guide is tried with no not-slide threshold.
                        if (!isStrongGuideShowing && !videoDetailConfig.strongSwitchEnabled && videoDetailConfig.isOpportunityOne()) {
                            //尝试摇一摇引导
                            showShakeGuide(videoDetailConfig.switch1Enabled, null);
                        }

                        // Then the usual shake (switch2, z1Count) or weak (x settings) choice;
                        // showShakeGuide ignores a second call once isShakeGuideShowed is set.
                        if (videoDetailConfig.isOpportunityOne() && canShowShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count)) {
                            showShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count);
                        } else if (canShowWeakGuide(videoDetailConfig.xEnabled, videoDetailConfig.xCount)) {
                            if (!(videoDetailConfig.isOpportunityZero() && canShowShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count))) {
                                if (!(videoDetailConfig.isOpportunityZero() && canShowStrongShakeGuide())) {
                                    showGuideWeak();
                                    isWeakGuideShowed = true;
                                    LandGuidePrefs.resetNotSlideCount();
                                }
                            }
                        }

                    } else {

                        if (videoDetailConfig.isOpportunityOne() && canShowShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count)){
                            showShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count);
                        } else if (canShowWeakGuide(videoDetailConfig.xEnabled, videoDetailConfig.xCount)) {
                            if (!(videoDetailConfig.isOpportunityZero() && canShowShakeGuide(videoDetailConfig.switch2Enabled, videoDetailConfig.z1Count))) {
                                showGuideWeak();
                                isWeakGuideShowed = true;
                                LandGuidePrefs.resetNotSlideCount();
                            }
                        }

                    }

                }
                break;
            case 1:
                if (!mIsFirstPlay && mBaseInfo.videoDetailConfig != null && mBaseInfo.videoDetailConfig.enabled
                        && ((mAdapter.getCount() > 1 && mPagePosition < mAdapter.getCount() - 1)
                        || (mAdapter.getCount() == 1 && mBaseInfo.hasMoreData))
                        && !isStrongGuideShowing) {
                    // Slide guide seen before: shake when switch3 is on and z2Count is exceeded,
                    // else the weak guide when the not-slide count exceeds yCount.
                    if (LandGuidePrefs.isSlideGuideShown()) {
                        //已经看过 上滑引导
                        if (mBaseInfo.videoDetailConfig.switch3Enabled && !isShakeGuideShowed
                                && !LandGuidePrefs.isShakeShownToday()
                                && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount
                                && LandGuidePrefs.getShakeNotSlideCount() > mBaseInfo.videoDetailConfig.z2Count) {
                            isShakeGuideShowed = true;
                            mDetailHandler.postDelayed(mRunnableShowShakeGuide, 0);
                        }else if (mBaseInfo.videoDetailConfig.yEnabled && !isShakeGuideShowed
                                && !isWeakGuideShowed) {
                            if (LandGuidePrefs.getNotSlideCount() > mBaseInfo.videoDetailConfig.yCount) {
                                isWeakGuideShowed = true;
                                showGuideWeak();
                                LandGuidePrefs.resetNotSlideCount();
                            }
                        }
                    } else if(!LandGuidePrefs.hasShownGuide()
                            && mBaseInfo.videoDetailConfig.isStrongTrigger()) {
                        if (!isStrongGuideShowing && !isShakeGuideShowed) {
                            if (mBaseInfo.videoDetailConfig.isOpportunityZero() && mBaseInfo.videoDetailConfig.switch1Enabled
                                    && !LandGuidePrefs.isShakeShownToday()
                                    && LandGuidePrefs.getShakeCount()
                                    < mBaseInfo.videoDetailConfig.tCount) {
                                isShakeGuideShowed = true;
                                mDetailHandler.postDelayed(mRunnableShowShakeGuide, 0);
                            }
                        }
                    } else if (mBaseInfo.videoDetailConfig.isStrongTrigger() && isStrongGuideShowed
                            && mBaseInfo.videoDetailConfig.isOpportunityZero() && mBaseInfo.videoDetailConfig.switch1Enabled
                            && LandGuidePrefs.getShakeCount() == 0) {
                        if (!isStrongGuideShowing && !isShakeGuideShowed){
                            if (!LandGuidePrefs.isShakeShownToday()
                                    && LandGuidePrefs.getShakeCount()
                                    < mBaseInfo.videoDetailConfig.tCount) {
                                isShakeGuideShowed = true;
                                mDetailHandler.postDelayed(mRunnableShowShakeGuide, 0);
                            }
                        }
                    } else if (mBaseInfo.videoDetailConfig.switch2Enabled
                            && !isStrongGuideShowing && !isShakeGuideShowed
                            && mBaseInfo.videoDetailConfig.isOpportunityZero() && !LandGuidePrefs.isShakeShownToday()
                            && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount
                            && LandGuidePrefs.getShakeNotSlideCount() > mBaseInfo.videoDetailConfig.z1Count) {
                        isShakeGuideShowed = true;
                        mDetailHandler.postDelayed(mRunnableShowShakeGuide, 0);
                    } else if (!isStrongGuideShowing && !isStrongGuideShowed && !isWeakGuideShowed
                            && !isShakeGuideShowed) {
                        if (mBaseInfo.videoDetailConfig.xEnabled
                                && LandGuidePrefs.getNotSlideCount() > mBaseInfo.videoDetailConfig.xCount) {
                            showGuideWeak();
                            isWeakGuideShowed = true;
                            LandGuidePrefs.resetNotSlideCount();
                        }
                    }
                }
                // Set whether or not a guide was shown, so this check runs once and blocks all
                // later type-0 checks too.
                mIsFirstPlay = true;
                break;
            default:
                break;
        }

    }

    /**
     * Adds a full-screen overlay with the configured text and marks the strong guide shown in
     * prefs; the first move plays its animation, and on animation end it is removed and
     * COMMAND_STRONG_GUIDE_END runs.
     */
    private void showGuideStrong() {
        final LinearLayout viewStrongContainer = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.mini_land_guide_strong, null);
        TextView strongText = viewStrongContainer.findViewById(R.id.land_guide_strong_text);
        strongText.setText(mBaseInfo.videoDetailConfig.strongText);
        final LottieAnimationView lottieAnimationView = viewStrongContainer.findViewById(R.id.lottie_guide_strong);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        viewStrongContainer.setLayoutParams(params);
        mRoot.setLayoutTransition(LandImageUtils.createFadeTransition());
        mRoot.addView(viewStrongContainer);
        LandGuidePrefs.setStrongGuideShown();
        final BaseEntity entity = mAdapter.getCurrentEntity();
        if (entity != null) {
            // The log reads the first clarity entry, so the entity must have at least one.
            KPILog.sendMiniVideoGuideLog("display", "strong_guide", entity.videoEntity.multiClarityEntities.get(0).key,
                    mPageEntry,entity.authorEntity != null ? entity.authorEntity.name: "", entity.id,
                    entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.tplName, "mini_detail",
                    String.valueOf(entity.videoEntity.duration));
        }
        viewStrongContainer.setOnTouchListener(new View.OnTouchListener() {
            // Makes the first move the only one that starts the animation; later events pass
            // straight through.
            boolean isCompleted = false;
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (isCompleted) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isCompleted = true;
                        lottieAnimationView.setProgress(0f);
                        lottieAnimationView.playAnimation();
                        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mRoot.removeView(viewStrongContainer);
                                executeGuideCommend(COMMAND_STRONG_GUIDE_END);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        if (entity != null) {
                            KPILog.sendMiniVideoGuideLog("guide_click", "strong_guide",
                                    entity.videoEntity.multiClarityEntities.get(0).key,
                                    mPageEntry, entity.authorEntity != null ? entity.authorEntity.name : "",
                                    entity.id, entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl,
                                    entity.tplName, "mini_detail",
                                    String.valueOf(entity.videoEntity.duration));
                        }
                        break;
                    default:
                        break;
                }
                // The listener never consumes the event.
                return false;
            }
        });
    }

    /**
     * Adds the weak guide bottom-centred 50 dp above the edge and keeps it in mGuideWeak so
     * onSlide can remove it; the caller sets the flags and resets counters.
     */
    public void showGuideWeak() {

        LinearLayout viewWeakContainer = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.mini_land_guide_weak, null);
        TextView weakText = viewWeakContainer.findViewById(R.id.land_guide_weak_text);
        weakText.setText(mBaseInfo.videoDetailConfig.weakText);
        mLottieGuideWeak = viewWeakContainer.findViewById(R.id.lottie_guide_weak);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        int translationHeight = DisplayUtils.dip2px(this, 50);
        params.bottomMargin = translationHeight;
        viewWeakContainer.setLayoutParams(params);
        mGuideWeak = viewWeakContainer;
        mRoot.setLayoutTransition(LandImageUtils.createAddTransition(translationHeight));
        mRoot.addView(viewWeakContainer);
        BaseEntity entity = mAdapter.getCurrentEntity();
        if (entity != null) {
            KPILog.sendMiniVideoGuideLog("display", "weak_guide", entity.videoEntity.multiClarityEntities.get(0).key,
                    mPageEntry, entity.authorEntity != null ? entity.authorEntity.name: "", entity.id,
                    entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl, entity.tplName, "mini_detail",
                    String.valueOf(entity.videoEntity.duration));
        }
    }

    /**
     * A null threshold skips the not-slide check; otherwise the shake not-slide count must exceed
     * it. In both cases the shake total must stay below tCount and the guide appears after nCount
     * seconds, e.g. nCount 3 gives 3000 ms.
     */
    public void showShakeGuide(boolean shakeEnabled, Integer notSlideThreshold) {
        if (!isStrongGuideShowing && !isShakeGuideShowed && !LandGuidePrefs.isShakeShownToday()) {
            if (notSlideThreshold == null) {
                if (shakeEnabled && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount){
                    // Set before posting so later trigger paths do not schedule a second shake
                    // guide.
                    isShakeGuideShowed = true;
                    mDetailHandler.postDelayed(mRunnableShowShakeGuide, mBaseInfo.videoDetailConfig.nCount * 1000);
                }
            } else if (shakeEnabled && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount) {
                if (LandGuidePrefs.getShakeNotSlideCount() > notSlideThreshold) {
                    isShakeGuideShowed = true;
                    mDetailHandler.postDelayed(mRunnableShowShakeGuide, mBaseInfo.videoDetailConfig.nCount * 1000);
                }
            }
        }
    }

    /**
     * Shows the shake guide only while the adapter is idle (no ad request, playback not done, no
     * pending refresh or load); otherwise the post is dropped and not retried.
     */
    final void exeShakeGuideAnim() {
        if (mAdapter != null && !mAdapter.isAdRequested() &&
                !mAdapter.isPlaybackDone() && !mAdapter.isPendingRefresh() && !mAdapter.isLoadingMore()) {
            // The view is made once per activity and laid over the current page when it is a
            // MiniDetailPage.
            if (mAdapter instanceof DetailAdapter && mShakeGuideView == null) {
                mShakeGuideView = new ShakeGuideView(mContext);
                mShakeGuideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                if (mBaseInfo != null && mBaseInfo.videoDetailConfig != null) {
                    mShakeGuideView.setGuideText(mBaseInfo.videoDetailConfig.shakeText);
                }
                VideoControl control = mAdapter.getCurrentHolder();
                if (control instanceof MiniDetailPage) {
                    ((MiniDetailPage) control).addOverlayView(mShakeGuideView);
                }
                mShakeGuideView.show(mAdapter);
                isShakeGuideShowed = true;
                // Records the showing: resets the shake not-slide count, marks today, raises the
                // total and marks a guide seen.
                LandGuidePrefs.resetShakeNotSlideCount();
                LandGuidePrefs.markShakeShownToday();
                LandGuidePrefs.incrementShakeCount();
                if (!LandGuidePrefs.hasShownGuide()) {
                    LandGuidePrefs.markGuideShown();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // If this page is the bottom of the stack, closing it would leave no screen, so the home
        // activity opens on its mini-video tab with no transition.
        ActivityRecord ar = ActivityStack.getInstance().getBottomActivity();
        if(ar != null && ar.equals(this)){
            Intent intent=new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("type", "minivideo");
            startActivity(intent);
            overridePendingTransition( 0, 0);
        }
    }

    final void executeGuideCommend(int command) {
        switch (command) {
            case COMMAND_STRONG_GUIDE_END:
                // After the strong guide, a shake guide follows after nCount seconds, for
                // opportunity one with switch1 on, if the slide guide was never seen.
                boolean mMinidetailSwitch1Shown = LandGuidePrefs.isSlideGuideShown();
                if (!mMinidetailSwitch1Shown && mBaseInfo.videoDetailConfig.isOpportunityOne() && mBaseInfo.videoDetailConfig.switch1Enabled
                        && !LandGuidePrefs.isShakeShownToday() && LandGuidePrefs.getShakeCount()
                        < mBaseInfo.videoDetailConfig.tCount) {
                    isShakeGuideShowed = true;
                    mDetailHandler.postDelayed(mRunnableShowShakeGuide, mBaseInfo.videoDetailConfig.nCount * 1000);
                }
                break;
        }
    }

    /**
     * Example: threshold 2 needs at least 3 shake visits without a slide, plus a shake total below
     * tCount and none shown today.
     */
    private boolean canShowShakeGuide(boolean switchEnabled, int threshold) {
         return !isStrongGuideShowing && !isShakeGuideShowed
                 && !LandGuidePrefs.isShakeShownToday()
                 && switchEnabled
                 && LandGuidePrefs.getShakeNotSlideCount() > threshold
                 && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount;
    }

    /**
     * Strong-trigger shake route: switch1 on, none shown today or here, and either no guide seen
     * yet or the strong guide shown now with no shake ever shown.
     */
    private boolean canShowStrongShakeGuide() {
        return mBaseInfo.videoDetailConfig.isStrongTrigger() && mBaseInfo.videoDetailConfig.switch1Enabled
                && !isShakeGuideShowed && !isStrongGuideShowing && !LandGuidePrefs.isShakeShownToday()
                && (!LandGuidePrefs.hasShownGuide() || (isStrongGuideShowed
                && LandGuidePrefs.getShakeCount() == 0))
                && LandGuidePrefs.getShakeCount() < mBaseInfo.videoDetailConfig.tCount;
    }

    /**
     * Example: threshold 2 needs a not-slide count of 3 or more; any strong or shake guide in this
     * activity blocks it.
     */
    private boolean canShowWeakGuide(boolean switchEnabled, int threshold) {
        return !isStrongGuideShowing && !isStrongGuideShowed && !isShakeGuideShowed
                && switchEnabled
                && LandGuidePrefs.getNotSlideCount() > threshold;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdapter != null) {
            VideoControl control = mAdapter.getCurrentHolder();
            if (control instanceof MiniDetailPage) {
                // The new size arrives in dp and is converted to pixels for fixWidth.
                fixWidth(DensityUtils.dip2px(this, newConfig.screenWidthDp),
                        DensityUtils.dip2px(this, newConfig.screenHeightDp), (MiniDetailPage) control);
            }
        }
    }

    /**
     * Only in multi-window mode: a window wider than 9:16 (0.5625 width over height) pins the
     * video and cover to 9:16 of the height and hides more and share; a narrower one restores the
     * feed width and shows them.
     */
    public void fixWidth(final int width, final int height, MiniDetailPage control) {
        if (control == null) {
            return;
        }
        if (!isInMultiWindowMode()) {
            return;
        }
        float currentSizeScale = (float) width / height;
        control.dismissDialogs();
        ViewGroup.LayoutParams videoLayoutParams = control.videoView.getLayoutParams();
        ViewGroup.LayoutParams imgLayoutParams = control.coverImage.getLayoutParams();

        control.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        if (videoLayoutParams != null && imgLayoutParams != null) {
            // Example: 1200 x 1000 gives 1.2 > 0.5625, so the width becomes 562; the check avoids
            // redoing work when the width is already set.
            if (currentSizeScale > 0.5625f) {
                if (videoLayoutParams.width != (int) (height * 0.5625f)) {
                    videoLayoutParams.width = (int) (height * 0.5625f);
                    imgLayoutParams.width = videoLayoutParams.width;
                    control.moreButton.setVisibility(View.GONE);
                    control.shareContainer.setVisibility(View.GONE);
                }
            } else {
                videoLayoutParams.width = ViewUtils.getFeedItemWidth();
                imgLayoutParams.width = videoLayoutParams.width;
                control.moreButton.setVisibility(View.VISIBLE);
                control.shareContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder build) {
        // Event 13018 carries a page position in obj1 and a vid in extraFirst; only source 1200
        // pages with a live adapter append it.
        if (build.type == 13018) {
            int position = (int)build.obj1;
            String currentVid = (String) build.extraFirst;
            if (mBaseInfo != null && mBaseInfo.sourceType == 1200
                    && mAdapter != null && !ActivityUtils.assertDestroyed(this)) {
                mAdapter.appendPage(position, currentVid);
            }
        }
    }

}
