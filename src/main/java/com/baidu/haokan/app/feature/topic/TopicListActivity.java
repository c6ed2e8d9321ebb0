/*
 * Hosts a topic page: intent extras pick a topic, and the page adds one of two list fragments,
 * chosen by TopicFeatures.isEnabled(), under a custom title bar. The activity owns one
 * HkVideoView, built on first request by getHkVideoView and inserted into the root view, which the
 * fragments drive through startVideo. Building the player also builds a HotCommentController
 * inside it, so the controller never exists before the player. Lifecycle and back-key handling
 * pause, resume or hide that player. finish sends the user to HomeActivity when this page is the
 * bottom of the activity stack.
 */
package com.baidu.haokan.app.feature.topic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher.SerialSwitchListener;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.utils.HotCommentPlayerListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.ItemShowUtil;
import com.baidu.haokan.fragment.BaseFragmentActivity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class TopicListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Compared case-insensitively with Build.MODEL in initStatusBar; a matching device falls back
     * to the plain status bar style even when dark icons are supported.
     */
    public static final String OPPO_A37m = "OPPO A37m";

    public ViewGroup mRootView;

    public View mTitleBarRoot;
    public View mTitltBarRootParent;
    public View mBackIv;
    public MTextView mTitle;
    public TextView mTVTopicShootView;
    public LinearLayout mTitltRightLayout;
    public View mShareIv;

    /**
     * True only until the first onResume ends, so that resume hides the player and every later
     * resume resumes it instead.
     */
    public boolean isFirstResume = true;

    /**
     * The "" defaults here and on topicName and topicId are replaced in onCreate by
     * getStringExtra, which yields null for any extra the intent lacks.
     */
    public String type = "";
    public String mSource;
    public String mVid;
    public String topicName = "";
    public String mBkName;
    public String mBkTitle;
    public String mBkDesc;
    public String mExt;
    public String mTab;
    public String topicId = "";

    public FragmentManager mFragmentManager;
    public FragmentTransaction mFragmentTransaction;
    /**
     * Only one of mNewFragment and mFragment is assigned in onCreate, chosen by
     * TopicFeatures.isEnabled(). The click and back handlers check the flag again and use the
     * matching field.
     */
    public NewTopicListFragment mNewFragment;
    public TopicListFragment mFragment;

    /**
     * Stays null until getHkVideoView first runs; after that the same instance is reused for the
     * life of the activity.
     */
    public HkVideoView mVideoView;


    public HotCommentController mHotCommentController;
    /**
     * Created together with mHotCommentController in initHotCommentController and handed to the
     * player as its hot comment listener.
     */
    public HkBaseVideoView.PlaybackListener mHotCommentOperationListener;

    /**
     * Does nothing when the context is null or topicId is empty. Otherwise it starts the activity
     * and then posts a TabParamBuilder event of type 15001 on the default EventBus.
     */
    public static void start(Context context, String topicId, String topicType, String vid, String from, String source,String tab) {
        if (context == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        Intent it = new Intent(context, TopicListActivity.class);
        it.putExtra("topic_id", topicId);
        it.putExtra("from", from);
        it.putExtra("topic_type", topicType);
        it.putExtra("vid", vid);
        it.putExtra("source", source);
        it.putExtra("tab", tab);
        context.startActivity(it);
        EventBus.getDefault().post(new TabParamBuilder().setType(15001));
    }

    /**
     * Unlike the other overload, this one does not check topicId. It stores the name argument
     * under "title" and bkname under "person_name", the keys onCreate reads into mBkTitle and
     * mBkName.
     */
    public static void start(Context context, String topicId, String topicType, String vid, String from, String source, String name, String bkname, String desc,String ext,String tab){
        if(context == null){
            return;
        }
        Intent it = new Intent(context, TopicListActivity.class);
        it.putExtra("topic_id", topicId);
        it.putExtra("from", from);
        it.putExtra("topic_type", topicType);
        it.putExtra("vid", vid);
        it.putExtra("source", source);
        it.putExtra("person_name",bkname);
        it.putExtra("title",name);
        it.putExtra("description",desc);
        it.putExtra("ext",ext);
        it.putExtra("tab", tab);
        context.startActivity(it);
        EventBus.getDefault().post(new TabParamBuilder().setType(15001));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class already sees the cleared flag while it
        // creates itself.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        SharedInstanceHolder.getInstance().clear();
        ItemShowUtil.getInstance().reset();

        Intent it = getIntent();
        if (it != null) {
            topicId = it.getStringExtra("topic_id");
            mPageFrom = it.getStringExtra("from");
            type = it.getStringExtra("topic_type");
            mVid = it.getStringExtra("vid");
            mSource = it.getStringExtra("source");

            mBkName = it.getStringExtra("person_name");
            mBkTitle = it.getStringExtra("title");
            mBkDesc = it.getStringExtra("description");
            mExt = it.getStringExtra("ext");
            mTab = it.getStringExtra("tab");

            // The show event is reported only when an intent is present, using the topic id, tab
            // and source just read.
            VideoSchemeTracker.reportPlayEvent("topic_show", topicId, mTab, mSource);
        }
        // Maps this one "from" value to "vlog_index" for both the page source and the page entry
        // used in logging.
        if("vlgo_recognition".equals(mPageFrom)) {
            mPageFrom = "vlog_index";
            mPageEntry = "vlog_index";
        }
        mPageTab = "immersion_page";
        // The topic id doubles as the page tag passed to KPILog in onResume.
        mPageTag = topicId;
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();

        // Both fragment types receive the same nine arguments, and each is added to the same
        // container.
        if (TopicFeatures.isEnabled()) {
            mNewFragment = (NewTopicListFragment) NewTopicListFragment.newInstance(topicId, type, mVid, mPageFrom,mBkName,mBkTitle,mBkDesc,mExt,mTab);
            mFragmentTransaction.add(R.id.container_topic_list, mNewFragment);
        } else {
            mFragment = (TopicListFragment) TopicListFragment.newInstance(topicId, type, mVid, mPageFrom,mBkName,mBkTitle,mBkDesc,mExt,mTab);
            mFragmentTransaction.add(R.id.container_topic_list, mFragment);
        }
        // commit() only schedules the transaction, so a fragment may not yet report isAdded()
        // right after onCreate.
        mFragmentTransaction.commit();

        mRootView = (ViewGroup) findViewById(R.id.root);

        mTitleBarRoot = findViewById(R.id.title_bar);
        mTitltBarRootParent = findViewById(R.id.title_root_topic_list);
        // Shifts the title bar down by the status bar height; for example, a 72 px status bar
        // gives a 72 px top margin. The cast requires the bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBarRoot.getLayoutParams();
        if (lp != null) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            lp.topMargin = statusBarHeight;
            mTitleBarRoot.setLayoutParams(lp);
        }

        mBackIv = findViewById(R.id.titlebar_back_topic_list);
        mTitle = (MTextView) findViewById(R.id.titlebar_title_topic_list);
        mShareIv = findViewById(R.id.share_title_topic_list);
        mTVTopicShootView = (TextView) findViewById(R.id.topic_shoot);
        mTitltRightLayout = findViewById(R.id.ll_right_layout);
        mTVTopicShootView.setOnClickListener(this);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is delegated to whichever fragment is active: postBarAction on the new
                // one, shareTopic on the old one.
                if (TopicFeatures.isEnabled()) {
                    mNewFragment.postBarAction();
                } else {
                    mFragment.shareTopic();
                }
            }
        });

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches hide the player before scrolling, so no video stays on screen over
                // the reset list.
                if (TopicFeatures.isEnabled()) {
                    hideVideoView();
                    mNewFragment.scrollToTop();
                } else {
                    hideVideoView();
                    mFragment.scrollToTopAndRefresh();
                }
            }
        });
    }

    public TextView getBarTitle() {
        return mTitle;
    }

    public TextView getBarShootView() {
        return mTVTopicShootView;
    }

    public View getBarShare() {
        return mShareIv;
    }

    public View getmTitltRightLayout() {
        return mTitltRightLayout;
    }

    public View getmBackIv() {
        return mBackIv;
    }

    /**
     * View.getHeight() returns 0 until the title bar has been laid out.
     */
    public int getTitleBarRootHeight() {
        return mTitleBarRoot.getHeight();
    }

    public View getmTitleBarRoot() {
        return mTitleBarRoot;
    }

    public View getmTitltBarRootParent() {
        return mTitltBarRootParent;
    }

    public ViewGroup getmRootView() {
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        HkVideoView.onAppResume();

        KPILog.sendAccessFromLog(mPageTab, mPageTag, mPageFrom, type, mSource, topicId);

        // On the first resume no player normally exists yet, so hideVideoView does nothing unless
        // one was already built.
        if (isFirstResume) {
            hideVideoView();
        } else {
            resumeVideoView();
        }
        isFirstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Gives the player the first chance at the back key; returning true consumes the key so it
        // never reaches onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mVideoView != null) {
                if (mVideoView.handleBackPressed()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onInitStatusBar() {
        initStatusBar();
    }
    public void initStatusBar() {
        // API 18 gets the plain style with false as its second argument. Other versions pass true
        // and use the full variant only when dark icons are supported and the model differs from
        // OPPO_A37m.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), false, 0, false);
        } else {
            if (StatusBarUtils.supportsDarkStatusBarIcon() && !Build.MODEL.equalsIgnoreCase(OPPO_A37m)) {
                StatusBarUtils.applyStatusBarColorStyleFull(getWindow(), true, 0, false, false);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, 0, false);
            }
        }
    }

    public HkVideoView getHkVideoView() {
        if (mVideoView == null) {
            // The player is full width and as tall as a feed item, as given by
            // ViewUtils.getFeedItemHeight().
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            mVideoView = new HkVideoView(TopicListActivity.this);
            mVideoView.setLayoutParams(layoutParams);
            mVideoView.noopHook();
            mVideoView.setTopicPage(true);
            // Must run after mVideoView is assigned, because the controller is added into the
            // player. It must also run before setmHotCommentListener, which reads the listener
            // this call creates.
            initHotCommentController();
            mVideoView.setmHotCommentListener(mHotCommentOperationListener);
            // Index 1 places the player after the root's first child; ViewGroup.addView throws if
            // the root has no children.
            mRootView.addView(mVideoView,1);
            mVideoView.setFullScreenListener(new FullScreenListener() {
                @Override
                public void onFullScreenStateChanged(boolean fullscreen) {
                    // Hides the title bar while the player is full screen and shows it again when
                    // full screen ends.
                    if(fullscreen){
                        mTitleBarRoot.setVisibility(View.GONE);
                    } else {
                        mTitleBarRoot.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The controller listener is attached only if the fragment is already added when the
            // player is built, and this check runs only that once. On the new-fragment path the
            // player also starts out GONE.
            if (TopicFeatures.isEnabled()) {
                if (mNewFragment != null && mNewFragment.isAdded()) {
                    mVideoView.setOnControllerListener(mNewFragment);
                    mVideoView.setVisibility(View.GONE);
                }
            } else {
                if (mFragment != null && mFragment.isAdded()) {
                    mVideoView.setOnControllerListener(mFragment);
                }
            }
        }
        return mVideoView;
    }

    public void initHotCommentController(){
        // Runs its body at most once; later calls keep the existing controller and listener.
        if(mHotCommentController == null){
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewUtils.getFeedItemHeight());
            mHotCommentController = new HotCommentController(this);
            mHotCommentController.setLayoutParams(layoutParams);
            mHotCommentController.setVideoPlayer(mVideoView);
            mVideoView.addView(mHotCommentController);
            mHotCommentOperationListener = new HotCommentPlayerListener(mHotCommentController);
        }
    }

    public HotCommentController getmHotCommentController() {
        return mHotCommentController;
    }

    /**
     * Ignores a null entity, builds the player if needed, then starts playback and records the
     * entity's vid on the player.
     */
    public void startVideo(final VideoEntity videoEntity, final SerialSwitchListener listener) {
        if (videoEntity == null) {
            return;
        }

        HkVideoView videoView = getHkVideoView();
        if (videoView == null) {
            return;
        }
        videoView.startPlayback(videoEntity, listener);
        videoView.setEntityVid(videoEntity.vid);
    }

    public void hideVideoView() {
        // Calls hideVideoView on the player only when it is VISIBLE, so hidden or missing players
        // are left alone.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.hideVideoView();
        }
    }

    public boolean isVideoViewShowing() {
        return mVideoView != null && mVideoView.getVisibility() == View.VISIBLE;
    }

    public void resumeVideoView() {
        if(mVideoView != null){
            mVideoView.resumeVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void pauseVideoView() {
        if (mVideoView != null) {
            mVideoView.pauseVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // While finishing, the check is skipped and the default back handling runs directly. With
        // the new fragment, back is swallowed during full-screen play. Otherwise the player, built
        // if absent, may consume back or is hidden first.
        if (!isFinishing()) {
            if (TopicFeatures.isEnabled()) {
                if (mNewFragment != null && mNewFragment.isFullscreenPlaying()) {
                    return;
                }
            } else {
                HkVideoView videoView = getHkVideoView();
                if (videoView != null) {
                    if (videoView.handleBackPressed()) {
                        return;
                    }
                    videoView.hideVideoView();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getHkVideoView builds a player if none exists yet, so the hide call always has a target.
        HkVideoView videoView = getHkVideoView();
        if (videoView != null) {
            videoView.hideVideoView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // open the home page when this is the bottom activity of the stack
        ActivityRecord appRecordModel = ActivityStack.getInstance().getBottomActivity();
        // When the bottom stack record equals this activity, HomeActivity is brought up with
        // CLEAR_TOP and SINGLE_TOP and no transition animation, so leaving the topic page does not
        // leave the app with nothing open.
        if (appRecordModel != null && appRecordModel.equals(this)) {
            Intent it = new Intent(this, HomeActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
            this.overridePendingTransition(0, 0);
        }
    }

    public void reLayoutTopicView() {
        // Adds the BELOW rule to the root's existing RelativeLayout params; nothing here calls
        // setLayoutParams or requestLayout.
        RelativeLayout.LayoutParams rootViewLp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        rootViewLp.addRule(RelativeLayout.BELOW, R.id.title_root_topic_list);
    }

    @Override
    public int getContentId() {
        // Reports the root container as this activity's content view to the base class.
        return R.id.root;
    }

    @Override
    public void onClick(View view) {
    }
}
