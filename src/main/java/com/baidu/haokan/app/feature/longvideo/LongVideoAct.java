/*
 * Hosts the long-video tab: a ViewPager of channel pages from LongVideoChannelManager, with a tab
 * strip, search header and guide bubble inflated into a top container that is handed to
 * HomeActivity. Setup runs in order: onCreate registers the refresh receiver, onFindView builds
 * the views, skin and bubble, onQueryArguments reads back-feed arguments, and onApplyData builds
 * the adapter, picks the first channel, adds listeners and requests hot words. Helper classes in
 * this package read its public fields and reach private logic through static bridges.
 * currentChannelId, isPageDragging and activityExt are static, so every instance shares them.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.BackToComeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.longvideo.fragment.LongVideoTabAct;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.widget.CanStopViewpager;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LongVideoAct extends BaseAct implements FragmentState{
    public CanStopViewpager mViewPager;
    /**
     * Starts at the back-feed target chosen in onApplyData and then follows
     * ChannelPageChangeListener.
     */
    public int currentPageIndex = 0;
    public RelativeLayout topContainer;
    public NewsPagerSlidingTabStrip channelTabStrip;
    public View mTopStatusBar;
    public View tagGradientView;
    public SearchHeaderLayout searchHeader;
    /**
     * onApplyData replaces this with the manager's list. The initial empty list only covers reads
     * before that.
     */
    public ArrayList<IndexChannelEntity> channelList =  new ArrayList();
    public LongVideoActPagerAdapter pagerAdapter;
    /**
     * Created with the instance, registered in onCreate and unregistered in onDestroy.
     */
    public HomeTabRefreshReceiver tabRefreshReceiver = new HomeTabRefreshReceiver();
    /**
     * onApplyData matches this against channel ids, while clearBackFeedIfMatch and
     * selectChannelByKey match it against channel keys.
     */
    public String backFeedTab;
    public String backFeedVid;
    public String backFeedExtJson;
    public String backFeedExtContentJson;
    public PageTag backFeedPageTag;
    public boolean isFragmentPaused = false;
    // 翻页时上一次的偏移像素
    public int lastScrollOffset = 0;
    public boolean isScrollingForward = true;
    /*** 视频流入口引导气泡 ***/
    public View feedEntryBubble;
    public TextView feedEntryBubbleText;
    public ImageView feedEntryBubbleIcon;
    /**
     * Kept so that a new fade or onDestroy can cancel a fade still running.
     */
    public ObjectAnimator bubbleAnimator;
    public Handler mHandler;
    /**
     * Holds the BubbleFadeRunnable created in showFeedEntryBubble. scheduleBubbleDismiss posts it,
     * so showFeedEntryBubble must run first.
     */
    public Runnable mRunnable;
    /**
     * True when the first entry's text was chosen. It decides which counter BubbleFadeListener
     * raises and whether BubbleMarginRunnable shifts the bubble.
     */
    public boolean isBubbleFirstType;
    /**
     * Static, so a drag on any instance is visible to all code until the pager goes idle again.
     */
    public static boolean isPageDragging = false;

    /**
     * Compared before and after each tab click or page selection to decide whether the theme
     * manager is notified.
     */
    public static String currentChannelId;

    public LongVideoAct(){

    }

    // 供同包的回调类调用私有方法
    public static boolean clearBackFeed(LongVideoAct act, int position) {
        // The result is always false, because clearBackFeedIfMatch returns false on every path.
        return act.clearBackFeedIfMatch(position);
    }

    public static void resetLogStateOf(LongVideoAct act) {
        act.resetLogState();
    }

    public static Context contextOf(LongVideoAct act) {
        // Exposes mContext so BubbleMarginRunnable can convert dp to pixels.
        return act.mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return createContentView(inflater, container, bundle);
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        topContainer = (RelativeLayout) inflater.inflate(R.layout.view_index_top_container, null);
        channelTabStrip = topContainer.findViewById(R.id.news_index_tabs);
        feedEntryBubble = topContainer.findViewById(R.id.feed_entry_bubble);
        feedEntryBubbleText = topContainer.findViewById(R.id.feed_entry_bubble_text);
        feedEntryBubbleIcon = topContainer.findViewById(R.id.feed_entry_bubble_l);
        tagGradientView = topContainer.findViewById(R.id.tag_gradient);
        searchHeader = topContainer.findViewById(R.id.feed_search_root);
        searchHeader.setPageTab(mPageTab);
        if (getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isInLongVideoTab()) {
            ((HomeActivity) getActivity()).showTopBarChild(topContainer);
        }
        updateSearchVisibility();
        refreshSkinColors();
        // Registered under "long_video"; onDestroy unregisters the same listener under the same
        // key.
        ThemeManager2.getInstance().registerListener("long_video", channelChangeListener);
        HKStatusBarUtils.setFeedStatusBarType(getActivity().getWindow(), 5, YoungModeManager.getInstance().isYoungMode());
        // Both scheduleBubbleDismiss and onDestroy use this handler, so they need onFindView to
        // have run.
        mHandler = new Handler(Looper.getMainLooper());
        // In young mode the bubble is hidden and no fade is ever scheduled, so mRunnable stays
        // null.
        if(YoungModeManager.getInstance().isYoungMode()){
            if(feedEntryBubble != null){
                feedEntryBubble.setVisibility(View.GONE);
            }
        } else{
            showFeedEntryBubble();
        }
    }

    @Override
    public void changeSkin(boolean isSkinApply) {
        refreshSkinColors();
    }

    /**
     * Picks one bubble. The first entry's text is used while its show count is below its limit.
     * Otherwise the second entry's text is used if that entry exists and is under its own limit.
     * For example, a first count of 2 out of 2 and a second count of 0 out of 3 gives the second
     * text with isBubbleFirstType false. If neither applies, the text stays empty and the bubble
     * is hidden with no fade, margin change or display log.
     */
    private void showFeedEntryBubble(){
        mRunnable = new BubbleFadeRunnable(this);
        if(feedEntryBubbleText != null){
            feedEntryBubble.setVisibility(View.VISIBLE);
            String bubbleText = "";
            if(LongVideoEntryPrefs.getEntryBubbleShowCount() < LongVideoEntryPrefs.getEntryBubbleCount()){
                bubbleText = LongVideoEntryPrefs.getEntryBubbleText();
                isBubbleFirstType = true;
            } else if(LongVideoEntryPrefs.isEntryTwoExist() && LongVideoEntryPrefs.getEntryTwoBubbleShowCount() < LongVideoEntryPrefs.getEntryTwoBubbleCount()){
                bubbleText = LongVideoEntryPrefs.getEntryTwoBubbleText();
                isBubbleFirstType = false;
            }
            if(!TextUtils.isEmpty(bubbleText)){
                feedEntryBubbleText.setText(bubbleText);
                scheduleBubbleDismiss(5);
                adjustBubbleMargins();
                // A failure while building the JSON for the display log is swallowed, so the
                // bubble still shows.
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("title", bubbleText);
                    KPILog.sendDisplayLog("bubble", mPageTab, null, ext);
                } catch (Exception e){

                }
            } else{
                feedEntryBubble.setVisibility(View.GONE);
            }
        }
    }

    public void refreshSkinColors() {
        // Big-screen immersive mode is treated as no theme. In the themed branch, a null context
        // skips all changes and leaves the earlier colors. In both cases the gradient is then
        // hidden and the indicator and header style are worked out again.
        ThemeConfig theme = ThemeManager2.getInstance().getCurrentTheme();
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            theme = null;
        }
        if (theme == null || !theme.isSkinActive()) {
            tagGradientView.setBackgroundResource(R.drawable.navigationbar_background_textcover);
            channelTabStrip.setBackgroundResource(com.baidu.crius.R.color.transparent);
            channelTabStrip.applyTheme(((ThemeConfig) null));
            searchHeader.setSkinConfig(((ThemeConfig) null));
            searchHeader.applyBackground();
        } else {
            if (getContext() != null) {
                tagGradientView.setBackground(theme.getTabCover(getContext()));
                channelTabStrip.setBackgroundResource(com.baidu.crius.R.color.transparent);
                channelTabStrip.applyTheme(theme);
                searchHeader.setSkinConfig(theme);
                searchHeader.applyBackground();
            }
        }
        tagGradientView.setVisibility(View.GONE);
        updateTabIndicatorColor();
    }

    public void scheduleBubbleDismiss(int delaySeconds){
        int bubbleTwoShowCount = LongVideoEntryPrefs.getEntryTwoBubbleShowCount();
        int bubbleTwoCount = LongVideoEntryPrefs.getEntryTwoBubbleCount();
        // The fade is posted while either bubble is still under its show limit. A delay of 5 posts
        // it after 5000 ms, and the counters are read before the fade raises them.
        if(LongVideoEntryPrefs.getEntryBubbleShowCount() < LongVideoEntryPrefs.getEntryBubbleCount() || bubbleTwoShowCount < bubbleTwoCount){
            mHandler.postDelayed(mRunnable, delaySeconds * 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onFindView passes it to the search header and before any logging that uses
        // it.
        mPageTab = "longvideo";
        tabRefreshReceiver.register();
        mUseLifeTime = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchHeader != null) {
            // Stops the search header's word flipping while paused; onResume starts it again.
            searchHeader.pauseFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchHeader != null) {
            searchHeader.resumeFlipping();
        }
        // The resume is passed on only when the current page is a LongVideoTabAct, and the
        // floating widget is then reattached.
        LongVideoTabAct act = getCurrentTabAct();
        if (act != null) {
            act.onResume();
        }
        updateFloatingWindow();
    }

    @Override
    public void onDestroy() {
        // The adapter releases its pages first. After super, the fade is cancelled and every
        // pending callback on mHandler, including a posted BubbleFadeRunnable, is removed so none
        // runs on a destroyed page.
        if (pagerAdapter != null) {
            pagerAdapter.clearTabActs();
            pagerAdapter = null;
        }
        tabRefreshReceiver.unregister();
        ThemeManager2.getInstance().unregisterListener("long_video", channelChangeListener);
        super.onDestroy();
        if(bubbleAnimator != null && bubbleAnimator.isRunning()){
            bubbleAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean clearBackFeedIfMatch(int position) {
        // If the page at this position belongs to the back-feed channel key and is a
        // LongVideoChannelAct, that page refreshes once and the tab, vid and page tag are cleared.
        // The ext JSON fields are kept. The method returns false on every path.
        if (backFeedTab != null && backFeedTab.equals(channelList.get(position).getChannelKey())) {
            IndexBaseAct act = pagerAdapter.getActAt(position);
            if (act instanceof LongVideoChannelAct) {
                ((LongVideoChannelAct) act).refreshOnTabClick();
                backFeedTab = null;
                backFeedVid = null;
                backFeedPageTag = null;
            }
        }
        return false;
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getBundle();
        if (bundle != null) {
            // The bundle is detached before reading, so a later resume does not apply the same
            // arguments again.
            setBundle(null);
            backFeedTab = bundle.getString("action_back_index_feed_tab");
            backFeedVid = bundle.getString("action_back_index_feed_tab_vid");
            backFeedExtJson = bundle.getString("action_back_index_feed_tab_ext_json");
            backFeedExtContentJson = bundle.getString("action_back_index_feed_tab_ext_content_json");
            backFeedPageTag = (PageTag) bundle.getSerializable("action_back_index_feed_tab_page_tag");
        }
        if (LogUtils.sDebug)
            LogUtils.info("apkCommentManager", "IndexFragement onQueryArguments channel , vid " + backFeedVid + ", pIndex , ext " + backFeedExtJson);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        channelList = LongVideoChannelManager.getInstance().getChannels();
        pagerAdapter = new LongVideoActPagerAdapter(this, channelList);
        mViewPager.setAdapter(pagerAdapter);
        channelTabStrip.setViewPager(mViewPager);
        // With no back-feed tab, the pager opens on the "haoju_recommend" channel. If no channel
        // id matches, currentPageIndex keeps its earlier value (0 on first load) and
        // currentChannelId is left unchanged.
        String targetTab = TextUtils.isEmpty(backFeedTab) ? "haoju_recommend" : backFeedTab;
        for(int i = 0; i < channelList.size(); i++){
            IndexChannelEntity entity = channelList.get(i);
            if(TextUtils.equals(targetTab, entity.getChannelId())){
                currentPageIndex = i;
                currentChannelId = targetTab;
                ThemeManager2.getInstance().notifyThemeChanged();
                break;
            }
        }
        mViewPager.setCurrentItem(currentPageIndex);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // Added after setCurrentItem, so the first selection does not reach this listener.
        mViewPager.addOnPageChangeListener(new ChannelPageChangeListener(this));
        channelTabStrip.setOnTabClickListener(new ChannelTabClickListener(this));
        // When enabled, the status bar view becomes visible and is sized to the system status bar
        // height with a white background; otherwise it is hidden.
        if(BackToComeConfig.getInstance().isEnabled()){
            mTopStatusBar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTopStatusBar.getLayoutParams()).height = ScreenManager.get().getStatusBarHeight();
            DayNightHelper.isNight();
            mTopStatusBar.setBackgroundResource(com.baidu.ufosdk.R.color.white);
        } else{
            mTopStatusBar.setVisibility(View.GONE);
        }
        // Runs 500 ms later on the calling thread's looper, because the page-shown log needs a
        // page from the adapter.
        new Handler().postDelayed(new LogStateCheckRunnable(this), 500);
        getHotWord();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        super.onEventMainThread(event);
        // Only events of this type lead to the volume-change log.
        if (event.type == 17201) {
            reportVolumeChangeLog(event);
        }
    }

    /**
     * 按频道key切换到对应频道
     */
    private boolean selectChannelByKey(String channelKey) {
        // Looks for the first channel with this key; when none matches, position ends equal to the
        // list size. If that is the current page, no selection event would fire, so the back-feed
        // check runs directly. Otherwise the pager jumps without animation, or falls back to page
        // 0 when position is not below the adapter count (no match among 5 channels gives 5, so
        // page 0). The result is false on every path.
        if (TextUtils.isEmpty(channelKey)) {
            return false;
        }
        boolean shouldRefresh = false;
        int position = 0;
        for (IndexChannelEntity mChannel : channelList) {
            if (channelKey.equals(mChannel.getChannelKey())) {
                break;
            }
            position++;
        }

        if (position == mViewPager.getCurrentItem()) {
            shouldRefresh = clearBackFeedIfMatch(position);
            return shouldRefresh;
        }

        if (position < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
        } else {
            mViewPager.setCurrentItem(0);
        }
        return shouldRefresh;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return (ViewGroup) inflater.inflate(R.layout.activity_index, null, false);
    }

    @Override
    public void onFragmentPause() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            IndexBaseAct act = pagerAdapter.getActAt(mViewPager.getCurrentItem());
            if (act != null) {
                act.onPageHidden();
            }
        }
        isFragmentPaused = true;
        FloatingManager.getInstance().hideWidget();
    }

    @Override
    public void onFragmentResume() {
        // Reads the back-feed arguments again, as onQueryArguments does, plus activity_ext for the
        // floating window. It then switches to the requested channel and auto-refreshes the
        // current tab page when an activity ext came with the bundle. The else branch passes a
        // null bundle to showFromBundleAt. Both branches then send the page-shown log and hand the
        // top bar back to HomeActivity.
        Bundle bundle = getBundle();
        if (bundle != null) {
            setBundle(null);
            backFeedTab = bundle.getString("action_back_index_feed_tab");
            backFeedVid = bundle.getString("action_back_index_feed_tab_vid");
            backFeedExtJson = bundle.getString("action_back_index_feed_tab_ext_json");
            backFeedExtContentJson = bundle.getString("action_back_index_feed_tab_ext_content_json");
            backFeedPageTag = (PageTag) bundle.getSerializable("action_back_index_feed_tab_page_tag");
            // 自定义悬浮窗活动
            activityExt = bundle.getString("activity_ext");
            openFloatingActivityExt();
            if (LogUtils.sDebug) {
                LogUtils.info("apkCommentManager", "onFragmentResume channel " + backFeedTab + ", vid " + backFeedVid + ", pIndex "
                        + ", ext " + backFeedExtJson);
            }
            if (mViewPager != null) {
                selectChannelByKey(backFeedTab);
            }
            if (!TextUtils.isEmpty(activityExt)) {
                LongVideoTabAct act = getCurrentTabAct();
                if (act != null) {
                    act.autoRefresh();
                }
            }
            PopupDialogHelper.showFromBundleAt(mContext, bundle, 1);
        } else {
            PopupDialogHelper.showFromBundleAt(mContext, bundle, 1);
        }
        resetLogState();
        if(getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isInLongVideoTab()){
            ((HomeActivity) getActivity()).showTopBarChild(topContainer);
        }
        isFragmentPaused = false;
        updateFloatingWindow();
    }

    private void updateFloatingWindow() {
        // The widget shows only when the floating task covers this page type, attaching succeeds,
        // and HomeActivity's current tab is "long_video". The host must be a HomeActivity, since
        // the result is cast directly.
        if (FloatingManager.getInstance().isCurrentTaskIn(getFloatingPageTypes()) && getActivity() != null) {
            HomeActivity activity = (HomeActivity) getActivity();
            boolean isSuccessAttach = FloatingManager.getInstance().attachToActivity(getActivity());
            // 如果attach方法返回true才显示浮窗
            if (isSuccessAttach &&
                    activity.getCurrentTab().equals("long_video")) {
                FloatingManager.getInstance().showWidget();
            }
        }
    }

    /**
     * Static, so a value read on one resume stays for later calls and other instances until the
     * next bundle overwrites it, possibly with null.
     */
    public static String activityExt;
    private void openFloatingActivityExt() {
        if (!TextUtils.isEmpty(activityExt)) {
            // Applied only when an activity ext is present; otherwise the floating manager is left
            // unchanged.
            FloatingManager.getInstance().setDisplayMode(1);
            FloatingManager.getInstance().applyJsonConfig(activityExt, mPageSource);
        }
    }

    private List<Integer> getFloatingPageTypes() {
        List<Integer> pageTypes = new ArrayList<>();
        pageTypes.add(225);
        return pageTypes;
    }

    public IndexBaseAct getCurrentChannelAct() {
        // Returns the page at the pager's current item, or null when the adapter or pager is
        // missing or the index is outside the adapter count.
        if (pagerAdapter != null && mViewPager != null && mViewPager.getCurrentItem() < pagerAdapter.getCount()) {
            return pagerAdapter.getActAt(mViewPager.getCurrentItem());
        }
        return null;
    }

    public LongVideoTabAct getCurrentTabAct() {
        // Same checks as getCurrentChannelAct, plus the page must be a LongVideoTabAct; any other
        // page type gives null.
        if (pagerAdapter != null && mViewPager != null && mViewPager.getCurrentItem() < pagerAdapter.getCount() && pagerAdapter.getActAt(mViewPager.getCurrentItem()) != null
                && pagerAdapter.getActAt(mViewPager.getCurrentItem()) instanceof LongVideoTabAct)
            return (LongVideoTabAct) pagerAdapter.getActAt(mViewPager.getCurrentItem());
        return null;
    }

    /**
     * Becomes true once a page-shown log has been sent; LogStateCheckRunnable reads it to decide
     * whether to retry.
     */
    public boolean initLogState = false;
    private void resetLogState() {
        // With no adapter or no pages the flag is set to false. A null page leaves the flag as it
        // was and sends no log.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            IndexBaseAct indexAct = pagerAdapter.getActAt(mViewPager.getCurrentItem());
            if (indexAct != null) {
                initLogState = true;
                indexAct.onPageShown();
            }
        } else {
            initLogState = false;
        }
    }

    private void updateSearchVisibility() {
        // Young mode hides the search header; otherwise it is shown.
        if (!YoungModeManager.getInstance().isYoungMode()) {
            searchHeader.setVisibility(View.VISIBLE);
        } else {
            searchHeader.setVisibility(View.GONE);
        }
    }

    public void updateTabIndicatorColor() {
        // Returns early until both views exist. The indicator always uses the default color. The
        // header gets the dark style when an active skin theme has a dark status bar, or when
        // SkinManager's skin is on. An active theme with a light status bar and the skin off gives
        // the light style.
        ThemeConfig theme = ThemeManager2.getInstance().getCurrentTheme();
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            theme = null;
        }
        if (this.channelTabStrip == null || this.searchHeader == null) {
            return;
        }

        this.channelTabStrip.setIndicatorColorResource(R.color.channel_underline_default_color);
        if ((theme != null && theme.isSkinActive() && !theme.isStatusBarLight()) || SkinManager.getInstance().isSkinEnabled()) {
            this.searchHeader.setDarkStyle();
        } else {
            this.searchHeader.setLightStyle();
        }
    }

    @Override
    public void startScaleAnim(int time) {
        // The top container and the pager run the same visibility animation with the same
        // duration.
        AnimationHelper.runAnimationWithVisibility(getContext(), time, true, topContainer);
        AnimationHelper.runAnimationWithVisibility(getContext(), time, true, mViewPager);
    }

    public void reportVolumeChangeLog(TabParamBuilder builder) {
        // Logs only while the host HomeActivity is resumed. Tab and tag stay empty when the
        // current index is outside the adapter or the page is null.
        Activity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            if (((HomeActivity) activity).isResume()) {
                String tab = "";
                String tag = "";
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem < pagerAdapter.getCount()) {
                    IndexBaseAct curTabAct = pagerAdapter.getActAt(currentItem);
                    if (curTabAct != null) {
                        tab = curTabAct.mPageTab;
                        tag = curTabAct.mPageTag;
                    }
                }
                KPILog.sendVolumeChangeLog(tab, tag, builder, null);
            }
        }
    }

    public void adjustBubbleMargins(){
        try {
            // Any exception from posting the margin update is printed and ignored, so bubble
            // display goes on.
            UiUtils.runOnUiThread(new BubbleMarginRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHotWord() {
        StringBuilder data = new StringBuilder();
        // The request's data parameter becomes "method=get&type=longall", and HotWordListener
        // handles the reply.
        data.append("method=").append("get").append("&type=").append("longall");
        String url = ApiConstant.getApiBase("hot/words");
        java.util.Map<String, String> mParams = ApiParams.build("data", data.toString());
        HttpPoolManager.get(url, mParams, new HotWordListener(this));
    }

    /**
     * 检测页面横竖方向变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation;
        // Landscape locks both pager swiping and tab-strip sliding; any other orientation unlocks
        // them.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            mViewPager.setScrollble(false);
            channelTabStrip.setmSlideEnable(false);
        } else {
            mViewPager.setScrollble(true);
            channelTabStrip.setmSlideEnable(true);
        }
    }

    /**
     * Field initializers run at construction, so this listener and the skin runnable exist before
     * onFindView registers the listener.
     */
    public ThemeManager2.ThemeRefreshListener channelChangeListener = new ThemeChangeListener(this);


    public Runnable skinRefreshRunnable = new SkinRefreshRunnable(this);
    /**
     * Refreshes the current LongVideoTabAct when a home-tab refresh for "long_video" arrives.
     * Other tab ids, other actions and non-tab pages are ignored.
     */
    private class HomeTabRefreshReceiver extends BroadcastReceiver {

        private HomeTabRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            String tabId = intent.getStringExtra("tabId");
            if (!TextUtils.isEmpty(action) && "action_home_tab_refresh".equals(action) && "long_video".equals(tabId)) {
                LongVideoTabAct frag = getCurrentTabAct();
                if (frag != null) {
                    frag.refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
                }
            }
        }

        public void register() {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("action_home_tab_refresh");
            // Registered for the "action_home_tab_refresh" action only, so onReceive sees no other
            // actions.
            Application.get().registerHao123LocalReceiver(this, mFilter);
        }

        public void unregister() {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is printed and ignored, so onDestroy carries on.
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

}
