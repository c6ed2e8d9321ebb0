/*
 * Hosts a single full-screen video feed. onCreate reads the play source, injects routed extras,
 * inflates the layout and registers a FourFeedPresenter as a lifecycle observer; the view
 * callbacks initListeners, initFeedData and registerReceivers then build the FeedFragment from the
 * intent's "goto" bundle, start the teenage-mode helper and send the fragment a delayed resume.
 * Video changes come in through sendVideoChange and sendVideoPreChange, are debounced on a
 * WeakHandler and handled in handleWeakMessage. The shared singletons FeedDataStore and
 * ColumnIndexMapper are cleared both when the feed is built and on destroy.
 */
package com.lorvidor.elvetor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.share.ShareListener;
import com.lorvidor.elvetor.teenage.TeenageModeCallback;
import com.lorvidor.elvetor.teenage.TeenageModeHelper;
import com.lorvidor.elvetor.ui.core.ContentListener;
import com.lorvidor.elvetor.ui.core.HostActivity;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.FeedListManager;
import com.lorvidor.elvetor.ui.feed.FeedPlayerManager;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.ui.main.presenter.FourFeedPresenter;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.lorvidor.elvetor.uikit.widget.TabSelectListener;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.tencent.tauth.Tencent;
import com.zalretor.android.chocliz.view.ChoclizAudioRecordFragment2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.comment.CommentFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/jarvis/video")
public class JarvisVideoActivity extends BaseActivity implements WeakHandler.WeakHandlerCallback, HostActivity,
        ContentListener, FeedActionListener, FeedStateListener,
        FourFeedContract.FourFeedView<FourFeedContract.FourFeedPresenter>,
        TabSelectListener {
    private FeedFragment feedFragment;

    private CommentFragment commentFragment;

    private ImageView backButton;

    private int playSource;
    /**
     * True only when the play_source extra equals 8; a missing extra reads as 0, so this is false.
     */
    private boolean fromPlaySource8;
    private VideoData currentVideo;
    private Bundle gotoBundle;
    private TextView categoryTitle;
    private View layoutView;
    /**
     * audio record fragment
     */
    private ChoclizAudioRecordFragment2 audioRecordFragment;
    /**
     * Tag under which the audio record fragment is placed in its container.
     */
    final String AUDIO_TAG = "audio";
    /**
     * Set to this activity in onCreate and handed out by getLifecycleOwner, so it is null before
     * onCreate runs.
     */
    private LifecycleOwner lifecycleOwner;

    private FourFeedContract.FourFeedPresenter mPresenter;

    private TeenageModeHelper teenageHelper;

    /**
     * Routes delayed messages and runnables back into handleWeakMessage; its queue is emptied in
     * onDestroy, so nothing posted here runs after the activity is gone.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Filled from the "from" extra by ARouter injection in onCreate and onNewIntent, and
     * overwritten by setPageSource.
     */
    @Autowired
    public String source;

    /**
     * Starts true, so isActivityResumed reports true before the first onResume.
     */
    private boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the play source from the launch intent before anything else in onCreate uses it.
        readPlaySource();
        lifecycleOwner = this;
        // Runs the generated injector, which sets source from the intent's "from" extra.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_jarvis_video_feed);
        setStatusBarTransparent(false);
        layoutView = findViewById(R.id.jarvis_video_layout);
        backButton = findViewById(R.id.video_back);
        backButton.setOnClickListener(this::onBackClicked);

        categoryTitle = findViewById(R.id.video_category_title);
        // Runs after the views are bound, so the presenter attaches to an activity whose layout is
        // already in place.
        attachPresenter();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void readPlaySource() {
        playSource = getIntent().getIntExtra("play_source", 0);
        fromPlaySource8 = (playSource == 8);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls in the injector and in refreshGotoData would
        // still read the launch intent instead of this new one.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        refreshGotoData();
        // An open comment sheet belongs to the previous content, so it is removed; state loss is
        // allowed because a new intent can arrive after state has been saved.
        if (commentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(commentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The presenter receives this view and the fragment manager; mPresenter is filled only when
     * the presenter calls bindPresenter.
     */
    private void attachPresenter(){
        /* 让 presenter 感知 activity 生命周期 */
        getLifecycle().addObserver(new FourFeedPresenter(this, getSupportFragmentManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause, keeps resumed in step with the foreground state reported by
        // isActivityResumed.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Uses commitNow so the audio record fragment is attached before this method returns; replace
     * with AUDIO_TAG swaps out any fragment already in the container.
     */
    private void showAudioRecord() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ensureAudioRecordFragment();
        ft.replace(R.id.audio_record_container, audioRecordFragment, AUDIO_TAG);
        ft.show(audioRecordFragment);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Creates the fragment once per activity and reuses it on later calls; the lock is on the
     * class object, so it is shared by all instances.
     */
    private void ensureAudioRecordFragment() {
        if (audioRecordFragment == null) {
            synchronized (JarvisVideoActivity.class) {
                if (audioRecordFragment == null) {
                    audioRecordFragment = ChoclizAudioRecordFragment2.newInstance();
                }
            }
        }
    }

    @Override
    public void bindPresenter(FourFeedContract.FourFeedPresenter presenter){
        mPresenter = presenter;
    }


    @Override
    public void initListeners() {
        // gotoBundle must be loaded before initFeedFragment passes it to FeedFragment.newInstance.
        refreshGotoData();
        teenageHelper = new TeenageModeHelper(this);
        teenageHelper.start();
        teenageHelper.setCallback(new TeenageModeCallback() {
            @Override
            public void onEnter() {

            }

            @Override
            public void onExit() {
                onTeenageModeExit();
            }
        });
        initFeedFragment();
    }

    private void initFeedFragment() {
        // Clearing the shared stores first keeps a new feed from seeing columns or data left by an
        // earlier feed.
        FeedDataStore.getInstance().clear();
        ColumnIndexMapper.getInstance().clear();
        feedFragment = FeedFragment.newInstance(gotoBundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_frame,
                feedFragment).commitAllowingStateLoss();
        // The feed transaction is committed asynchronously, while showAudioRecord commits its own
        // transaction immediately.
        showAudioRecord();
    }

    public void onTeenageModeExit() {
        setupViewPager();
    }

    @Override
    public void initFeedData() {
        // Clears gotoBundle after the feed fragment has already been created with it; a later
        // onNewIntent refills it from the new intent.
        gotoBundle = null;
    }

    @Override
    public void registerReceivers() {
        // After 48 ms, tells the feed fragment it is resumed under the page name "main"; because
        // the handler is cleared in onDestroy, the notice cannot fire after teardown.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LifecycleHelper.notifyLifeState(feedFragment,
                        Lifecycle.Event.ON_RESUME, getFeedPageName());
            }
        }, 48L);
    }

    @Override
    public boolean isHomeTabSelected() {
        return true;
    }

    @Override
    public boolean isPlazaTabSelected() {
        return false;
    }

    @Override
    public boolean isBackHandledByChild() {
        return false;
    }

    @Override
    public boolean isTabSwitchLocked() {
        return false;
    }

    @Override
    public boolean isTopTabLocked() {
        return false;
    }

    @Override
    public boolean isSwipeDisabled() {
        return false;
    }

    @Override
    public boolean isGuideShowing() {
        return false;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    public boolean isFeedTabShowing() {
        return isHomeTabSelected();
    }

    @Override
    public void setFeedPosition(int index) {
        if(feedFragment!=null){
            feedFragment.handleTipScroll(index);
        }
    }

    /**
     * Cached launch videos come first, then FeedListManager's cache. For example, 2 entries under
     * "id_data_list" plus 3 managed videos give 5, in that order. A missing, non-List or empty
     * cache entry adds nothing, and raw list elements are added without checking their type.
     */
    @Override
    public List<VideoData> getLaunchVideos() {
        List<VideoData> videos = new ArrayList<>();
        Object object = CacheStore.getInstance().get("id_data_list");
        if (object != null && object instanceof List) {
            List targetList = (List) object;
            if (targetList.size() > 0) {
                videos.addAll(targetList);
            }
        }
        videos.addAll(FeedListManager.getInstance().getCachedVideos());
        return videos;
    }

    @Override
    public boolean isFeedPaused() {
        return false;
    }

    @Override
    public boolean isPresenterReady() {
        // mPresenter has to be bound through bindPresenter first; if it is still null, this throws
        // NullPointerException.
        return mPresenter.isTipShowing();
    }

    @Override
    public TeenageModeHelper getTeenageHelper() {
        return teenageHelper;
    }

    @Override
    public void setupViewPager() {

    }

    @Override
    public void setupStatusBar() {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void setFeedPositionWithFlag(int index, boolean isReset) {
        if (feedFragment != null) {
            feedFragment.onPrefetchDone(index, isReset);
        }
    }

    /**
     * Both returns leave the fragments untouched. Note that when the intent has no "goto" extra,
     * gotoBundle has already been set to null before the second return.
     */
    private void refreshGotoData() {
        if (getIntent() == null) {
            return;
        }
        gotoBundle = getIntent().getParcelableExtra("goto");
        if (null == gotoBundle) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments!=null){
            // Every RefreshableFragment held by the support fragment manager receives the same
            // bundle.
            for(Fragment fragment : fragments){
                if (fragment instanceof RefreshableFragment) {
                    ((RefreshableFragment) fragment).refreshData(gotoBundle);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending video-change and resume messages are dropped first, so none of them runs against
        // the helpers released below.
        messageHandler.removeCallbacksAndMessages(null);
        // teenageHelper is created only in initListeners, so this teardown needs that call to have
        // happened.
        teenageHelper.release();
        MediaControl.getInstance().setCallBListen(null);
        FeedListManager.getInstance().clear();
        FeedPlayerManager.getInstance().release();
        FeedDataStore.getInstance().clear();
        ColumnIndexMapper.getInstance().clear();
        // super.onDestroy runs last, after the shared singletons have been cleared and released.
        super.onDestroy();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public void onViewPause() {
        if (feedFragment != null) {
            LifecycleHelper.notifyLifeState(feedFragment,
                    Lifecycle.Event.ON_PAUSE, "");
        } else {
            // Logged only when the feed fragment has not been created yet.
            LogUtil2.log("FourFeedActivity", "fragments为空");
        }
    }

    @Override
    public void onViewResume() {
        if (feedFragment != null) {
            LifecycleHelper.notifyLifeState(feedFragment,
                    Lifecycle.Event.ON_RESUME, "");
        } else {
            LogUtil2.log("FourFeedActivity", "fragments为空");
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Code 4396 is posted by sendVideoChange and 4397 by sendVideoPreChange; the instanceof
        // checks also reject a null obj.
        if (msg.what == 4396) {
            if (msg.obj instanceof VideoData) {
                currentVideo = (VideoData) msg.obj;
                // The teenage-mode check runs on every settled video change, before listeners are
                // told of the new video.
                teenageHelper.checkTeenageMode();
                // The last argument is false while EMConstant.isFirstLaunch is true.
                LifecycleHelper.onVideoChange(this, currentVideo, !EMConstant.isFirstLaunch);
            }
        } else if (msg.what == 4397) {
            if (msg.obj instanceof VideoData) {
                currentVideo = (VideoData) msg.obj;
                LifecycleHelper.onVideoPreChange(this, currentVideo, !EMConstant.isFirstLaunch);
            }
        }
    }

    @Override
    public void showFeedParams(Map<String, Object> map) {
        teenageHelper.checkTeenageMode();
    }


    @Override
    public String getPageSource() {
        return source;
    }

    @Override
    public void setPageSource(String pageSource) {
        this.source = pageSource;
    }


    private String getFeedPageName() {
        return "main";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showCommentDialog(Bundle bundle) {
        // The fragment is kept so that onNewIntent can remove it.
        commentFragment = CommentFragment.createFragment(bundle);
        commentFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }


    @Override
    public void sendVideoChange(VideoData videoData, boolean isReset) {
        // Debounces changes: a pending change is replaced by the newest one. For example, calls at
        // t=0 ms and t=20 ms deliver only the second video, at t=68 ms. isReset is not forwarded.
        if (messageHandler.hasMessages(4396)) {
            messageHandler.removeMessages(4396);
        }
        Message msg = messageHandler.obtainMessage(4396);
        msg.obj = videoData;
        messageHandler.sendMessageDelayed(msg, 48L);
    }

    @Override
    public void sendVideoPreChange(VideoData videoData) {
        // Same 48 ms debounce as sendVideoChange, applied separately to pre-change notices.
        if (messageHandler.hasMessages(4397)) {
            messageHandler.removeMessages(4397);
        }
        Message msg = messageHandler.obtainMessage(4397);
        msg.obj = videoData;
        messageHandler.sendMessageDelayed(msg, 48L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10103 is handed to the Tencent SDK, with a ShareListener bound to the
        // video that was current at that moment.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(this, currentVideo));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DebugLog.log("FOUR onWindowFocusChanged: has Focused");

        }
    }
}
