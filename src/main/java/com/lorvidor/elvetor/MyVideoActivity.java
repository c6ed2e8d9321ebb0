/*
 * Plays a swipeable list of videos full screen, chosen by the intent that starts or re-targets it.
 * handleIntent reads the start index, owner flag and play-source code, maps the code to a play
 * source, sets the header title and then loads the videos. They come from a single vid fetched by
 * the presenter, a JSON list extra, or a list handed over through CacheStore. Touches on the
 * player view go through a GestureDetector that forwards taps to the current VideoFragment. A
 * static instance field keeps one live page: each new page finishes the previous one.
 */
package com.lorvidor.elvetor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.eventbus.CollectPreviewEvent;
import com.lorvidor.elvetor.eventbus.MyVideoCloseEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.myvideo.VideoPlayerView;
import com.lorvidor.elvetor.share.ShareListener;
import com.lorvidor.elvetor.ui.core.ContentListener;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.gesture.TouchAreaHelper;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.main.FeedStateListener;
import com.lorvidor.elvetor.ui.main.VideoMenuListener;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.tencent.tauth.Tencent;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.laba.LabaExecutor;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.cloud.Cloud;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.comment.CommentFragment;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.callback.LoginResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/act/myVideo")
public class MyVideoActivity extends BaseMVPActivity implements ContentListener, FeedStateListener, VideoMenuListener {

    /**
     * Delegates to createVideoPresenter, so mPresenter is always a MyVideoPresenter; loadVideos
     * and deleteCurrentVideo rely on that cast.
     */
    @Override
    protected com.lorvidor.elvetor.uikit.app.BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    /**
     * A uid of 0 means no videoUid extra is written.
     */
    public static void startVideoPage(Context context, String isOwner, String videoIndex, List data, int play_source_code) {
        startVideoPageWithUid(context, isOwner, videoIndex, data, 0, play_source_code);
    }

    /**
     * The list travels through CacheStore under "id_data_list", not through the intent;
     * hasCachedDataList reads it back. videoIndex is passed as text and later parsed with
     * Integer.parseInt, so it must be numeric.
     */
    public static void startVideoPageWithUid(Context context, String isOwner, String videoIndex, List data, long videoUid, int play_source_code) {
        CacheStore.getInstance().put("id_data_list", data);
        Intent intent = new Intent(context, MyVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoIndex", videoIndex);
        bundle.putString("isOwner", isOwner);
        bundle.putInt("play_source", play_source_code);
        // Only positive uids are stored; handleIntent reads this extra only for play source code 5
        // and falls back to 0.
        if (videoUid > 0) {
            bundle.putLong("videoUid", videoUid);
        }
        intent.putExtras(bundle);
        // CLEAR_TOP removes any activities stacked above an existing instance of this page in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String TAG = "MyVideoActivity";
    private GestureDetector gestureDetector;
    private VideoPlayerView playerView;
    private View backView;
    public RelativeLayout userLayout;
    private TextSwitcher categoryTitleSwitcher;
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private View titleArea;
    private View vcTitleArea;
    private TextView vcTitleText;
    private TextView vcTitleIndex;
    private String isOwner;
    private int videoIndex;
    private String vid;
    private String videoListJson;
    private List<VideoData> videoDataList;
    private ViewStub loadingStub;
    private LottieAnimationView loadingView;
    private ImageView centerAvatar;
    private Object cachedDataList;
    /**
     * Page modes returned by getCategoryMode; they pick the header title and the VC header
     * handling.
     */
    private final int PAGE_MODE_OWN = 0;
    private final int PAGE_MODE_FAVORITE = 1;
    private final int PAGE_MODE_OTHER = 2;
    private long profileUid;
    private int playSourceCode;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled on the first getCategoryMode call and never reset here, so a later intent keeps the
     * first computed mode.
     */
    private Integer cachedCategoryMode;
    boolean resumed = false;
    boolean blocked = false;
    int state;
    /**
     * Stays Push until applyPlaySourceFromCode maps the intent's code.
     */
    private EMConstant.VideoPlaySource playSource = EMConstant.VideoPlaySource.Push;
    /**
     * setPlaySource replaces its contents, so it holds at most one source until takePlaySource
     * consumes it.
     */
    private List<EMConstant.VideoPlaySource> playSourceQueue = new ArrayList<>();
    /**
     * Posted to subscribers in a CollectPreviewEvent when the page is destroyed.
     */
    private List<Long> pendingVids = new ArrayList<>();
    /**
     * Set by setCurrent and cleared by clearInstance; at most one page is referenced at a time.
     */
    public static MyVideoActivity instance = null;
    /**
     * Time of the last accepted double tap, used to suppress the single tap that follows it.
     */
    long lastDoubleTapTime;
    private CommentFragment commentFragment;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Taps inside areas that TouchAreaHelper excludes are skipped and do not update
            // lastDoubleTapTime.
            if (!TouchAreaHelper.getInstance().shouldIgnoreDoubleTap(e)) {
                lastDoubleTapTime = System.currentTimeMillis();
                Fragment fragment = playerView.getCurrentFragment();
                if (fragment instanceof VideoFragment) {
                    ((VideoFragment) fragment).handleDoubleTap(e);
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (TouchAreaHelper.getInstance().canHandleSingleTap(e)) {
                // A confirmed single tap within 600 ms of a double tap is ignored. Example: double
                // tap at 1000 ms, single tap at 1400 gives 400, ignored; at 1700 gives 700, so
                // playback toggles.
                if (System.currentTimeMillis() - lastDoubleTapTime > 600) {
                    // Pausing by tap also depends on the cloud switch; it defaults to on when the
                    // key is absent.
                    if (isFeedStopEnabled()) {
                        Fragment fragment = playerView.getCurrentFragment();
                        if (fragment instanceof VideoFragment) {
                            ((VideoFragment) fragment).togglePlay();
                        }
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);
        // The layout must be set before handleIntent, because initViews looks up views in it.
        setContentView(R.layout.activity_my_video_play);
        // Registering here finishes any page that was already open.
        setCurrent(this);
        handleIntent(getIntent(), false);
    }

    /**
     * Maps the numeric play_source extra to a VideoPlaySource. Codes 8 and 9 both mean
     * square_page, and any unlisted code falls back to Push. Needs playerView, so it must run
     * after initViews.
     */
    private void applyPlaySourceFromCode() {
        switch (playSourceCode) {
            case 1:
                playSource = EMConstant.VideoPlaySource.Favorite;
                break;
            case 2:
                playSource = EMConstant.VideoPlaySource.Notice;
                break;
            case 3:
                playSource = EMConstant.VideoPlaySource.Moment;
                break;
            case 4:
                playSource = EMConstant.VideoPlaySource.MyComment;
                break;
            case 5:
                playSource = EMConstant.VideoPlaySource.UserProfile;
                break;
            case 6:
                playSource = EMConstant.VideoPlaySource.Nearby;
                break;
            case 7:
                playSource = EMConstant.VideoPlaySource.town;
                break;
            case 8:
            case 9:
                playSource = EMConstant.VideoPlaySource.square_page;
                // Square pages pass the activity's intent on to the player view.
                playerView.setSquareIntent(getIntent());
                break;
            default:
                playSource = EMConstant.VideoPlaySource.Push;
                break;
        }
        setPlaySource(playSource);
    }

    /**
     * Clears before adding, so only the latest source is queued.
     */
    private void setPlaySource(EMConstant.VideoPlaySource source) {
        playSourceQueue.clear();
        playSourceQueue.add(source);
    }

    public boolean hasPendingPlaySource() {
        return playSourceQueue.size() > 0;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty queue; callers should check
     * hasPendingPlaySource first.
     */
    public EMConstant.VideoPlaySource takePlaySource() {
        return playSourceQueue.remove(0);
    }

    /**
     * Used by both onCreate and onNewIntent. The order matters: views exist before the play source
     * is applied and the title is set, and loading comes last.
     */
    private void handleIntent(Intent intent, boolean isNewIntent) {
        String index = intent.getStringExtra("videoIndex");
        // A missing index keeps the previous videoIndex (0 on first launch). A non-numeric value
        // throws NumberFormatException.
        if (index != null) {
            videoIndex = Integer.parseInt(index);
        }
        isOwner = intent.getStringExtra("isOwner");
        state = intent.getIntExtra("state", 0);
        // Defaults to "0" so later equals calls, such as in getMenuType, never see null.
        if (isOwner == null) {
            isOwner = "0";
        }

        // Views are built once per activity; a new intent reuses them.
        if (!isNewIntent) {
            initViews();
        }
        vid = intent.getStringExtra("vid");
        playSourceCode = intent.getIntExtra("play_source", 0);
        // profileUid changes only for the user-profile source; for other codes it keeps its
        // earlier value.
        if (playSourceCode == 5) {
            profileUid = intent.getLongExtra("videoUid", 0);
        }
        applyPlaySourceFromCode();
        updateTitleForMode();

        loadVideos();
    }

    /**
     * Sources are tried in a fixed priority: explicit vid, then the JSON list extra, then the
     * cached list. If none exists, a toast is shown and the page closes. A non-numeric vid makes
     * Long.parseLong throw.
     */
    private void loadVideos() {
        if (vid != null) {
            ((com.lorvidor.elvetor.myvideo.MyVideoPresenter) mPresenter).loadVideo(Long.valueOf(Long.parseLong(vid)), playSource);
        } else if (hasVideoListExtra()) {
            showLocalVideoList();
        } else if (hasCachedDataList()) {
            // The element type of the cached list is not checked here; non-VideoData items would
            // fail only when used.
            showVideos((List<VideoData>) cachedDataList);
        } else {
            ToastUtil.show(getApplicationContext(), "没有更多视频了");
            finish();
        }
    }

    /**
     * Parses the JSON once and keeps the result in videoDataList, so later calls reuse it. An
     * empty result shows nothing and does not finish the page.
     */
    private void showLocalVideoList() {
        if (videoDataList == null) {
            videoDataList = parseVideoList(videoListJson);
        }
        if (videoDataList != null && videoDataList.size() > 0) {
            // When the first video is a VC video in own or other mode, the VC header replaces the
            // normal title area.
            if ((getCategoryMode() == PAGE_MODE_OWN || getCategoryMode() == PAGE_MODE_OTHER) && VcUtils.isVcVideo(videoDataList.get(0))) {
                vcTitleArea.setVisibility(View.VISIBLE);
                titleArea.setVisibility(View.GONE);
                vcTitleText.setText(videoDataList.get(0).getCategory());
                VcUtils.bindTitleIndex(vcTitleIndex, videoDataList.get(0), Gravity.CENTER);
            }
            showVideos(videoDataList);
        }
    }

    /**
     * Each array element is turned back into a string and mapped to VideoData with Gson. On a
     * JSONException the items parsed so far are returned, so the result may be empty but is never
     * null.
     */
    private List<VideoData> parseVideoList(String videoListJson) {
        List<VideoData> dataList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(videoListJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                VideoData videoData = new Gson().fromJson(jsonObject.toString(), VideoData.class);
                dataList.add(videoData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Reads the extra from getIntent only while videoListJson is null, so the first non-null value
     * sticks; an empty string counts as absent.
     */
    private boolean hasVideoListExtra() {
        if (videoListJson == null) {
            videoListJson = getIntent().getStringExtra("videoList");
        }
        return !TextUtils.isEmpty(videoListJson);
    }

    /**
     * Re-reads the cache on every call and stores the result in cachedDataList for loadVideos.
     */
    private boolean hasCachedDataList() {
        cachedDataList = CacheStore.getInstance().get("id_data_list");
        return cachedDataList != null && cachedDataList instanceof List && ((List) cachedDataList).size() > 0;
    }

    /**
     * Own and favorite modes use fixed titles; other mode uses the video's category. data is only
     * read in that last case.
     */
    private String titleFor(VideoData data, int mode) {
        if (mode == PAGE_MODE_OWN) {
            return "我的视频";
        } else if (mode == PAGE_MODE_FAVORITE) {
            return "喜欢的视频";
        } else {
            return data.getCategory();
        }
    }

    /**
     * 获取当前的页面模式
     * @return 模式
     */
    private int getCategoryMode() {
        // An owner flag of "1" wins over the Favorite source; anything else is other mode.
        if (cachedCategoryMode == null) {
            if ("1".equals(isOwner)) {
                cachedCategoryMode = PAGE_MODE_OWN;
            } else if (playSource == EMConstant.VideoPlaySource.Favorite) {
                cachedCategoryMode = PAGE_MODE_FAVORITE;
            } else {
                cachedCategoryMode = PAGE_MODE_OTHER;
            }
        }
        return cachedCategoryMode;
    }

    /**
     * True only when the page was opened from a user profile whose uid matches id.
     */
    public boolean isProfileOf(long id) {
        return playSource == EMConstant.VideoPlaySource.UserProfile && id == profileUid;
    }

    private void showVideos(List<VideoData> data) {
        playerView.setVideos(getSupportFragmentManager(), data, true);
        // The title is set only when the index is within the list. Example: videoIndex 3 with 2
        // videos leaves the title unchanged.
        playerView.setCurrentItem(videoIndex, false);
        if (videoIndex < data.size()) {
            categoryTitleSwitcher.setText(titleFor(data.get(videoIndex), getCategoryMode()));
        }
    }

    private boolean isSquarePage() {
        return playSource == EMConstant.VideoPlaySource.square_page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposed through isPageResumed so other code can check whether the page is in the
        // foreground.
        resumed = true;
        playerView.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        playerView.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE, "");
    }

    @Override
    protected void onDestroy() {
        // Teardown posts the close and preview events and unregisters the login listener. It then
        // releases the players and drops pending handler work before super.onDestroy.
        EventBus.getDefault().post(new MyVideoCloseEvent());
        EventBus.getDefault().post(new CollectPreviewEvent(pendingVids));
        LoginManager2.getInstance().removeLoginListener(loginCallback);
        playerView.release();
        clearInstance();
        mainHandler.removeCallbacksAndMessages(null);
        //清除留音的回调
        MediaControl.getInstance().setCallBListen(null);
        MainApplication.getPlayerHolder().release();
        // FakeChoclizPlayer's onDestroy runs on LabaExecutor instead of the main thread.
        releaseFakePlayer();
        super.onDestroy();
    }

    private void releaseFakePlayer() {
        LabaExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FakeChoclizPlayer.get().onDestroy();
            }
        });
    }

    /**
     * setIntent is not called here, so getIntent still returns the launching intent, while
     * handleIntent reads the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        handleIntent(intent, true);
        // Any comment panel opened for the old video is removed, allowing state loss because this
        // may run after state is saved.
        if (commentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(commentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly instead of using the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root);
        titleLayout = findViewById(R.id.layout_video_title);
        titleArea = findViewById(R.id.video_title_area);
        // Raises the title area above sibling views in the layout.
        titleArea.bringToFront();
        backView = this.findViewById(R.id.layout_back);
        backView.setOnTouchListener(backTouchListener);
        // Enlarges the back button's touch area via AndroidUtil.
        AndroidUtil.setTouchDelegate(backView, 100);
        categoryTitleSwitcher = this.findViewById(R.id.category_title);
        // The TextSwitcher asks this factory for its two child views, which must exist before any
        // setText call.
        categoryTitleSwitcher.setFactory(() -> createTitleView());
        gestureDetector = new GestureDetector(getActivityContext(), gestureListener);
        playerView = new VideoPlayerView(shouldPreloadPlayer(), this);
        // Every touch on the player view is passed to the gesture detector, and its result decides
        // whether the event counts as consumed.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        vcTitleArea = findViewById(R.id.vc_title_area);
        vcTitleText = findViewById(R.id.vc_title_text);
        vcTitleIndex = findViewById(R.id.vc_title_index);
        findViewById(R.id.vc_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVideoActivity.this.finish();
            }
        });

        // initUserViews sets userLayout, which updateTitleForMode may hide, and initLoadingView
        // must run before any loading callback.
        initUserViews();
        initLoadingView();
    }

    private View createTitleView() {
        return AndroidUtil.getPlayTitleTextView(this);
    }

    /**
     * Both checks can apply. Square-only mode also hides the user layout, while a square page only
     * changes the title.
     */
    private void updateTitleForMode() {
        if (FeatureSwitch.isSquareOnly()) {
            categoryTitleSwitcher.setText("广场");
            userLayout.setVisibility(View.GONE);
        }
        if (isSquarePage()) {
            categoryTitleSwitcher.setText("广场");
        }
    }

    /**
     * 显示title动画
     * @param deltaEqualsZero
     */
    public void showTitleAnimation(boolean deltaEqualsZero) {
        if(FeatureSwitch.isTitleSwitchEnabled()){
            VideoData currentVideo = playerView.getCurrentVideo();
            String currentCategory = currentVideo.getCategory();
            if(getCategoryMode() == PAGE_MODE_OTHER) {
                if (VcUtils.isVcVideo(currentVideo)) {
                    // vc title
                    vcTitleArea.setVisibility(View.VISIBLE);
                    titleArea.setVisibility(View.GONE);
                    VcUtils.bindTitleIndex(vcTitleIndex, currentVideo, Gravity.CENTER);
                } else {
                    vcTitleArea.setVisibility(View.GONE);
                    titleArea.setVisibility(View.VISIBLE);
                    // A true argument selects the plain animations in switchTitle; false selects
                    // the reverse ones.
                    if (deltaEqualsZero) {
                        switchTitle(currentCategory, false);
                    } else {
                        switchTitle(currentCategory, true);
                    }
                }
            } else if(getCategoryMode() == PAGE_MODE_OWN){
                if (VcUtils.isVcVideo(currentVideo)) {
                    vcTitleArea.setVisibility(View.VISIBLE);
                    titleArea.setVisibility(View.GONE);
                    VcUtils.bindTitleIndex(vcTitleIndex, currentVideo, Gravity.CENTER);
                } else {
                    vcTitleArea.setVisibility(View.GONE);
                    titleArea.setVisibility(View.VISIBLE);
                    categoryTitleSwitcher.setText("我的视频");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10103 are forwarded to the Tencent SDK with a ShareListener
        // bound to the current video.
        if(requestCode == 10103  && playerView.getCurrentVideo() != null){
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(this, playerView.getCurrentVideo()));
        }
    }

    /**
     * A true flag loads the reverse in/out animations before the text changes; false loads the
     * normal pair.
     */
    private void switchTitle(String text, boolean deltaEqualsZero) {
        if (deltaEqualsZero) {
            categoryTitleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title_text_in_reverse));
            categoryTitleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title_text_out_reverse));
        } else {
            categoryTitleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title_text_in));
            categoryTitleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title_text_out));
        }
        categoryTitleSwitcher.setText(text);
    }

    /**
     * The login listener added here is removed in onDestroy and keeps the avatar in sync with
     * login state.
     */
    private void initUserViews() {
        userLayout = findViewById(R.id.rl_user);
        centerAvatar = findViewById(R.id.player_center_group);
        centerAvatar.setOnClickListener(view -> onAvatarClick(view));
        refreshAvatar();
        LoginManager2.getInstance().addLoginListener(loginCallback);
    }

    /**
     * A logged-in user opens their own profile, unless this page was already opened from that same
     * profile. Otherwise login starts. Both uid parses need a numeric uid.
     */
    private void onAvatarClick(View view) {
        if (AccountUtils.isLoggedIn(this)) {
            if (isProfileOf(Long.parseLong(AccountUtils.getUid(this)))) {
                return;
            }
            openUserProfile(Long.parseLong(AccountUtils.getUid(this)));
        } else {
            startLogin(EMConstant.LoginPageSource.single_page.toString());
        }
    }

    private void openUserProfile(long uid) {
        VideoData videoData = playerView.getCurrentVideo();
        if (videoData != null) {
            // The profile entry is logged only when a current video exists; the profile opens
            // either way.
            EventLogger.getInstance().logEnterUserProfile(MainApplication.getInstance(), "VideoPage", videoData.getCategoryId(), uid, videoData.getIs_alived());
        }
        UserProfileActivity.start(this, uid);
    }

    private void refreshAvatar() {
        if (AccountUtils.isLoggedIn(this)) {
            showLoggedInAvatar();
        } else {
            showDefaultAvatar();
        }
    }

    public void startLogin(String pageSource) {
        // A fresh LoginCallback is attached to each login request; avatar updates come from
        // loginCallback.
        LoginManager2.getInstance().login(pageSource).setCallback(new LoginCallback());
    }

    private void showLoggedInAvatar() {
        ImageLoader2.with(this).load(AccountUtils.getAvatarUrl(this)).placeholder(R.drawable.default_avatar_unlogineds).circleCrop().into(centerAvatar);
    }

    private void showDefaultAvatar() {
        ImageLoader2.with(this).load(Integer.valueOf(R.drawable.default_avatar_unlogineds)).circleCrop().into(centerAvatar);
    }

    public boolean isAllowed() {
        return !blocked;
    }

    private void initLoadingView() {
        loadingStub = findViewById(R.id.video_loading_progress_bar_stub_bottom);
        // A ViewStub can be inflated only once, which holds because initViews runs once per
        // activity.
        loadingView = (LottieAnimationView) loadingStub.inflate();
    }

    public void setLoadingVisible(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showLoading() {
        // Cancelling a running fade triggers onAnimationCancel, which stops the Lottie animation.
        // playAnimation must therefore come after the cancel, and alpha is reset to 1.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(1f);
        loadingView.playAnimation();
    }

    /**
     * Creates the fade animator on first use. The view stays VISIBLE at alpha 0 after the fade.
     */
    private void hideLoading() {
        if (alphaAnimator == null) {
            createHideAnimator();
        }
        alphaAnimator.start();
    }

    ObjectAnimator alphaAnimator;

    private void createHideAnimator() {
        // Fades the loading view from opaque to transparent over 600 ms; both end and cancel stop
        // the Lottie animation.
        alphaAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
        alphaAnimator.setDuration(600);
        alphaAnimator.addListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animator) {
                loadingView.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                loadingView.cancelAnimation();
            }
        });
    }

    private View.OnTouchListener backTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Logs the view id and action for each touch on the back view.
            Log.i(TAG, v.getId() + "_" + event.getAction());
            // Closes on ACTION_DOWN and returns false, so the rest of the gesture still reaches
            // other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.layout_back) {
                finish();
            }
            return false;
        }
    };

    protected com.lorvidor.elvetor.myvideo.MyVideoPresenter createVideoPresenter() {
        // The view is attached before the presenter is returned.
        com.lorvidor.elvetor.myvideo.MyVideoPresenter videoPresenter = new com.lorvidor.elvetor.myvideo.MyVideoPresenter();
        videoPresenter.attachView(this);
        return videoPresenter;
    }

    /**
     * showVideos uses videoIndex, so with an index above 0 the single video still loads but the
     * title is not set.
     */
    public void showSingleVideo(VideoData videoData) {
        List<VideoData> dataList = new ArrayList<>();
        dataList.add(videoData);
        showVideos(dataList);
    }

    public static void setCurrent(MyVideoActivity current) {
        // Finishing the earlier page keeps a single video page open.
        if (instance != null) {
            instance.finish();
        }
        instance = current;
    }

    public void clearInstance() {
        // Only clears when this page is the registered one. Example: A opens, B replaces it, then
        // A's onDestroy sees B and leaves it in place.
        if (this == instance) {
            instance = null;
        }
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public View getPlayerView() {
        return playerView.getContentView();
    }

    @Override
    protected boolean isSwipeBack() {
        return true;
    }

    private boolean shouldPreloadPlayer() {
        return true;
    }

    public Context getActivityContext() {
        return this;
    }

    private LoginCallback loginCallback = new LoginCallback(String.valueOf(System.currentTimeMillis())) {
        @Override
        public void onLoginSuccess() {
            showLoggedInAvatar();
        }

        @Override
        public void onLogout() {
            showDefaultAvatar();
        }
    };

    @Override
    public void onVideoLoaded(VideoData videoData, boolean isLoadSuccess) {
        setLoadingVisible(false);
    }

    @Override
    public void onVideoLoading(VideoData data) {
        setLoadingVisible(true);
    }

    /**
     * 云控开关 feed_stop_is_open 是否开启
     */
    private boolean isFeedStopEnabled() {
        // Returns true when the cloud value is 1 or the key is missing.
        return Cloud.get().getInt("feed_stop_is_open", 1) == 1;
    }

    /**
     * 弹出评论层
     * @param bundle
     */
    @Override
    public void showCommentPanel(Bundle bundle) {
        try {
            //启动Fragment
            commentFragment = CommentFragment.createFragment(bundle);
            commentFragment.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMenuType() {
        // isOwner "0" gives menu type 3 and any other value 2; handleIntent guarantees it is not
        // null.
        return isOwner.equals("0") ? 3 : 2;
    }

    @Override
    public void showDeleteDialog() {
        VideoData videoData = playerView.getCurrentVideo();
        // The confirm text asks about the whole topic only for a VC video in own mode; other cases
        // ask about the selected content.
        ConfirmDialog.newInstance("删除", getCategoryMode() == PAGE_MODE_OWN && VcUtils.isVcVideo(videoData) ? "确认删除整个话题吗？" : "确认删除选定的内容？", "取消", "确认").
                setClickListener(new DialogListener.DialogClickListener() {
                      @Override
                      public void onConfirmClick(View view, DialogFragment dialog) {
                          deleteCurrentVideo();
                      }

                      @Override
                      public void onCancelClick(View view, DialogFragment dialog) {
                      }
                  }
                ).show(getSupportFragmentManager());
    }

    private void deleteCurrentVideo() {
        VideoData videoData = playerView.getCurrentVideo();
        // VC videos are deleted as a topic by vc id, others by vid. The page then finishes without
        // waiting for the presenter's result.
        if (VcUtils.isVcVideo(videoData)) {
            ((com.lorvidor.elvetor.myvideo.MyVideoPresenter) mPresenter).deleteTopic(videoData.getVc_id());
        } else {
            ((com.lorvidor.elvetor.myvideo.MyVideoPresenter) mPresenter).deleteVideo(Long.valueOf(videoData.getVid()));
        }
        finish();
    }
}
