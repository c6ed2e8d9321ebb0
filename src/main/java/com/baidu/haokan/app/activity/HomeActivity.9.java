package com.baidu.haokan.app.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HKNavigationBarUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {

    public FrameLayout mContainer;
    public FrameLayout mBottomBarContainer;
    public ConstraintLayout mTopBarLayout;
    public TabLayout mTabLayout;

    public TabMainItemView mTabIndex;
    public VideoDetailFragment mVideoDetailFragment;
    public HomeGuideView mGuideController;
    public IndexAct indexFragment;
    public ArrayList<String> mPageTagList;
    public String lastTag;
    public boolean mIsSubscribeRecShow;

    public int bottomPadding = -1;
    public int topPadding = 0;

    public int topMargin = 0;
    public int bottomMargin = 0;
    public int leftMargin = 0;
    public int rightMargin = 0;

    /**
     * What codes for HomeHandler. The two wait codes are timeouts that the matching stop
     * broadcasts cancel.
     */
    private static final int MSG_REFRESH_ACTIVE_NUMBER = 1001;
    private static final int MSG_WAIT_REPORT_INDEX_LIST = 1002;
    private static final int MSG_WAIT_REPORT_HOME_TAB = 1003;
    public HomeHandler mHandler;

    public HkVideoView mVideoView;
    public int mNewRapPlayIndex = 0;
    /**
     * Counts the video items in the index feed up to and including the one now playing. The count
     * is added to mNewRapPlayIndex rather than starting from zero.
     */
    private class VideoRapTracker {
        private VideoRapTracker() {
        }

        public void invoke() {
            if (mVideoView != null && mVideoView.isPlaying()) {//正在播放视频
                VideoEntity videoEntity = mVideoView.getVideoEntity();
                IndexAct indexAct = getIndexFragment();
                if (indexAct != null) {
                    IndexView indexView = indexAct.getIndexView();
                    if (indexView != null) {
                        for (FeedEntity feedEntity : indexView.getBlocks()) {
                            if (feedEntity.type.equals("video")) {
                                // The count goes up before the vid match, so a matching video item
                                // is itself counted. Example: blocks [video, text, video(playing)]
                                // add 2.
                                mNewRapPlayIndex++;
                            }
                            if (TextUtils.equals(videoEntity.getVid(), feedEntity.vid)) {
                                break;
                            }
                        }
                    }
                }
            }
            //如果进入详情，上报专用
            if (mVideoDetailFragment != null && mVideoDetailFragment.isVisible()) {
                mVideoDetailFragment.reportRapClick(mNewRapPlayIndex);
                return;
            }
            //video 视频流上报专用
            BaseAct act = getIndexFragment();
            if (mVideoView != null) {
                VideoEntity videoEntity = mVideoView.getVideoEntity();
                // An empty vid is passed when the player has no entity.
                String vidForRap = videoEntity != null ? videoEntity.getVid() : "";
                if (act!= null && act instanceof BaseAct) {
                    if (mGuideController != null) {
                        mGuideController.showRap(HomeActivity.this, mNewRapPlayIndex, act.mPageTab, act.mPageTag, vidForRap);
                    }
                }
            }
        }
    }

    /**
     * Static with a WeakReference so delayed messages in the queue do not keep the activity alive;
     * a message that arrives after the activity is collected is dropped.
     */
    private static class HomeHandler extends Handler {
        public WeakReference<HomeActivity> activityRef;

        public HomeHandler(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_REFRESH_ACTIVE_NUMBER) {
                    TabMainItemView view = activity.mTabIndex;
                    String num = CommonConfig.getInstance().getActiveNum();
                    // "0" counts as nothing to show, and the badge is left as it is.
                    if (view != null && !TextUtils.isEmpty(num) && !num.equals("0")) {
                        view.setRedNumVisible(true);
                        view.setRedNum(num);
                    }
                } else if (msg.what == MSG_WAIT_REPORT_INDEX_LIST) {
                    Application.get().sendHao123LocalBroadcast(new Intent("feed_refresh_anim_stop"));
                } else if (msg.what == MSG_WAIT_REPORT_HOME_TAB) {
                    // msg.obj carries the tab id that the stop broadcast is sent for.
                    String tabId = (String) msg.obj;
                    Application.get().sendHao123LocalBroadcast(new Intent("home_tab_refresh_anim_stop").putExtra("tabId", tabId));
                }
            }
        }
    }

    class HomeLocalReceiver extends BroadcastReceiver {

        private HomeLocalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action becomes "" so the equals chain below cannot throw.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if (action.equals("action_back_index")) {
                focusView("index");
                setFragment("index", null);
                // The same intent is re-sent under an action that this receiver does not register,
                // so it does not come back here.
                intent.setAction("action_index_tab_change");
                Application.get().sendHao123LocalBroadcast(intent);
            } else if (action.equals("action_back_feature")) {
                focusView("my");
                setFragment("my", null);
                String content = intent.getStringExtra("action_back_feature_content");
                if (content.equals("score")) {
                    intent.setAction("score");
                }
                Application.get().sendHao123LocalBroadcast(intent);
            } else if (action.equals("feed_refresh_anim_stop")) {
                if (mTabIndex != null) {
                    mTabIndex.setRedNumVisible(false);
                    // Receivers may run off the main thread, so icon state is only cleared on the
                    // main looper.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mTabIndex.clearIconState();
                            }
                        });
                    } else {
                        mTabIndex.clearIconState();
                    }
                }
                // Cancels the pending refresh timeout, then restarts the active-number refresh
                // after getActiveTime() ms. Removing first leaves at most one refresh pending.
                getHandler().removeMessages(MSG_WAIT_REPORT_INDEX_LIST);
                getHandler().removeMessages(MSG_REFRESH_ACTIVE_NUMBER);
                getHandler().sendEmptyMessageDelayed(MSG_REFRESH_ACTIVE_NUMBER, CommonConfig.getInstance().getActiveTime());
            } else if (action.equals("splash_update_finish")) {
            } else if (action.equals("home_tab_refresh_anim_stop")) {
                String tabId = intent.getStringExtra("tabId");
                if (!TextUtils.isEmpty(tabId)) {
                    // An unknown tabId gives -1, for which TabLayout.getTabAt returns null, so the
                    // block is skipped.
                    int position = mPageTagList.indexOf(tabId);
                    TabLayout.Tab tab = mTabLayout.getTabAt(position);
                    if (tab != null) {
                        final TabItemView tabView = (TabItemView) tab.getCustomView();
                        if (tabView != null) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabView.clearIconState();
                                    }
                                });
                            } else {
                                tabView.clearIconState();
                            }
                        }
                    }
                    // Removes only this tab's pending timeout. Handler compares msg.obj by
                    // reference, so it must be the same String instance the message was sent with.
                    getHandler().removeMessages(MSG_WAIT_REPORT_HOME_TAB, tabId);
                }
            } else if (action.equals("action_refresh_login")) {
                if (UserEntity.get().isLogin()) {
                    if (mGuideController != null) {
                        mGuideController.hideGuides();
                    }
                    // A missing "status" reads as -1. Only 0 triggers the young-mode fetch.
                    int type = intent.getIntExtra("status", -1);
                    if (type == 0) {
                        YoungModeManager.getInstance().fetchYoungModeInfo(false);
                    }
                }
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_back_index");
            filter.addAction("action_back_feature");
            filter.addAction("feed_refresh_anim_stop");
            filter.addAction("splash_update_finish");
            filter.addAction("home_tab_refresh_anim_stop");
            filter.addAction("action_refresh_login");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        /**
         * An IllegalArgumentException from unregistering is ignored, so this can be called when
         * the receiver is not registered.
         */
        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException excp) {
            }
        }

    }

    @Override
    public int getContentId() {
        return R.id.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no instance state is saved
    }

    public boolean isFullScreenAdPlaying = false;
    public boolean isLastFullscreenAd = false;

    public boolean isFullScreenAdPlaying() {
        return isFullScreenAdPlaying;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mVideoView != null && mVideoView.isFullscreen()) {
            mVideoView.setShareButtonVisible(isInMultiWindowMode);
        }
    }

    /**
     * Before the tab layout exists, the dimension resource stands in for its height.
     */
    public int getBottomBarHeight() {
        if (mTabLayout == null) {
            return getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
        }
        return mTabLayout.getMeasuredHeight();
    }

    /**
     * Created lazily. Every message in this class goes through this one instance, which lets
     * removeMessages find earlier posts.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new HomeHandler(this);
        }
        return mHandler;
    }

    @Subscribe
    public void onEventMainThread(BackToComeInfo info) {
    }

    @Override
    public void onBindListener() {
    }

    public VideoDetailFragment getmVideoDetailFragment() {
        return mVideoDetailFragment;
    }

    /**
     * Vertical ads qualify when the float-scroll delay is positive; other ads qualify through the
     * experiment flag. A null entity gives false.
     */
    private boolean hasEnterDetailNormal(AdVideoEntity entity) {
        if (entity != null && entity.isAdVerticalVideo()) {
            return entity.model.verticalPlayerFloatScrollDelay > 0;
        } else {
            return entity != null && entity.model.mExperiment.adDetailFragmentShowNormalVideo;
        }
    }

    public void changeImmersiveModeBottomBar(boolean isActive) {
        // The bar is shown unless the subscribe recommendation is up on the "subscribe" channel.
        changeImmersiveModeBottomBar(!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.sActChannel, "subscribe"), isActive);
    }

    public void changeImmersiveModeBottomBar(boolean visible, boolean isActive) {
        if (mTabLayout == null) {
            return;
        }
        boolean isImmersive = false;
        if (IndexAct.sActImmersive != null) {
            isImmersive = IndexAct.sActImmersive.isH5();
        }
        // Mode B or an H5 immersive page always forces the non-visible style, whatever the caller
        // passed.
        if (IndexImmersiveMode.isModeBActive() || isImmersive) {
            visible = false;
        }
        if (isInIndexTab() && visible) {
            HKNavigationBarUtils.setImmersiveNavigationBarColor(getWindow(), getResources().getColor(R.color.immersive_home_bottom_bar_color));
            mTabLayout.setBackgroundResource(R.color.immersive_home_bottom_bar_color);
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
        } else {
            HKNavigationBarUtils.setImmersiveNavigationBarColor(getWindow(), getResources().getColor(R.color.home_bottome_bar_color));
            mTabLayout.setBackgroundResource(R.color.home_bottome_bar_color);
        }
        // Runs after the colour is set, so an active skin's background replaces that colour; a
        // null drawable keeps it.
        ThemeConfig config = ThemeManager2.getInstance().getCurrentTheme();
        if (config != null && config.isSkinActive()) {
            Drawable drawable = config.getBottomBarBackground(getApplicationContext());
            if (drawable != null) {
                mTabLayout.setBackground(drawable);
            }
        }
        BottomBarManager.getInstance().updateTabStyles(mTabLayout, lastTag, visible, isActive);
    }

    public void resetContentBottomMargin(int bottomMargin) {
        View view = findViewById(getContentId());
        if (view != null) {
            TopViewAdManager.getInstance().applyBottomMargin(view, bottomMargin);
        }
    }

    public void notifyTabChange(boolean toIndex) {
        if (mBottomBarContainer != null) {
            mBottomBarContainer.setVisibility(toIndex ? View.VISIBLE : View.GONE);
            TopViewAdManager.getInstance().setShowed(toIndex);
        }
    }

    public int[] getBottomLayoutLocation() {
        if (mTabLayout == null) {
            return null;
        }
        int[] location = new int[2];
        mTabLayout.getLocationInWindow(location);
        return location;
    }

    public void expandContentLayout(boolean full) {
        // -1 marks the original paddings as not yet captured. They are read once, on the first
        // call, so later calls never record the zeroed values.
        if (bottomPadding == -1) {
            bottomPadding = mContainer.getPaddingBottom();
            topPadding = mContainer.getPaddingTop();
        }
        mBottomBarContainer.setVisibility(full? View.GONE: View.VISIBLE);
        mTopBarLayout.setVisibility(full? View.GONE: View.VISIBLE);
        mContainer.setPadding(
                full ? 0 : mContainer.getPaddingLeft(),
                full ? 0 : topPadding,
                full ? 0 : mContainer.getPaddingRight(),
                full ? 0 : bottomPadding
        );

        // Margins are saved on every full=true call. Calls must alternate with false, because a
        // second true in a row would save zeros and lose the originals.
        if (full) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            topMargin = params.topMargin;
            bottomMargin = params.bottomMargin;
            leftMargin = params.leftMargin;
            rightMargin = params.rightMargin;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
        }
    }

    public void expandScreen(boolean full) {
        if (indexFragment != null) {
            final boolean isImmersive = indexFragment.getCurrentAct() instanceof IndexChannelImmersiveAct;
        }
    }

    /**
     * The flag is cleared before updateStatusBar() so the status bar sees that the ad has ended.
     * The player is shrunk back to the feed item height and leaves full-screen-ad mode only when
     * its height differs.
     */
    final void handleFullScreenAdEnd() {
        isFullScreenAdPlaying = false;
        updateStatusBar();
        if (mVideoView != null) {
            mVideoView.setOnVideoErrordListener(null);
            int finalHeight = ViewUtils.getFeedItemHeight();
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != finalHeight) {
                layoutParams.height = finalHeight;
                mVideoView.setLayoutParams(layoutParams);
                mVideoView.setFullScreenAd(false);
            }
        }
        // Set before the delayed data task runs, so that task can tell it follows a full-screen
        // ad.
        isLastFullscreenAd = true;
        doApplyDataDelayTask(false);
    }

    /**
     * The immersive style needs big screen enabled and the index tab current. The subscribe
     * recommendation must not be showing on "subscribe", and mode B must be inactive unless the
     * current channel wants the white tab holder.
     */
    private boolean isImmersiveStyle() {
        return IndexImmersiveMode.isBigScreenEnabled() && isInIndexTab()
                && (!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.sActChannel, "subscribe"))
                && (!IndexImmersiveMode.isModeBActive() ||  isNeedWhiteTabHolder());
    }

    private boolean isNeedWhiteTabHolder() {
        if (indexFragment != null) {
            IndexBaseAct indexAct = indexFragment.getCurrentAct();
            if (indexAct instanceof IndexChannelImmersiveAct) {
                return ((IndexChannelImmersiveAct) indexAct).isNeedWhiteTabHolder();
            }
        }
        return false;
    }

    public interface Callback2 {
        void onCurrentVidUpdate();
    }

}
