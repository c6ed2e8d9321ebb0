/*
 * Runs the author page from a set of Intent extras: the static startUgcActivity overloads funnel
 * into buildIntent and start, and onCreate reads the same extras back, registers
 * mSubscribeDispatcher and starts the author request behind the loading overlay. The answer
 * arrives in UgcActivity$10, and the page then works from mAuthorEntity, which stays null until
 * then, so the header, banner, live, follow and log methods each check it first. Tabs are built
 * once from the author's tab list, each tab key picking a fragment type, and mTitleTags keeps the
 * keys by page index. Following flips the state at once and puts it back if SubscribeModel reports
 * failure. onDestroy undoes the registration and drops pending posts on myHandler.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.subscribe.SubscribeHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.utils.HotCommentPlayerListener;
import com.baidu.haokan.app.view.AuthorDetailPagerSlidingTabStrip;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.newhaokan.view.im.ImConnectManager;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.message.im.ui.activity.MessageCenterActivity;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayViewTwo;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.banner.BannerView;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The author page: a header with the author's picture, name, fans and follow button, and one tab
 * per kind of work the author has (videos, mini videos, dynamics, columns, collections, lives, a
 * web page). The author is loaded from "author/v1/info" by app id; following goes through
 * SubscribeModel.
 */
public class UgcActivity extends BaseSwipeActivity {
    /**
     * Intent extra keys: buildIntent and the search overload write them, and onCreate reads the
     * same keys back, so a renamed key must change on both sides.
     */
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_PAGE_ENTRY = "pageEntry";
    public static final String EXTRA_SOURCE_TYPE = "sourceType";
    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_VIDEO_TYPE = "videoType";
    public static final String EXTRA_PAGE_TAG = "pageTag";
    public static final String EXTRA_IS_UK = "isUk";
    public static final String EXTRA_AUTO_FOLLOW = "autoFollow";

    /**
     * Static, so one value is shared by every instance of this page and by any other code that
     * reads it.
     */
    public static boolean isViewPagerScorlling;

    // Views bound by UgcActivity$$Injector.
    public FrameLayout mRoot;
    public LinearLayout mNavBar;
    public ImageView mBtnBack;
    public LinearLayout mLlNavbarUserLayout;
    public MyImageView mImgNavbarHeader;
    public MyImageView mImgNavbarVip;
    public MTextView mTvName;
    public MTextView mTvDesc;
    /**
     * The nav bar and header follow buttons both lead to the same follow state; initFollowState
     * and addSubscribeSuccessStartToShow always set the two together.
     */
    public SubscribeButton mNavBarSubscribeButton;
    public ImageView mNavBtnShare;
    public View mHeaderStatusBar;
    public AppBarLayout mAppBarLayout;
    /**
     * Made visible by setupViewPagerByAuthoInfo when the author has no tabs at all.
     */
    public FrameLayout emptyLayout;
    public TextView mSortText;
    public View mBannerContainer;
    public View mBannerIndicatorView;
    public BannerView mBannerView;
    public RelativeLayout mBannerLayout;
    public View divider;
    public CoordinatorLayout mCoordinatorLayout;
    public FrameLayout mContentLayout;

    // Views found in onFindView.
    public MyImageView mHeaderAvatar;
    public TextView mHeaderName;
    public TextView mHeaderDesc;
    public TextView mHeaderFans;
    public SubscribeButton mHeaderSubscribeButton;
    public LottieAnimationView mHeaderLiveAniView;
    public AuthorDetailPagerSlidingTabStrip mTabStrip;
    public FrameLayout mTabLayoutContainerTemp;
    public FrameLayout mFlRecommendAuthorViewParent;
    public ViewPager mViewPager;

    public String mAppId;
    public String mSourceType;
    public String mVid;
    public String mVideoType;
    public boolean mIsUk;
    /**
     * Null until the author has loaded; getAuthorEntity hands it out and most methods below return
     * early or hide views while it is null.
     */
    public AuthorInfo mAuthorEntity;
    public AuthorInfoModel mAuthorInfoModel = new AuthorInfoModel();
    /**
     * A value of 1 marks the page as the signed-in user's own, and refreshUgcHeader then hides
     * both follow buttons.
     */
    public int misMe;
    public boolean automaticFollow;
    public boolean mIsFromAllAuthor;
    public boolean mIsScrollTop;
    public boolean isDynamicShowed;
    public boolean isColumnShowed;
    /**
     * Index into mTitleTags; isDynamicPage checks it against the array length before reading.
     */
    public int currentPageIndex;
    public int prePosition;
    public int statusBarHeight;
    /**
     * Starts empty so that isDynamicPage answers false before any tabs exist; afterwards it holds
     * each tab's key at its page index.
     */
    public String[] mTitleTags = new String[0];
    public List<Fragment> mUgcFragments = new ArrayList<>();
    /**
     * Stays null until setupViewPagerByAuthoInfo runs, and its being non-null is what stops the
     * tabs from being built a second time.
     */
    public UgcBaseFragmentAdapter mPagerAdapter;

    public FragmentManager mFragmentManager;
    /**
     * Begun in showVideoDetail and used later by the Runnable that method posts.
     */
    public FragmentTransaction mFragmentTransaction;
    public VideoDetailFragment mVideoDetailFragment;
    public HkVideoView mVideoView;
    public HotCommentController mHotCommentController;
    public HkVideoView.PlaybackListener mHotCommentOperationListener;
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();

    public RecommendAuthorView mRecommendAuthorPopupView;
    public RecommendAuthorAutoPlayViewTwo mRecommendAuthorPopupViewTwo;
    public PopupWindow mRecommendAuthorPopup;
    /**
     * followAndRecommendAnimation shows the recommended authors only while this is true.
     */
    public boolean mRecommendDataPrepared;
    public boolean mRecommendAnimaCanStart;
    public boolean mRecommendShow;
    public ObjectAnimator mRotationAnima;
    public ValueAnimator mHeightAnimator;

    public ImConnectManager imManager;
    public LiveVideoLogger liveTabLogSender = new LiveVideoLogger();
    /**
     * Created in onFindView, so anything that shows loading or errors must run after the views are
     * found.
     */
    public SubscribeHelper.StateViewHelper mViewHelper;
    /**
     * Bound to the main looper; onDestroy removes every callback and message still queued on it.
     */
    public Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public UgcActivity$35 mSubscribeDispatcher = new UgcActivity$35(this);

    /**
     * Shorter overloads fill the missing strings with "" and isUk with false before delegating.
     */
    public static void startUgcActivity(Context context, String appId, String pageEntry) {
        startUgcActivity(context, appId, pageEntry, "", "", "", false);
    }

    public static void startUgcActivity(Context context, String appId, String pageEntry, String sourceType) {
        startUgcActivity(context, appId, pageEntry, sourceType, "", "", false);
    }

    /**
     * isUk says that id is the author's user key rather than the app id.
     */
    public static void startUgcActivity(Context context, String id, String pageEntry, boolean isUk) {
        startUgcActivity(context, id, pageEntry, "", "", "", isUk);
    }

    /**
     * Opened from a video of the author: vid and its type go with the logs.
     */
    public static void startUgcActivity(Context context, String appId, String pageEntry, String vid, String videoType) {
        startUgcActivity(context, appId, pageEntry, "", vid, videoType, false);
    }

    /**
     * Opened from a search result: the page's tab and tag say where; autoFollow follows the author
     * once loaded, when not followed yet.
     */
    public static void startUgcActivity(Context context, String appId, String pageTab, String pageTag, boolean autoFollow) {
        // Builds the common Intent first and then adds the page tag and auto-follow flag, which
        // only this overload sets.
        Intent intent = buildIntent(context, appId, pageTab, "", "", "", false);
        intent.putExtra(EXTRA_PAGE_TAG, pageTag);
        intent.putExtra(EXTRA_AUTO_FOLLOW, autoFollow);
        start(context, intent);
    }

    private static void startUgcActivity(Context context, String appId, String pageEntry, String sourceType, String vid,
                                         String videoType, boolean isUk) {
        start(context, buildIntent(context, appId, pageEntry, sourceType, vid, videoType, isUk));
    }

    private static Intent buildIntent(Context context, String appId, String pageEntry, String sourceType, String vid,
                                      String videoType, boolean isUk) {
        Intent intent = new Intent(context, UgcActivity.class);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_PAGE_ENTRY, pageEntry);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_VIDEO_TYPE, videoType);
        intent.putExtra(EXTRA_IS_UK, isUk);
        return intent;
    }

    /**
     * Starts nothing, silently, for a null context or an empty or missing app id; for example an
     * appId of "" gives no new page.
     */
    private static void start(Context context, Intent intent) {
        if (context == null || TextUtils.isEmpty(intent.getStringExtra(EXTRA_APP_ID))) {
            return;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, since there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mAppId = intent.getStringExtra(EXTRA_APP_ID);
        mSourceType = intent.getStringExtra(EXTRA_SOURCE_TYPE);
        mVid = intent.getStringExtra(EXTRA_VID);
        mVideoType = intent.getStringExtra(EXTRA_VIDEO_TYPE);
        mIsUk = intent.getBooleanExtra(EXTRA_IS_UK, false);
        automaticFollow = intent.getBooleanExtra(EXTRA_AUTO_FOLLOW, false);
        // A missing or empty entry becomes "", so mPageEntry is never null and the equals check
        // below and the logs can use it directly.
        mPageEntry = TextUtils.isEmpty(intent.getStringExtra(EXTRA_PAGE_ENTRY)) ? "" : intent.getStringExtra(EXTRA_PAGE_ENTRY);
        mIsFromAllAuthor = "all_author".equals(mPageEntry);
        mPageTab = "authordetail";
        // A missing page tag becomes "", so later log calls never receive null for it.
        mPageTag = intent.getStringExtra(EXTRA_PAGE_TAG) == null ? "" : intent.getStringExtra(EXTRA_PAGE_TAG);
        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_ugc_author);
        mSubscribeDispatcher.register();
        // requestAuthorInfo uses mViewHelper and mContentLayout, so it has to come after
        // setContentView has set up the views.
        requestAuthorInfo();
        AuthorLogHelper.sendAccessLog(mPageTab, mPageTag, mPageEntry, mAppId);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mHeaderAvatar = (MyImageView) findViewById(R.id.ugc_header_avatar);
        mHeaderName = (TextView) findViewById(R.id.ugc_header_name);
        mHeaderDesc = (TextView) findViewById(R.id.ugc_header_desc);
        mHeaderFans = (TextView) findViewById(R.id.ugc_header_fans);
        mHeaderSubscribeButton = (SubscribeButton) findViewById(R.id.ugc_header_follow_btn);
        mHeaderLiveAniView = (LottieAnimationView) findViewById(R.id.ugc_header_live_anim);
        mTabStrip = (AuthorDetailPagerSlidingTabStrip) findViewById(R.id.ugc_tab_strip);
        mTabLayoutContainerTemp = (FrameLayout) findViewById(R.id.ugc_tab_container_temp);
        mFlRecommendAuthorViewParent = (FrameLayout) findViewById(R.id.ugc_recommend_author_parent);
        mViewPager = (ViewPager) findViewById(R.id.ugc_viewpager);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // A background color of 0 makes StateViewHelper skip setBackgroundColor, so the overlay
        // gets no background of its own here.
        mViewHelper = new SubscribeHelper.StateViewHelper(this, params, 0);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mBtnBack.setOnClickListener(new UgcActivity$34(this));
        mNavBtnShare.setOnClickListener(new UgcActivity$33(this));
        mNavBarSubscribeButton.setOnClickListener(new UgcActivity$13(this));
        // The two follow buttons get separate UgcActivity$13 instances rather than one shared
        // listener.
        mHeaderSubscribeButton.setOnClickListener(new UgcActivity$13(this));
        mAppBarLayout.addOnOffsetChangedListener(new UgcActivity$1(this));
        mViewPager.addOnPageChangeListener(new UgcActivity$12(this));
        mTabStrip.setOnTabClickListener(new UgcActivity$23(this));
        mTabStrip.setOnDisPlayLogListener(new UgcActivity$3(this));
    }

    /**
     * Loads the author; UgcActivity$10 takes the answer.
     */
    public void requestAuthorInfo() {
        // attachTo returns early when the overlay is already in mContentLayout, so repeated
        // requests never add it twice.
        mViewHelper.attachTo(mContentLayout);
        // showLoading also clears the overlay's click listener, so a tap during loading does not
        // retry.
        mViewHelper.showLoading();
        // The model is given the app id before every load, because the same model object is reused
        // across requests.
        mAuthorInfoModel.setAppID(mAppId);
        mAuthorInfoModel.loadData(this, new UgcActivity$10(this));
    }

    /**
     * Loads the author again after the user signed in, so that "is me" and the follow state are
     * the signed-in user's.
     */
    public void requestUserInfo(boolean signedIn) {
        // A signed-out call does nothing; only a sign-in triggers the reload.
        if (signedIn) {
            requestAuthorInfo();
        }
    }

    public AuthorInfo getAuthorEntity() {
        return mAuthorEntity;
    }

    public void setHeaderErrorState(boolean error) {
        // On an error both follow buttons are hidden, and they come back when this is called with
        // false.
        mNavBarSubscribeButton.setVisibility(error ? View.GONE : View.VISIBLE);
        mHeaderSubscribeButton.setVisibility(error ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the author's picture, name, description and fans, and the follow buttons (hidden on
     * the user's own page).
     */
    public void refreshUgcHeader() {
        // Nothing is shown until the author has loaded.
        if (mAuthorEntity == null) {
            return;
        }
        mHeaderName.setText(mAuthorEntity.name);
        mTvName.setText(mAuthorEntity.name);
        mHeaderDesc.setText(mAuthorEntity.description);
        mTvDesc.setText(mAuthorEntity.description);
        if (!TextUtils.isEmpty(mAuthorEntity.avatar)) {
            Glide.with(this).load(mAuthorEntity.avatar).into(mHeaderAvatar);
            Glide.with(this).load(mAuthorEntity.avatar).into(mImgNavbarHeader);
        }
        // Fans text comes from resetFansCount using the server's total and the follow state.
        resetFansCount(mAuthorEntity.isSubscribe, mAuthorEntity.subscribeTotal);
        boolean self = misMe == 1;
        mHeaderSubscribeButton.setVisibility(self ? View.GONE : View.VISIBLE);
        mNavBarSubscribeButton.setVisibility(self ? View.GONE : View.VISIBLE);
        // Checked state is set after visibility, so both buttons end up matching isSubscribe even
        // on the user's own page.
        initFollowState(mAuthorEntity.isSubscribe);
    }

    /**
     * The fans count after a follow change: the server's count, plus the user when following.
     */
    public void resetFansCount(boolean subscribed, String subscribeTotal) {
        // Worked values: subscribeTotal " 120 " with subscribed true gives 121, and with false
        // gives 120; an empty total or a bad one such as "abc" falls back to fansCnt.
        if (mAuthorEntity == null) {
            return;
        }
        int fans = mAuthorEntity.fansCnt;
        if (!TextUtils.isEmpty(subscribeTotal)) {
            try {
                fans = Integer.parseInt(subscribeTotal.trim()) + (subscribed ? 1 : 0);
            } catch (NumberFormatException e) {
                fans = mAuthorEntity.fansCnt;
            }
        }
        mHeaderFans.setText(getString(R.string.ugc_fans_count, fans));
    }

    public void initFollowState(boolean subscribed) {
        mHeaderSubscribeButton.setChecked(subscribed);
        mNavBarSubscribeButton.setChecked(subscribed);
    }

    /**
     * One page per author tab; tags name the kind of page.
     */
    public void setupViewPagerByAuthoInfo(AuthorInfo author) {
        // Returns once the adapter exists, so a later reload such as requestUserInfo never
        // rebuilds the tabs or fragments.
        if (author == null || mPagerAdapter != null) {
            return;
        }
        // author.tabs must not be null here; an empty list is allowed and gives zero pages.
        List<AuthorTab> tabs = author.tabs;
        mUgcFragments = new ArrayList<>();
        // titles, mTitleTags and mUgcFragments are filled in step, so index i refers to the same
        // tab in all three.
        String[] titles = new String[tabs.size()];
        mTitleTags = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            AuthorTab tab = tabs.get(i);
            titles[i] = tab.name;
            mTitleTags[i] = tab.tab;
            mUgcFragments.add(createTabFragment(author, tab));
        }
        // With no tabs the empty layout shows, but the adapter is still set with zero pages.
        emptyLayout.setVisibility(tabs.isEmpty() ? View.VISIBLE : View.GONE);
        mPagerAdapter = new UgcBaseFragmentAdapter(mFragmentManager, mUgcFragments, titles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mViewPager);
    }

    /**
     * Picks the fragment for a tab key; for example "pay_column" gives a column fragment that also
     * takes the author's uk, and "h5" loads tab.url. Any unknown key gives an EmptyFragment, so
     * the page count still matches the tab count.
     */
    private Fragment createTabFragment(AuthorInfo author, AuthorTab tab) {
        String key = tab.tab;
        String appId = author.id;
        boolean subscribed = author.isSubscribe;
        if ("video".equals(key)) {
            return UgcGridFragment.Companion.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, subscribed, appId, mVid);
        } else if ("ugc".equals(key)) {
            return UgcMiniVideoFragment.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, appId);
        } else if ("dynamic".equals(key)) {
            return UgcDynamicListFragment.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, appId);
        } else if ("pay_column".equals(key)) {
            return UgcColumnFragment.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, subscribed, author.uk, appId);
        } else if ("topic".equals(key)) {
            return UgcCollectionListFragment.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, appId);
        } else if ("live".equals(key)) {
            return UgcLivePlaybackFragment.newInstance(key, appId, mPageTab, tab.tag, mPageEntry, mPageTag, subscribed, appId);
        } else if ("h5".equals(key)) {
            return UgcWebviewFragment.newInstance(tab.url, mPageTab, tab.tag, appId);
        }
        return EmptyFragment.newInstance();
    }

    public boolean isDynamicPage() {
        // Before the tabs are built mTitleTags has length 0, so this is false for any index.
        return currentPageIndex < mTitleTags.length && "dynamic".equals(mTitleTags[currentPageIndex]);
    }

    public void initBannerView() {
        // A banner counts as present only with a non-null, non-empty bannerList; otherwise the
        // layout, its container and the divider are all hidden.
        boolean hasBanner = mAuthorEntity != null && mAuthorEntity.bannerList != null && !mAuthorEntity.bannerList.isEmpty();
        mBannerLayout.setVisibility(hasBanner ? View.VISIBLE : View.GONE);
        mBannerContainer.setVisibility(hasBanner ? View.VISIBLE : View.GONE);
        divider.setVisibility(hasBanner ? View.VISIBLE : View.GONE);
        // Listeners and entries are set only when there are banners to show.
        if (hasBanner) {
            mBannerView.setOnPageClickListener(new UgcActivity$16(this));
            mBannerView.setOnPageChangedListener(new UgcActivity$17(this));
            mBannerView.setEntries(mAuthorEntity.bannerList);
        }
    }

    /**
     * The live mark on the picture plays while the author is live.
     */
    public void refreshLiveView() {
        // Live here means only that liveInfo is non-null.
        if (isImmersiveLive()) {
            mHeaderLiveAniView.setVisibility(View.VISIBLE);
            mHeaderLiveAniView.playAnimation();
            mHeaderAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterLive();
                }
            });
        } else {
            mHeaderLiveAniView.setVisibility(View.GONE);
        }
    }

    public boolean isImmersiveLive() {
        return mAuthorEntity != null && mAuthorEntity.liveInfo != null;
    }

    public void enterLive() {
        // Checks liveInfo again, because the avatar click can come after mAuthorEntity has been
        // replaced.
        if (mAuthorEntity != null && mAuthorEntity.liveInfo != null) {
            LiveRouter.openLiveRoom(this, mAuthorEntity.liveInfo.roomId, false, null, null);
        }
    }

    public void refreshGoodsView() {
        // The sort text shows only when showSortButton is exactly 1.
        mSortText.setVisibility(mAuthorEntity != null && mAuthorEntity.showSortButton == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * doFollow toggles the state, so this follows only when isSubscribe is false at the moment of
     * the call.
     */
    public void doAutomaticFollow() {
        doFollow(mHeaderSubscribeButton, false);
    }

    /**
     * Follows or unfollows the author from the header or the nav bar button; fromDetainment for
     * the follow asked on leaving the page.
     */
    public void doFollow(View view, boolean fromDetainment) {
        if (mAuthorEntity == null) {
            return;
        }
        // The state is flipped at once, before the server answers, and before is kept so a failure
        // can put it back.
        final boolean before = mAuthorEntity.isSubscribe;
        mAuthorEntity.isSubscribe = !before;
        // Both buttons stay unclickable until a callback turns them back on, through
        // addSubscribeSuccessStartToShow or followAndRecommendAnimation with resetButtons set,
        // which blocks double taps while a request is in flight.
        mNavBarSubscribeButton.setClickable(false);
        mHeaderSubscribeButton.setClickable(false);
        AppVideoEntity entity = new AppVideoEntity();
        // AppVideoEntity carries the author to SubscribeModel, and autoPlay holds the flipped
        // follow state.
        entity.autoPlay = mAuthorEntity.isSubscribe;
        entity.looping = true;
        entity.appId = mAuthorEntity.id;
        entity.playUrl = mAuthorEntity.avatar;
        entity.authorName = mAuthorEntity.name;
        entity.duration = mAuthorEntity.vip;
        entity.muted = true;
        final SubscribeModel.SubscribeCallback2 result = new UgcActivity$14(this, view, fromDetainment);
        SubscribeModel.subscribe(this, entity, SubscribeModel.SubscribeOperateModel.EntrySource.AUTHOR_DETAIL,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        result.onSuccess();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The old state is restored before the wrapped UgcActivity$14 callback
                        // runs, so that callback already sees the value from before the tap.
                        mAuthorEntity.isSubscribe = before;
                        result.onFailed(msg);
                    }
                });
    }

    public void addSubscribeSuccessStartToShow() {
        // Sets both buttons to followed and makes them clickable again, whatever state they were
        // in before.
        mHeaderSubscribeButton.setChecked(true);
        mNavBarSubscribeButton.setChecked(true);
        mHeaderSubscribeButton.setClickable(true);
        mNavBarSubscribeButton.setClickable(true);
    }

    /**
     * Turns the follow buttons to the new state; with showRecommend the recommended authors open
     * under the header once loaded.
     */
    public void followAndRecommendAnimation(boolean followed, boolean animate, boolean showRecommend, boolean resetButtons) {
        initFollowState(followed);
        // Without resetButtons the buttons keep the clickable state they had, for example still
        // blocked after doFollow.
        if (resetButtons) {
            mHeaderSubscribeButton.setClickable(true);
            mNavBarSubscribeButton.setClickable(true);
        }
        // Recommendations show only when asked for and their data is ready; for example
        // showRecommend true with mRecommendDataPrepared false keeps the parent hidden.
        mRecommendShow = showRecommend && mRecommendDataPrepared;
        mFlRecommendAuthorViewParent.setVisibility(mRecommendShow ? View.VISIBLE : View.GONE);
    }

    public void changeNavBarColor(int offset) {
        int range = mAppBarLayout.getTotalScrollRange();
        // Fades the nav bar user layout in as the header scrolls away: with a range of 300, an
        // offset of -150 gives 0.5 and -600 is capped at 1, while a range of 0 gives 0 and avoids
        // dividing by zero.
        float fraction = range == 0 ? 0 : Math.min(1f, Math.abs(offset) / (float) range);
        mLlNavbarUserLayout.setAlpha(fraction);
        // At fraction 0 the layout becomes INVISIBLE rather than GONE, so it keeps its space in
        // the nav bar.
        mLlNavbarUserLayout.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void bringNavAndTabToFront() {
        mNavBar.bringToFront();
        mTabLayoutContainerTemp.bringToFront();
    }

    public void updateStatusBarForCurrentPage() {
        mHeaderStatusBar.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the playing inline video with the header.
     */
    public void updateVideoViewPosition(int dy) {
        // Only a visible player with UI type 0 follows the header; a dy of 20 moves it up by 20
        // pixels.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE && mVideoView.getUiType() == 0) {
            mVideoView.setTranslationY(mVideoView.getTranslationY() - dy);
        }
    }

    public boolean isDetailShow() {
        return mVideoDetailFragment != null && mVideoDetailFragment.isShowing();
    }

    public boolean isScrollTop() {
        return mIsScrollTop;
    }

    /**
     * Folds the header away so that the list fills the page.
     */
    public void setAppBarLayoutFold() {
        mAppBarLayout.setExpanded(false, true);
    }

    /**
     * The author page shows no "next video" tips of its own, so there is none to hide.
     */
    public void hideNextTips() {
    }

    /**
     * The inline player, made on first use with create, laid over the content.
     */
    public HkVideoView getHkVideoView(boolean create) {
        // With create false this returns the current player, which is null if none has been made
        // yet.
        if (mVideoView == null && create) {
            mVideoView = new HkVideoView(this);
            // Player and hot comment controller both get the feed item height, so the controller
            // covers the whole player.
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight()));
            mHotCommentController = new HotCommentController(this);
            mHotCommentController.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight()));
            mHotCommentController.setVideoPlayer(mVideoView);
            mVideoView.addView(mHotCommentController);
            mHotCommentOperationListener = new HotCommentPlayerListener(mHotCommentController);
            mVideoView.setmHotCommentListener(mHotCommentOperationListener);
            mVideoView.setFullScreenListener(new UgcActivity$19(this));
            // Added to mContentLayout only once, when the player is first made.
            mContentLayout.addView(mVideoView);
        }
        return mVideoView;
    }

    public HotCommentController getmHotCommentController() {
        return mHotCommentController;
    }

    /**
     * Plays a dynamic's video in its card.
     */
    public void startVideo(VideoEntity entity, SubscribeMyViewHolder holder) {
        if (entity == null) {
            return;
        }
        // Makes the player on demand, so the first video started also creates it.
        HkVideoView videoView = getHkVideoView(true);
        videoView.playVideo(entity);
        videoView.setEntityVid(entity.vid);
    }

    /**
     * Opens the video's detail over the page at the card's position.
     */
    public void showVideoDetail(VideoEntity entity, int[] positions) {
        // The transaction is begun now but used by UgcActivity$7, which runs later on the main
        // looper.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        myHandler.post(new UgcActivity$7(this, positions, entity));
    }

    public void sendDisplayLog(String type, String goodsId) {
        // The position tag joins type and goods id: type "shop" with goods id "12" gives
        // "shop_12", and an empty goods id gives just "shop".
        AuthorLogHelper.sendLocDisplayLog(mPageTag, mPageEntry, mAuthorEntity == null ? "" : mAuthorEntity.id, type + (TextUtils.isEmpty(goodsId) ? "" : "_" + goodsId));
    }

    public void sendShopClick(String type, String goodsId) {
        AuthorLogHelper.sendAuthorClickLog(type, mAuthorEntity == null ? "" : mAuthorEntity.id);
    }

    public void sendLiveVideoShowLog(int lastPosition, ArrayList<AuthorVideoItem> items, String entry, String authorId) {
        liveTabLogSender.logShowRange(lastPosition, items, entry, authorId);
    }

    public void sendLiveVideoClickLog(int position, AuthorVideoItem item, String tab, String tag) {
        // The author id is read from mAuthorEntity, or "" before the author has loaded.
        liveTabLogSender.sendLiveVideoClickLog(position, item, tab, mAuthorEntity == null ? "" : mAuthorEntity.id);
    }

    /**
     * Opens the messages, where the chat with the author is, once the chat service is signed in.
     */
    public void entranceChat() {
        // Does nothing unless the author is loaded and allows private letters.
        if (mAuthorEntity != null && mAuthorEntity.canPrivateLetters) {
            MessageCenterActivity.start(this, mPageTab, mAuthorEntity.privateLettersPauid, "");
        }
    }

    public void doBack() {
        // When the player handles back itself, the page stays open.
        if (mVideoView != null && mVideoView.handleBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscribeDispatcher.unRegister();
        // Drops pending posts such as the one from showVideoDetail, so none of them run after the
        // page is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.hideVideoView();
        }
    }
}
