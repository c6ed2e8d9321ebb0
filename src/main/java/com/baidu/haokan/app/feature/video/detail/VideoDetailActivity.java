/*
 * Hosts the video detail screen around one VideoDetailFragment. The static launchers pack the
 * caller's arguments into Intent extras, onQueryArguments copies any extras present into fields,
 * and onApplyData builds the fragment from those fields and adds it under the tag "main",
 * replacing one it made earlier. The lifecycle callbacks hand resume and pause to the fragment's
 * HkVideoView, and picture-in-picture and multi-window mode decide which callback does it. Touch
 * events reach the fragment before the views when it asks for them. On finish the activity removes
 * its own task, runs onExit and, after picture-in-picture or a small-window launch, brings the
 * task in mTaskId back to the front.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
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
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.ad.AdSdkBootstrap;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PictureInPictureReceiver;
import com.baidu.haokan.app.hkvideoplayer.PipActionFactory;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.haokan.widget.op.OpFloatView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Swipe-to-close is on in portrait and off in landscape, and the base class's swipeLayout is lent
 * to the video view on resume and taken back in pauseVideoView.
 */
public class VideoDetailActivity extends BaseSwipeFragmentActivity  {

    /**
     * onApplyData adds the detail fragment under this tag, and getVideoDetailFragment finds it by
     * this tag alone, so getHkVideoView and getGoldController see nothing added under any other
     * tag.
     */
    public static final String FRAGMENT_TAG_MAIN = "main";
    public static final String VIDEO_DETAIL_FROM_FEED = "feed";
    public static final String VIDEO_DETAIL_FROM_FAVOR = "favor";
    public static final String VIDEO_DETAIL_FROM_SEARCH = "search";
    public static final String VIDEO_DETAIL_FROM_UNKNOWN = "unknown";
    public static final String VIDEO_DETAIL_FROM_LIVE_REPLAY = "live_replay";
    public static final String VIDEO_DETAIL_FROM_VIDEOSET = "videoset";
    public static final String VIDEO_DETAIL_FROM_SUB = "author";
    public static final String VIDEO_DETAIL_FROM_COMMENT = "comment";

    /**
     * onCreate reads this extra with a default of true, and finish skips the exit animation when
     * it is false; the dynamic and excellent launchers put false under the same literal key.
     */
    public static final String NEED_EXIT_ANIM = "need_exit_anim";
    public boolean isNeedExitAnim = true;

    public OpFloatView mOpFloatView;

    public VideoDetailFragment mDetailFragment;

    /**
     * Read from the from_small_window extra in onCreate and onNewIntent. When true, onCreate takes
     * mTaskId from SmallWindowManager.bindActivity, and finish moves that task to the front and
     * then clears this flag.
     */
    public boolean isFromSmallWindow;
    /**
     * Set to true only when picture-in-picture is left; finish then moves mTaskId to the front and
     * resets it.
     */
    public boolean isFromPip;
    /**
     * Set in onCreate only when the DeviceModelChecks subset check passes; onDestroy nulls it only
     * while it still holds this instance.
     */
    public static VideoDetailActivity mvideodetailactivity;
    /**
     * Task that moveTaskToFront raises; a value of zero or below turns that call into a no-op.
     */
    public int mTaskId;
    /**
     * Set by event 15094 while the player is playing, so that onUserLeaveHint skips its
     * small-window entry; onUserLeaveHint and onResume clear it again.
     */
    public boolean isJumpOut;
    /**
     * True from onStop to the next onStart. On leaving picture-in-picture it chooses between the
     * close path and the back path, and is then reset.
     */
    public boolean isStop;
    public String mUrl;
    public String mTab;
    public String mTag;
    /**
     * Empty-string defaults stand when the matching extra is absent, since onQueryArguments writes
     * a field only if its extra exists.
     */
    public String mLocId = "";
    public String mSource;
    public String mVid = "";
    public String mQuery;
    /**
     * Kept as the raw coin string; onQueryArguments parses it, and only a positive integer leads
     * to addGold.
     */
    public String mCoin = "";
    public String mIndex;
    public String mDuration;
    public String mSchemeDialog;
    public String mExtContent = "";
    public String mProTplName = "";
    public String mType;
    /**
     * -1 means no like count was passed, and onApplyData then uses the newInstance overload
     * without like count, liked and subscribed arguments.
     */
    public int mLikeNum = -1;
    public boolean mIsLike;
    /**
     * Taken from video_is_subscribe, which the like-aware launcher writes as 1 or 0; it stays 0
     * when that extra is missing.
     */
    public int mIsSubscribe;
    public int mRainFlag;
    public boolean mNeedScrollToComment;
    public View mTopStatusBar;

    /**
     * Picture-in-picture control receiver for the media_control action. It is non-null only after
     * a successful registration and is nulled whenever it is unregistered.
     */
    public BroadcastReceiver mReceiver;
    /**
     * True between onResume and onPause; reportVolumeChangeLog sends nothing while it is false.
     */
    public boolean isResume;
    public boolean isFeedDoubleColumn;
    public boolean mNeedPopupCommentView;
    /**
     * Refreshed on each setContentView. It gives mTopStatusBar its height and is the downward
     * offset for the decor view and moveVideoView on the device models checked.
     */
    public int mStatusBarHeight;
    public String mPopupPanelType;
    public String mStartTime;

    /**
     * True only when the is_column extra equals 1.
     */
    public boolean mPayVideo = false;

    /**
     * Passes empty locId, vid and queryId. If url is also empty, the target launcher starts
     * nothing, because it needs a non-empty url or vid.
     */
    public static void startVideoDetailActivity(Context context, String url, String tab, String tag, boolean scrollComment) {
        startVideoDetailActivity(context, url, "", "", tab, tag, scrollComment, "");
    }

    /**
     * Shortest form: no tag, and no scrolling to comments.
     */
    public static void startVideoDetailActivity(Context context, String url, String tab) {
        startVideoDetailActivity(context, url, tab, "", false);
    }

    /**
     * Leaves protplname null, which the target launcher then omits, and passes false for the
     * comment popup.
     */
    public static void startVideoDetailActivity(Context context, String url, String locId, String vid, String tab, String tag, String source, boolean scrollToComment, String queryId, String duration, String index) {
        startVideoDetailActivity(context, url, locId, vid, tab, tag, source, scrollToComment, queryId, duration, index, null, false);
    }

    /**
     * Starts only when context is non-null and url or vid is non-empty. A null optional argument
     * is left out, so its field keeps its default, while tab and tag are always put, even when
     * null. For example, url "" and vid "123" put both extras, and onQueryArguments then sets mUrl
     * to "123". PictureInPictureUtils.clear() runs before every start made here.
     */
    public static void startVideoDetailActivity(Context context, String url, String locId, String vid, String tab, String tag, String source, boolean scrollToComment, String queryId, String duration, String index, String protplname, boolean needPopupCommentView) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            if (url != null) {
                intent.putExtra("url", url);
            }
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            if (source != null) {
                intent.putExtra("source", source);
            }
            if (locId != null) {
                intent.putExtra("loc_id", locId);
            }
            if (vid != null) {
                intent.putExtra("vid", vid);
            }
            if (queryId != null) {
                intent.putExtra("query", queryId);
            }
            if (duration != null) {
                intent.putExtra("duration", duration);
            }
            if (index != null) {
                intent.putExtra("index", index);
            }
            if (protplname != null) {
                intent.putExtra("protplname", protplname);
            }
            intent.putExtra("need_scroll_comment", scrollToComment);
            intent.putExtra("need_popup_comment_view", needPopupCommentView);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    /**
     * Leaves source, duration and index null, so those extras are absent.
     */
    public static void startVideoDetailActivity(Context context, String url, String locId, String vid, String tab, String tag, boolean scrollToComment, String queryId) {
        startVideoDetailActivity(context, url, locId, vid, tab, tag, null, scrollToComment, queryId, null, null);
    }

    public static void startVideoDetailActivity(Context context, String url, String locId, String vid, String tab, String tag, boolean scrollToComment, String queryId, String duration, String index) {
        startVideoDetailActivity(context, url, locId, vid, tab, tag, null, scrollToComment, queryId, duration, index);
    }

    /**
     * locId is "" rather than null, so loc_id is put as an empty string.
     */
    public static void startVideoDetailActivity(Context context, String url, String vid, String tab, String tag, String source, boolean scrollToComment) {
        startVideoDetailActivity(context, url, "", vid, tab, tag, source, scrollToComment, null, null, null);
    }

    public static void startLongVideoDetailActivity(Context context, String url, String type, boolean needScrollToComment, String tab, String tag, String source) {
        startLongVideoDetailActivity(context, url, "", "", type, tab, tag, source, needScrollToComment, "", null, null, null);
    }

    /**
     * Same checks and null-skipping as the main launcher, plus the type extra. It does not call
     * PictureInPictureUtils.clear() and puts no need_popup_comment_view.
     */
    public static void startLongVideoDetailActivity(Context context, String url, String locId, String vid, String type, String tab, String tag, String source, boolean needScrollToComment, String queryId, String duration, String index, String protplname) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            if (url != null) {
                intent.putExtra("url", url);
            }
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            if (source != null) {
                intent.putExtra("source", source);
            }
            if (locId != null) {
                intent.putExtra("loc_id", locId);
            }
            if (vid != null) {
                intent.putExtra("vid", vid);
            }
            if (type != null) {
                intent.putExtra("type", type);
            }
            if (queryId != null) {
                intent.putExtra("query", queryId);
            }
            if (duration != null) {
                intent.putExtra("duration", duration);
            }
            if (index != null) {
                intent.putExtra("index", index);
            }
            if (protplname != null) {
                intent.putExtra("protplname", protplname);
            }
            intent.putExtra("need_scroll_comment", needScrollToComment);
            context.startActivity(intent);
        }
    }

    /**
     * Passes like state so that onApplyData picks the like-aware newInstance; isSubscribe becomes
     * the int 1 or 0. A likeNum of -1 reads the same as no like count at all.
     */
    public static void startVideoDetailActivity(Context context, String url, String vid, String tab, String tag, String source, String locId, boolean scrollToComment, int likeNum, boolean isLike, boolean isSubscribe) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            if (url != null) {
                intent.putExtra("url", url);
            }
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            if (source != null) {
                intent.putExtra("source", source);
            }
            if (locId != null) {
                intent.putExtra("loc_id", locId);
            }
            if (vid != null) {
                intent.putExtra("vid", vid);
            }
            intent.putExtra("need_scroll_comment", scrollToComment);

            intent.putExtra("video_is_liked", isLike);
            intent.putExtra("video_like_num", likeNum);
            intent.putExtra("video_is_subscribe", isSubscribe ? 1 : 0);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    /**
     * Puts url, vid, tab and tag without null checks, plus isFeedDoubleColumn for the fragment.
     */
    public static void startVideoDetailActicityFromDoubleFeed(Context context, String url, String vid, String tab, String tag, boolean isFeedDoubleColumn) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            intent.putExtra("vid", vid);
            intent.putExtra("isFeedDoubleColumn", isFeedDoubleColumn);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    /**
     * Needs a non-empty url and stores the entity on SmallWindowManager before launching. From an
     * Activity, CLEAR_TOP with SINGLE_TOP reuses an existing instance through onNewIntent. Any
     * other Context gets NEW_TASK, which Android requires to start an activity outside an
     * activity. The launch goes through PendingIntent.send, and a cancelled PendingIntent is
     * ignored.
     */
    public static void startVideoDetailFromSmallWindow(Context context, String url, String tab, String vid, VideoEntity entity) {
        if (context != null && !TextUtils.isEmpty(url)) {
            SmallWindowManager.getInstance().setCurrentEntity(entity);
            Intent intent = new Intent(context, VideoDetailActivity.class);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            intent.putExtra("tab", tab);
            intent.putExtra("tag", "");
            // onNewIntent checks this flag to decide whether to inflate the layout again.
            intent.putExtra("from_small_window", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException ignored) {

            }
        }
    }

    public static void startVideoDetailActivityFromCollection(Context context, String url, String vid, String tab, String tag) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            intent.putExtra("vid", vid);
            // onQueryArguments stores this "1" in mPopupPanelType, and it reaches the fragment
            // through onApplyData.
            intent.putExtra("panel_type", "1");
            context.startActivity(intent);
        }
    }

    /**
     * need_exit_anim is false here, so finish closes the screen without a transition.
     */
    public static void startVideoDetailActivityFromDynamic(Context context, String url, String vid, String tab, String tag) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            intent.putExtra("vid", vid);
            intent.putExtra("need_exit_anim", false);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    public static void startVideoDetailActivityFromExcellent(Context context, String url, String vid, String tab, String tag, boolean scrollToComment) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            intent.putExtra("vid", vid);
            intent.putExtra("need_scroll_comment", scrollToComment);
            intent.putExtra("need_exit_anim", false);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    /**
     * Passes empty strings rather than nulls, so url and the other string extras are all put as
     * "", and onQueryArguments then copies vid into mUrl.
     */
    public static void startVideoDetailActivity(Context context, String vid, boolean scrollToComment, boolean needPopupCommentView) {
        startVideoDetailActivity(context, "", "", vid, "", "", "", scrollToComment, "", "", "", "", needPopupCommentView);
    }

    /**
     * isColumn becomes is_column 1 or 0, which onQueryArguments turns into mPayVideo.
     */
    public static void startVideoDetailActivity(Context context, String url, String locId, String vid, String tab, String tag, boolean scrollToComment, String queryId, boolean isColumn) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(vid))) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            if (url != null) {
                intent.putExtra("url", url);
            }
            intent.putExtra("tab", tab);
            intent.putExtra("tag", tag);
            if (locId != null) {
                intent.putExtra("loc_id", locId);
            }
            if (vid != null) {
                intent.putExtra("vid", vid);
            }
            if (queryId != null) {
                intent.putExtra("query", queryId);
            }
            intent.putExtra("is_column", isColumn ? 1 : 0);
            intent.putExtra("need_scroll_comment", scrollToComment);
            PictureInPictureUtils.clear();
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the value is already in place while the base class's
        // onCreate runs.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);

        isFromSmallWindow = getIntent().getBooleanExtra("from_small_window", false);

        isNeedExitAnim = getIntent().getBooleanExtra(NEED_EXIT_ANIM, true);

        ScreenOrientationUtils.requestPortrait(this);
        // Goes through the override below, which sizes mTopStatusBar right after inflating the
        // layout.
        setContentView(R.layout.activity_video_detail);

        setSwipeAnyWhere(false);
        setSwipeEnabled(true);
        SharedInstanceHolder.getInstance().clear();
        StatusBarUtils.setStatusBarColor(getWindow(), 0);
        // The device models checked here get a full transparent status-bar style; all others get a
        // color_bg2 bar.
        if (NotchUtils.hasNotchInScreenAtHuawei(this) || DeviceModelChecks.isSamsungGalaxyModel()) {
            StatusBarUtils.applyStatusBarColorStyleFull(getWindow(), true, getResources().getColor(com.baidu.crius.R.color.transparent), true, false);
        } else {
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg2), false);
        }
        // The ad SDK is initialised before it is started, both with the application context.
        AdSdkBootstrap.init(getApplicationContext());
        AdSdkBootstrap.startAdSdk(getApplicationContext());

        if (DeviceModelChecks.isHuaweiHonorSubset()) {
            mvideodetailactivity = this;
        }

        // A small-window launch takes the task id from SmallWindowManager's binding; any other
        // launch uses this activity's own task.
        if (isFromSmallWindow) {
            mTaskId = SmallWindowManager.getInstance().bindActivity(this);
        } else {
            mTaskId = this.getTaskId();
        }
    }

    /**
     * setIntent makes later getIntent calls return the new extras. The layout is inflated again
     * only for small-window or scheme launches, and the status bar is refitted either way.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isFromSmallWindow = intent.getBooleanExtra("from_small_window", false);
        boolean isFromScheme = intent.getBooleanExtra("is_from_scheme", false);
        setIntent(intent);
        if (isFromSmallWindow || isFromScheme) {
            setContentView(R.layout.activity_video_detail);
        }
        fitStatusBar();
    }

    /**
     * After inflation it reapplies the status-bar style, reads the current status-bar height and
     * gives mTopStatusBar that height. On the device models checked it also shifts the whole decor
     * view down. For example, a 72 px bar sets mTopStatusBar to 72 px and the decor view's Y to
     * 72.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtils.applyStatusBarStyle(this,getWindow());
        mStatusBarHeight = ScreenManager.get().getStatusBarHeight();
        mTopStatusBar.getLayoutParams().height = mStatusBarHeight;
        ScreenOrientationUtils.requestPortrait(this);

        if (DeviceModelChecks.isSamsungGalaxyModel() || NotchUtils.hasNotchInScreenAtHuawei(this)) {
            getWindow().getDecorView().setY(mStatusBarHeight);
        }

    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
    }

    @Override
    public int getContentId() {
        // onApplyData adds the detail fragment into this container.
        return R.id.fragment_container;
    }



    /**
     * Resumes the player unless the window is in picture-in-picture without multi-window; in that
     * case onResume does it. The two conditions are exact opposites, so exactly one of the
     * callbacks resumes the player.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            if (!(PictureInPictureUtils.isInPipMode(this)) || isInMultiWindowMode()) {
                hkVideoView.onHostResume();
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
            // The swipe layout is handed over on each resume and taken back in pauseVideoView.
            hkVideoView.setSwipeLayout(swipeLayout);

            if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
                hkVideoView.onHostResume();
            }
        }
        FloatingManager.getInstance().attachToActivity(this);
        fitStatusBar();
    }

    /**
     * Mirrors onResume: the player pauses here only in picture-in-picture without multi-window,
     * and onStop handles the other cases.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;

        if (PictureInPictureUtils.isInPipMode(this) && !isInMultiWindowMode()) {
            this.pauseVideoView();
        }

        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;

        // The picture-in-picture receiver is dropped whenever the activity stops, so it is
        // registered again the next time picture-in-picture is entered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // && binds tighter than ||, so the player pauses when it is the current picture-in-picture
        // player and the window is not in picture-in-picture, or whenever the window is in
        // multi-window mode.
        if (!PictureInPictureUtils.isInPipMode(this)
                && PictureInPictureUtils.isCurrentPlayer(getHkVideoView())
                || isInMultiWindowMode()) {
            this.pauseVideoView();
        }
        PictureInPictureUtils.pipClosing = false;
    }

    /**
     * Takes the swipe layout back before pausing the host; it does nothing while no fragment
     * exists.
     */
    public void pauseVideoView() {
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            hkVideoView.removeSwipeLayout(swipeLayout);
            hkVideoView.onHostPause();
        }
    }

    /**
     * Only extras that are present overwrite a field, so a later intent keeps the earlier values
     * of the keys it leaves out. vid is read after url, so an empty url falls back to the vid, and
     * detail_show is reported whenever a vid extra exists, even an empty one.
     */
    @Override
    public void onQueryArguments(Intent intentData) {
        if (intentData.hasExtra("url")) {
            mUrl = intentData.getStringExtra("url");
        }

        if (intentData.hasExtra("tab")) {
            mTab = intentData.getStringExtra("tab");
        }

        if (intentData.hasExtra("tag")) {
            mTag = intentData.getStringExtra("tag");
        }

        if (intentData.hasExtra("loc_id")) {
            mLocId = intentData.getStringExtra("loc_id");
        }

        if (intentData.hasExtra("source")) {
            mSource = intentData.getStringExtra("source");
        }

        if (intentData.hasExtra("vid")) {
            mVid = intentData.getStringExtra("vid");
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = mVid;
            }
            VideoSchemeTracker.reportPlayEvent("detail_show", mVid, mTab, mSource);
        }

        if (intentData.hasExtra("query")) {
            mQuery = intentData.getStringExtra("query");
        }

        if (intentData.hasExtra("coin")) {
            mCoin = intentData.getStringExtra("coin");
        }

        if (intentData.hasExtra("index")) {
            mIndex = intentData.getStringExtra("index");
        }

        if (intentData.hasExtra("duration")) {
            mDuration = intentData.getStringExtra("duration");
        }

        if (intentData.hasExtra("need_scroll_comment")) {
            mNeedScrollToComment = intentData.getBooleanExtra("need_scroll_comment", false);
        }

        // Dialogs are suppressed as soon as this extra exists, whatever its value.
        if (intentData.hasExtra("activity_ext")) {
            DialogManager.setSuppressed(true);
            mSchemeDialog = intentData.getStringExtra("activity_ext");
        }
        if (intentData.hasExtra("ext_content")) {
            mExtContent = intentData.getStringExtra("ext_content");
        }
        if (intentData.hasExtra("protplname")) {
            mProTplName = intentData.getStringExtra("protplname");
        }
        if (intentData.hasExtra("video_like_num")) {
            mLikeNum = intentData.getIntExtra("video_like_num", -1);
        }

        if (intentData.hasExtra("video_is_liked")) {
            mIsLike = intentData.getBooleanExtra("video_is_liked", false);
        }

        if (intentData.hasExtra("video_is_subscribe")) {
            mIsSubscribe = intentData.getIntExtra("video_is_subscribe", -1);
        }

        if (intentData.hasExtra("rain_flag")) {
            mRainFlag = intentData.getIntExtra("rain_flag", 0);
        }

        if (intentData.hasExtra("type")) {
            mType = intentData.getStringExtra("type");
        }

        if (intentData.hasExtra("back_url")) {
            mBackScheme = intentData.getStringExtra("back_url");
        }
        if (intentData.hasExtra("need_popup_comment_view")) {
            mNeedPopupCommentView = intentData.getBooleanExtra("need_popup_comment_view", false);
        }

        if (intentData.hasExtra("is_column")) {
            mPayVideo = (intentData.getIntExtra("is_column", 0) == 1);
        }

        if (intentData.hasExtra("start_time")) {
            mStartTime = intentData.getStringExtra("start_time");
        }

        // The order source is written to preferences only when it is non-empty.
        if (intentData.hasExtra("order_source")) {
            String orderSource = intentData.getStringExtra("order_source");
            if (!TextUtils.isEmpty(orderSource)) {
                PreferenceUtils2.putString("order_source", orderSource);
            }
        }

        if (intentData.hasExtra("isFeedDoubleColumn")) {
            isFeedDoubleColumn = intentData.getBooleanExtra("isFeedDoubleColumn", false);
        }

        if (intentData.hasExtra("panel_type")) {
            mPopupPanelType = intentData.getStringExtra("panel_type");
        }

        // Parsing drives the gold grant. For example, "20" gives 20 and addGold receives the
        // original string. An empty, null or non-numeric value throws, the error is logged and
        // iCoin stays 0, so nothing is granted.
        int iCoin = 0;
        try {
            iCoin = Integer.parseInt(mCoin);
        } catch (Exception e) {
            LogUtils.error("VideoDetailActivity", e.getMessage());
        }
        if (iCoin > 0) {
            SettingsManager.getInstance().addGold(this, mVid, mCoin, mTag, new SettingsManager.GoldAddCallback() {
                @Override
                public void onGoldAddComplete(boolean failed) {

                }
            });
        }
    }

    /**
     * The isRegistered guard keeps repeated calls from registering with EventBus twice. A fragment
     * from an earlier call has its listeners released and is removed by tag before a new one is
     * built, so a repeated call replaces the fragment instead of stacking a second one.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mDetailFragment != null) {
            mDetailFragment.releaseListeners();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            mDetailFragment = null;
        }
        if (mLikeNum != -1) {
            mDetailFragment = VideoDetailFragment.newInstance(mUrl, mVid, mLocId, mTab, mTag, mSource, isFromSmallWindow, mNeedScrollToComment, mQuery, mCoin, mDuration, mIndex, mSchemeDialog, mExtContent, mProTplName, mLikeNum, mIsLike, mIsSubscribe, mType, mRainFlag, mNeedPopupCommentView, mPayVideo, isFeedDoubleColumn, mStartTime, mPopupPanelType);
        } else {
            mDetailFragment = VideoDetailFragment.newInstance(mUrl, mVid, mLocId, mTab, mTag, mSource, isFromSmallWindow, mNeedScrollToComment, mQuery, mCoin, mDuration, mIndex, mSchemeDialog, mExtContent, mProTplName, mType, mRainFlag, mNeedPopupCommentView, mPayVideo, isFeedDoubleColumn, mStartTime, mPopupPanelType);
        }
        VideoCollectionManager.getInstance().clearAll();
        // commitAllowingStateLoss commits even after the state has been saved, at the risk that
        // the change is missing from a restored state.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mDetailFragment, FRAGMENT_TAG_MAIN).commitAllowingStateLoss();
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }

        if (event.type == 15094
                && (event.obj instanceof VideoDetailActivity || !(event.obj instanceof Activity))) {
            if (getHkVideoView() != null && getHkVideoView().isPlaying()) {
                isJumpOut = true;
            }
        } else if (event.type == 13020 && mDetailFragment != null) {
            mDetailFragment.resetState();
        } else if (event.type == 17201) {
            reportVolumeChangeLog(event);
        }
        else if (event.type == 20007) {
            if (getHkVideoView() != null && getHkVideoView().isFullscreen() && getHkVideoView().smileDetector != null && getHkVideoView().isPlaying()) {
                getHkVideoView().smileDetector.release();
            }
        }
        else if (event.type == 20005) {
            if (getHkVideoView() != null && getHkVideoView().isFullscreen() && getHkVideoView().smileDetector != null) {
                // For type 20005, obj must be a String or null; any other type throws
                // ClassCastException.
                String module = (String) event.obj;
                getHkVideoView().smileDetector.updateState(module);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when it holds this instance, so destroying an older
        // instance leaves a newer one's reference in place.
        if (mvideodetailactivity != null && hashCode() == mvideodetailactivity.hashCode()) {
            mvideodetailactivity = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Order matters: the task is removed first, then super.finish runs, and
     * overridePendingTransition must follow finish for the transition to change. onExit runs next,
     * and finally the bound task is raised for picture-in-picture or small-window origins. Both
     * flags are then cleared, so a second finish does not raise the task again.
     */
    @Override
    public void finish() {
        bringRootTaskToFront();
        super.finish();
        if (!isNeedExitAnim) {
            overridePendingTransition(0,0);
        }
        if (swipeLayout.finishRequested) {

        }
        onExit();
        if (isFromPip || isFromSmallWindow) {
            moveTaskToFront();
            isFromPip = false;
            isFromSmallWindow = false;
        }

    }

    /**
     * Back is handled in order: the fragment's panels first, then the player while the activity is
     * not finishing, and only then the default handling, followed by onExit.
     */
    @Override
    public void onBackPressed() {
        VideoDetailFragment videoDetailFragment = getVideoDetailFragment();
        if (videoDetailFragment != null && videoDetailFragment.dismissPanels()) {
            return;
        }
        if (!isFinishing()) {
            HkVideoView hkVideoView = getHkVideoView();
            if (hkVideoView != null && hkVideoView.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
        onExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape or portrait leaves the swipe setting unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSwipeEnabled(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setSwipeEnabled(true);
        }

        if (DeviceModelChecks.isVivoModelGroup() || DeviceModelChecks.isSamsungGalaxyModel()) {
            setFitSreen(newConfig);
        }
    }

    /**
     * On API 28 and later, landscape keeps content out of the display cutout and portrait lets it
     * reach the short edges. On any API level, portrait then moves the video view down by
     * mStatusBarHeight, and the method returns early when there is no player.
     */
    private void setFitSreen(Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(lp);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getHkVideoView() == null) {
                return;
            }
            getHkVideoView().moveVideoView(0, mStatusBarHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * avoid Video View recieve swipe layout's drag event
         */
        mAdTouchInfoCollector.recordTouch(ev);
        // When the fragment asks to intercept, it sees each event first. A handled ACTION_UP is
        // turned into ACTION_CANCEL and still dispatched, so the child views drop the gesture
        // without a click. Any other handled action is consumed by returning true.
        if (mDetailFragment != null && mDetailFragment.needIntercept()) {
            if (mDetailFragment.handleTouchEvent(ev)) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.dispatchTouchEvent(ev);
                } else {
                    return true;
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            // The fragment also gets first pick without interception, but only while the
            // FLAG_FULLSCREEN bit of the window is clear.
            if (mDetailFragment != null && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                if (mDetailFragment.handleTouchEvent(ev)) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        return super.dispatchTouchEvent(ev);
                    } else {
                        return true;
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Looks the fragment up by tag on every call, so it returns null before the fragment has been
     * added and after it has been removed.
     */
    public HkVideoView getHkVideoView() {
        VideoDetailFragment videoDetailFragment = getVideoDetailFragment();
        if (videoDetailFragment != null) {
            return videoDetailFragment.mVideoView;
        }
        return null;
    }

    public GoldController getGoldController() {
        VideoDetailFragment videoDetailFragment = getVideoDetailFragment();
        if (videoDetailFragment != null) {
            return videoDetailFragment.mGoldController;
        }
        return null;
    }

    /**
     * Lets the fragment run its exit steps and then hides the video view; each step is skipped
     * when its object is missing.
     */
    public void onExit() {
        VideoDetailFragment videoDetailFragment = getVideoDetailFragment();
        if (videoDetailFragment != null) {
            videoDetailFragment.onExit();
        }
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView != null) {
            hkVideoView.hideVideoView();
        }
    }

    private VideoDetailFragment getVideoDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN);
        if (fragment != null && fragment instanceof VideoDetailFragment) {
            return (VideoDetailFragment) fragment;
        }
        return null;
    }

    /**
     * Leaving by Home or a similar user action while the player is playing sends it into the small
     * window, unless event 15094 set isJumpOut first. The flag is cleared afterwards, so it covers
     * only one exit.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (getHkVideoView() != null && getHkVideoView().isPlaying() && !isJumpOut) {
            getHkVideoView().autoEnterSmallWindow(false);
        }
        isJumpOut = false;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (getHkVideoView() == null) {
            return;
        }
        getHkVideoView().onPictureInPictureModeChanged(isInPictureInPictureMode);
        FlagHolder.getInstance().setEnabled(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            getHkVideoView().setMovieListener(new PipActionFactory());
            getHkVideoView().showLandscapeUi();

            if (getHkVideoView().isPlaying()) {
                // lastControlType records which action set was shown last, 2 with the pause icon
                // and 1 with the play icon; on leaving, onPlaybackEvent replays it when the player
                // is not playing.
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), R.drawable.small_new_pip_pause, getString(R.string.pause), 2, 2);
                PictureInPictureUtils.lastControlType = 2;
            } else {
                PictureInPictureUtils.updatePipActions(this, getHkVideoView(), R.drawable.small_new_pip_play, getString(R.string.play), 1, 1);
                PictureInPictureUtils.lastControlType = 1;
            }

            mReceiver = new PictureInPictureReceiver(getHkVideoView());
            try {
                // Registration failures are printed and mReceiver is cleared. A registered
                // receiver is unregistered on exit or in onStop.
                registerReceiver(mReceiver, new IntentFilter("media_control"));
            } catch (Exception e) {
                e.printStackTrace();
                mReceiver = null;
            }
            getHkVideoView().release3();
            SmallWindowLogHelper.startStayTimer();
        } else {
            SmallWindowLogHelper.reportStayTimeLog();
            // pipClosing is true only while exitFullscreen runs, and then only if the utilities
            // still report picture-in-picture mode.
            if(PictureInPictureUtils.isInPipMode(this)) {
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

            if (!getHkVideoView().isPlaying()) {
                getHkVideoView().onPlaybackEvent(PictureInPictureUtils.lastControlType);
            }
            PictureInPictureUtils.clear(VideoDetailActivity.this);
            String vid = null;
            if(getHkVideoView().getVideoEntity() != null) {
                vid = getHkVideoView().getVideoEntity().getVid();
            }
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
            // The player returns to the feed item height that ViewUtils gives.
            getHkVideoView().getLayoutParams().height = ViewUtils.getFeedItemHeight();
            isFromPip = true;
            // pipClosing stays true after this branch and is reset to false in onStop.
            PictureInPictureUtils.pipClosing = true;
        }
    }

    private void moveTaskToFront() {
        // A task id of zero or below means no task to raise; any exception from the system call is
        // swallowed, so finish always carries on past this step.
        if (mTaskId <= 0) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(mTaskId, 0);
        } catch (Exception e) {
        }
    }

    public void reportVolumeChangeLog(TabParamBuilder event) {
        if (!isResume) {
            return;
        }
        // Logged only while resumed, with two empty strings and the current player.
        KPILog.sendVolumeChangeLog("", "", event, getHkVideoView());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // In a fullscreen player the share button is shown in multi-window mode and hidden
        // otherwise.
        if (mDetailFragment.mVideoView != null && mDetailFragment.mVideoView.isFullscreen()) {
            mDetailFragment.mVideoView.setShareButtonVisible(isInMultiWindowMode);
        }
    }

    // finishes and removes this task unless it is the picture-in-picture task
    private void bringRootTaskToFront() {
        // finish calls this before super.finish; below API 26 it does nothing, so on those
        // releases the task stays.
        if (this.getTaskId() != PictureInPictureUtils.mainTaskId) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the screenshot write-permission request is handled here. If granted, the screenshot
        // is taken when the player and its controller exist; if denied, the permission dialog is
        // shown. Other request codes are ignored.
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

    /**
     * Applies only on the device models checked, and runs from onResume and onNewIntent. It shows
     * mTopStatusBar; on API 28 and later the window reaches the cutout's short edges, and earlier
     * releases move the video view down by mStatusBarHeight unless there is no player or it is
     * fullscreen.
     */
    private void fitStatusBar() {
        if (DeviceModelChecks.isVivoModelGroup() || DeviceModelChecks.isSamsungGalaxyModel()) {
            mTopStatusBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } else {
                if (getHkVideoView() == null || getHkVideoView().isFullscreen()) return;
                getHkVideoView().moveVideoView(0, mStatusBarHeight);
            }
        }
    }

    /**
     * Created with the instance, so dispatchTouchEvent records every touch before it decides
     * whether the fragment intercepts.
     */
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();
}
