/*
 * Builds the "mine" tab. In initData it wires each navigation row of the inflated layout to one
 * shared click listener, sizes and adds an optional embedded web fragment, looks up the user-info
 * and flower-card child fragments, and hooks the scroll view that toggles a compact title bar.
 * onNavigationClick maps each row id to a tracking event plus an activity launch, a campaign page
 * or a router path. Red-dot bubbles are driven from several sides: updateBubbleVisibility compares
 * the configured red-corner value with the one saved in preferences, while EventBus subscribers
 * and the login callback show or hide the feedback bubble. The EventBus registration made in
 * initData and the login callback added in onCreate are both undone in onDestroy.
 */
package com.lorvidor.elvetor.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.FeedbackActivity;
import com.lorvidor.elvetor.MyExpertActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.activity.feed_component.component.LeftDrawerComponent;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.eventbus.AntiAddictionEvent;
import com.lorvidor.elvetor.eventbus.AtyFinishEvent;
import com.lorvidor.elvetor.eventbus.FeedbackReplyEvent;
import com.lorvidor.elvetor.log.StatLogger;
import com.lorvidor.elvetor.param.log.SideActivity;
import com.lorvidor.elvetor.param.log.SideIncome;
import com.lorvidor.elvetor.param.log.SideMoment;
import com.lorvidor.elvetor.param.log.SideSettings;
import com.lorvidor.elvetor.param.log.SideWallet;
import com.lorvidor.elvetor.param.log.TeenageEventLog;
import com.lorvidor.elvetor.popup.ShowPopupEvent;
import com.lorvidor.elvetor.teenage.AntiAddictionActivity;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.UserInfoFragment;
import com.lorvidor.elvetor.ui.mine.track.MineTrackEvent;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.widget.ScrollView;
import com.lorvidor.elvetor.user.growth.event.PopupDismissEvent;
import com.lorvidor.elvetor.user.growth.event.SignSuccessEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.utilView.MinePopupWindow;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements WeakHandler.WeakHandlerCallback, ScrollView.OnScrollChangeListener {
    private ImageView searchButton;
    private TextView scrollTitle;
    /**
     * Scroll offset in pixels, 70dp converted in initData, at or beyond which the compact title
     * bar is shown.
     */
    private int scrollThreshold;
    private FrameLayout userTitleLayout;

    /**
     * Set only when the hosting context is a FourFeedActivity; the campaign, activity-row and
     * hideBubbles paths call it without a null check, so those paths need that host.
     */
    private FourFeedActivity feedActivity;
    private LeftDrawerComponent leftDrawer;
    /**
     * Assigned only if the activity row exists; hideBubbles reads its visibility to decide whether
     * to call setTabBarVisible(false).
     */
    public TextView activityBubble;
    private TextView feedbackBubble;
    /**
     * Non-null only when every web-slot condition in initData passes; the resume, sign-in and
     * unhide callbacks check it before calling into it.
     */
    private MineWebFragment mineWebFragment;
    private FrameLayout mineWebContainer;
    private FlowerCardFragment flowerCardFragment;
    private UserInfoFragment userInfoFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FourFeedActivity) {
            feedActivity = (FourFeedActivity) context;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_user;
    }

    @Override
    public void handleWeakMessage(Message msg) {
    }

    /**
     * Used only to post the popup dialog; onDestroy drops anything still queued on it.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * One listener serves every row, so onNavigationClick can dispatch on the view id.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNavigationClick(v);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the callback lives as long as the fragment
        // rather than just its view.
        LoginManager2.getInstance().addLoginCallback(loginListener);
    }

    @Override
    public void initData() {
        super.initData();
        // The drawer component must exist before updateBubbleVisibility runs below, because that
        // method calls into it.
        leftDrawer = new LeftDrawerComponent();
        View view = rootView;
        leftDrawer.onCreate(view);
        // Optional rows are null-checked; the anti-addiction row and its line, the wallet,
        // feedback and setting rows and the search button are used directly, so the layout must
        // contain them.
        View myExpertView = view.findViewById(R.id.leftbar_rl_my_expert);
        if (myExpertView != null) {
            myExpertView.setOnClickListener(navigationClickListener);
        }
        View shareAppView = view.findViewById(R.id.layout_navigation_share_app);
        if (shareAppView != null) {
            shareAppView.setOnClickListener(navigationClickListener);
        }
        RelativeLayout dynamicView = view.findViewById(R.id.dynamic);
        if (dynamicView != null) {
            dynamicView.setOnClickListener(navigationClickListener);
        }
        RelativeLayout videoView = view.findViewById(R.id.video);
        if (videoView != null) {
            videoView.setOnClickListener(navigationClickListener);
        }
        RelativeLayout layoutAntiAddiction = view.findViewById(R.id.layout_navigation_anti_addiction);
        View viewAntiAddictionLine = view.findViewById(R.id.view_anti_addiction_line);
        // Only a switch value of exactly 1 shows the row and its divider; any other value hides
        // both, though the click listener is attached either way.
        if(AppConfig2.getAntiAddictionSwitch() == 1) {
            layoutAntiAddiction.setVisibility(View.VISIBLE);
            viewAntiAddictionLine.setVisibility(View.VISIBLE);
        } else {
            layoutAntiAddiction.setVisibility(View.GONE);
            viewAntiAddictionLine.setVisibility(View.GONE);
        }
        layoutAntiAddiction.setOnClickListener(navigationClickListener);
        RelativeLayout mineActivityView = view.findViewById(R.id.layout_navigation_activity);
        if (mineActivityView != null) {
            mineActivityView.setOnClickListener(navigationClickListener);
            activityBubble = view.findViewById(R.id.leftbar_tv_my_activity_bubble);
        }
        view.findViewById(R.id.leftbar_rl_my_wallet).setOnClickListener(navigationClickListener);
        RelativeLayout feedbackView = view.findViewById(R.id.layout_navigation_feed_back);
        feedbackBubble = view.findViewById(R.id.leftbar_tv_feedback_bubble);
        feedbackView.setOnClickListener(navigationClickListener);
        view.findViewById(R.id.layout_navigation_setting).setOnClickListener(navigationClickListener);

        mineWebContainer = view.findViewById(R.id.fl_mine_web);

        // This first pass only recomputes the drawer bubble from stored values; the second pass
        // below also stores the current config value if the activity was already clicked.
        updateBubbleVisibility(false);

        EventBus.getDefault().register(this);
        updateBubbleVisibility(ActivityHelper.isActivityClicked());
        // A reply flag stored earlier lights the feedback bubble at start; later changes arrive
        // through FeedbackReplyEvent.
        if (getActivity() != null && ActivityHelper.hasFeedbackReply(getActivity())) {
            feedbackBubble.setVisibility(View.VISIBLE);
        }

        // The web slot needs the feature switch, a config switch of exactly 1, a positive height
        // and a non-empty url; failing any one hides the container and leaves mineWebFragment
        // null.
        if (FeatureSwitch.isMineWebEnabled() && AppConfig2.getMineWebSwitch() == 1 && AppConfig2.getMineWebHeight() > 0
            && !TextUtils.isEmpty(AppConfig2.getMineWebUrl())) {
            mineWebContainer.setVisibility(View.VISIBLE);
            // The cast requires the container's parent to be a LinearLayout; the configured height
            // is in dp and is converted to pixels here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mineWebContainer.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getActivity(), AppConfig2.getMineWebHeight());
            mineWebContainer.setLayoutParams(layoutParams);
            mineWebFragment = MineWebFragment.createJsBridgeHandler();
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of the add possibly not being restored.
            getChildFragmentManager().beginTransaction()
                .add(R.id.fl_mine_web, mineWebFragment)
                .show(mineWebFragment)
                .commitAllowingStateLoss();
        } else {
            mineWebContainer.setVisibility(View.GONE);
        }
        StatLogger.log("click");

        // Both children are declared in the layout and found by id; either may be null, and every
        // use checks.
        userInfoFragment = (UserInfoFragment) getChildFragmentManager().findFragmentById(R.id.user_info);
        flowerCardFragment = (FlowerCardFragment) getChildFragmentManager().findFragmentById(R.id.flower_card);
        userTitleLayout = view.findViewById(R.id.fl_user_title);
        scrollTitle = view.findViewById(R.id.scroll_title);
        searchButton = view.findViewById(R.id.iv_search_bar_user);
        searchButton.setVisibility(FeatureSwitch.isSearchEnabled() ? View.VISIBLE : View.GONE);
        searchButton.setOnClickListener(navigationClickListener);
        scrollThreshold = DensityUtils.dp2px(getActivity(), 70.0F);
        ((ScrollView) view.findViewById(R.id.scroll_view)).setOnScrollChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the web slot only while this fragment is actually shown, not while it is
        // hidden behind another tab.
        if(isVisible()) {
            if(mineWebFragment != null) {
                mineWebFragment.getAppPackageName();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initData and onCreate and drops any popup post still
        // pending on the handler.
        EventBus.getDefault().unregister(this);
        LoginManager2.getInstance().removeLoginCallback(loginListener);
        handler.removeCallbacksAndMessages(null);
    }

    private void onNavigationClick(View view) {
        Context context = view.getContext();
        // Each case sends its tracking event first, then opens the target; ids not listed here are
        // ignored.
        switch (view.getId()) {
            case R.id.leftbar_rl_my_expert:
                EventBus2.getInstance().send(new SideIncome(EMConstant.SideSource.click));
                startActivityInNewTask(context, MyExpertActivity.class);
                break;
            case R.id.leftbar_rl_my_wallet:
                EventBus2.getInstance().send(new SideWallet(EMConstant.SideSource.click));
                // The wallet row opens a fixed web page rather than an activity, tagged with the
                // wallet login source.
                CampaignActivity.startCampaign(
                    "https://h5.app.example/charge/",
                    EMConstant.LoginPageSource.wallet);
                break;
            case R.id.video:
                EventBus2.getInstance().send(new SideMoment(EMConstant.SideSource.click));
                startActivityInNewTask(context, VideoTabActivity.class);
                break;
            case R.id.layout_navigation_activity:
                EventBus2.getInstance().send(new SideActivity());
                // This path always takes the config-url branch of openCampaignWithSource, which
                // also marks the red corner as seen; the tab-bar call is skipped while the
                // feedback bubble is showing.
                openCampaignPage(context, false, "banner");
                if (feedbackBubble.getVisibility() != View.VISIBLE) {
                    feedActivity.setTabBarVisible(false);
                }
                break;
            case R.id.layout_navigation_setting:
                EventBus2.getInstance().send(new SideSettings());
                startActivityInNewTask(context, UserSettingActivity.class);
                break;
            case R.id.layout_navigation_feed_back:
                startActivityInNewTask(context, FeedbackActivity.class);
                // Opening feedback clears the reply bubble, just as a zero reply count does.
                hideBubbles();
                break;
            case R.id.dynamic:
                // Only tracked and requested when the user-info child was found in initData.
                if (userInfoFragment != null) {
                    EventBus2.getInstance().send(MineTrackEvent.create("space"));
                    userInfoFragment.requestUserInfo();
                }
                break;
            case R.id.iv_search_bar_user:
                // The search button is hidden when the search switch is off, so this case is only
                // reachable with it on.
                ARouter.getInstance().build("/search/bar").navigation();
                break;

            case R.id.layout_navigation_anti_addiction:
                TeenageEventLog.newInstance().setEventType("teen_teenage").send();
                AntiAddictionActivity.start(context, "teenage");
                break;

            default:
                break;
        }
    }

    /**
     * Opens cls with SINGLE_TOP | NEW_TASK, so an instance already at the top of its task is
     * reused instead of stacked again.
     */
    private void startActivityInNewTask(Context context, Class<?> cls) {
        Intent myExpertIntent = new Intent(context, cls);
        myExpertIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myExpertIntent);
    }

    /**
     * Always passes a null url, so the page address comes from config.
     */
    private void openCampaignPage(Context context, boolean isVideoCampaign, String from) {
        openCampaignWithSource(context, isVideoCampaign, null, from);
    }

    /**
     * With an explicit url it just opens it; with none it picks the video or feed campaign url
     * from config, and in the feed case first records the red corner as seen and tells the host to
     * update its red corner, so the drawer bubble hides at once.
     */
    private void openCampaignWithSource(Context context, boolean isShortVideo,
                                        String url, String from) {
        // Without an explicit url, fall back to the configured campaign page
        if (TextUtils.isEmpty(url)) {
            url = isShortVideo ? AppConfig2.getVideoCampaignUrl() : AppConfig2.getFeedCampaignUrl();
            if (!isShortVideo) {
                updateBubbleVisibility(true);
                feedActivity.updateMyRedCorner(true);
            }
        }
        CampaignActivity.startCampaignWithFrom(
            url, EMConstant.LoginPageSource.feed, from);
    }

    /**
     * Login and logout both clear the bubbles, but only while the hosting activity is alive, since
     * hideBubbles touches views and the host.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLogout() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                hideBubbles();
            }
        }

        @Override
        public void onLoginSuccess() {
            super.onLoginSuccess();
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                hideBubbles();
            }
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum reason) {
            getActivity();
        }
    };

    /**
     * Sticky so that an event posted before registration is still delivered; it is removed at once
     * so it is handled only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAtyFinishEvent(AtyFinishEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        if (leftDrawer != null) {
            // The drawer is told the activity finished, then its bubble is recomputed from stored
            // values without saving a new one.
            leftDrawer.onAtyFinish();
            updateBubbleVisibility(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void antiAddiction(AntiAddictionEvent antiAddictionEvent) {
        // Only states 0 and 1 reach the drawer; any other state is ignored.
        switch (antiAddictionEvent.state) {
            case 0:
                applyAntiAddiction(0);
                break;
            case 1:
                applyAntiAddiction(1);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackReplyEvent event) {
        // A positive count shows the feedback bubble; zero or a negative count goes through
        // hideBubbles, which may also hide the tab bar.
        if (event.getCount() > 0) {
            feedbackBubble.setVisibility(View.VISIBLE);
        } else {
            hideBubbles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSignSuccess(SignSuccessEvent event) {
        if(mineWebFragment != null) {
            mineWebFragment.getAppPackageName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowPopup(ShowPopupEvent popupEvent) {
        // Removed at once like AtyFinishEvent; the dialog is posted rather than shown inline, so
        // it opens after the current dispatch and onDestroy can still cancel it.
        EventBus.getDefault().removeStickyEvent(popupEvent);

        handler.post(this::showPopupDialog);
    }

    private void showPopupDialog() {
        // Anchored on the web container view; dismissing the popup broadcasts PopupDismissEvent.
        MinePopupWindow dialog = new MinePopupWindow(getActivity(), mineWebContainer);
        dialog.setOnDismissListener(UserFragment::postGrowthEvent);
        dialog.show();
    }

    private static void postGrowthEvent() {
        EventBus.getDefault().post(new PopupDismissEvent());
    }

    /**
     * Needs initData to have run, since scrollTitle is looked up there.
     */
    public void showAuthorInfo(AuthorInfoRsp data) {
        scrollTitle.setText(data.getNickName());
    }

    private void applyAntiAddiction(int level) {
        leftDrawer.setAntiAddiction(level);
    }

    /**
     * Shows the drawer bubble when the configured red corner exceeds the saved one. Example:
     * config 3 and saved 2 give VISIBLE; a call with isClick true first saves 3, so 3 > 3 fails
     * and the bubble stays GONE until config rises. With nothing saved, the default 0 lets any
     * positive config value show it.
     */
    private void updateBubbleVisibility(boolean isClick) {
        // Without an activity there are no preferences to read, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        int campaignFeedDrawerRedCorner = AppConfig2.getDrawerRedCorner();
        String drawerRedCorner = "side_red_corner";

        // Remember the current red corner value once the campaign was opened
        if (isClick) {
            ActivityHelper.putInt(getActivity(),
                    "SP_ACTIVITY_GUIDE", drawerRedCorner, campaignFeedDrawerRedCorner);
        }
        int savedRedCorner = ActivityHelper.getInt(getActivity(),
                "SP_ACTIVITY_GUIDE", drawerRedCorner, 0);
        LogUtil2.debug("UserFragment", campaignFeedDrawerRedCorner > savedRedCorner);
        leftDrawer.setBubbleTextViewVisible(campaignFeedDrawerRedCorner > savedRedCorner ? View.VISIBLE : View.GONE);

    }

    /**
     * Always hides the feedback bubble; the tab-bar call runs only when the activity bubble exists
     * and is not visible.
     */
    private void hideBubbles() {
        if (feedbackBubble != null) {
            feedbackBubble.setVisibility(View.GONE);
        }
        if (activityBubble != null && activityBubble.getVisibility() != View.VISIBLE) {
            feedActivity.setTabBarVisible(false);
        }
    }

    /**
     * Example: if the 70dp threshold converts to 210 px, scrollY 209 hides the title bar and 210
     * shows it.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY >= scrollThreshold) {
            userTitleLayout.setVisibility(View.VISIBLE);
        } else {
            userTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only on becoming shown while still attached; it then refreshes the user info, the
        // web slot and the flower card, each only if present.
        if (hidden || !isAdded() || isDetached()) {
            return;
        }
        if (userInfoFragment != null) {
            userInfoFragment.refreshUserInfo();
        }
        if (mineWebFragment != null) {
            mineWebFragment.getAppPackageName();
        }
        if(flowerCardFragment != null) {
            flowerCardFragment.refresh();
        }
    }
}
