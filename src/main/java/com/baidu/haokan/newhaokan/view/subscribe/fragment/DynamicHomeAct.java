/*
 * Hosts a row of swipeable child feed pages inside the home screen, plus a header with a publish
 * button. Tabs are read as JSON from DynamicChannelManager and turned into SubscribeChannelEntity
 * items. Those items feed DynamicActHomePageAdapter behind a ViewPager, and a tab strip sits in
 * HomeActivity's top bar. onApplyData and onBindListener use views found in onFindView, so they
 * depend on it running first. Page changes, fragment pause/resume and a delayed retry tell the
 * current child page when it is shown or hidden. EventBus messages, a local broadcast and a
 * subscribe event helper let other code refresh, switch or update the current page.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectAct;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.DynamicActHomePageAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeChannelEntity;
import com.baidu.haokan.publisher.bean.HKPublishResultInfo;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CanStopViewpager;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.minivideo.plugin.capture.MiniVlogPlugin;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicHomeAct extends BaseAct implements FragmentState {
    public LinearLayout addButton;
    public LinearLayout forwardItem;
    public LinearLayout vlogItem;
    public LinearLayout containerItem;
    /**
     * Index of the selected page. It is updated in onPageSelected and compared against in scroll,
     * tab-click and publish handling.
     */
    public int currentPosition = 0;
    public TextView publishBtn;
    public MyImageView publishImage;
    public PopupWindow publishPopup;
    public DynamicActHomePageAdapter pageAdapter;
    public CanStopViewpager mViewPager;
    /**
     * Filled by loadTabList before the adapter is built. The adapter receives this same list, so
     * tab indices and page indices line up.
     */
    public ArrayList<SubscribeChannelEntity> tabList = new ArrayList<>(2);
    /**
     * Becomes true once resetLogState finds a created child page to notify. The delayed retry in
     * onBindListener checks it so it does not notify twice.
     */
    public boolean initLogState = false;
    public NewsPagerSlidingTabStrip tabStrip;
    public HomeActivity homeActivity;
    public View publishPopupView;
    public View tipView;
    public PopupWindow tipPopup;
    /**
     * Written after every header-button click from the popup's actual showing state.
     */
    public boolean isPopupShown;
    /**
     * Tab id requested through the fragment bundle. selectTab matches it against
     * SubscribeChannelEntity.getTabId.
     */
    public String backIndexFeedTab;
    public View headerView;

    /**
     * Static, so it is shared by every instance. It is true only between the DRAGGING and IDLE
     * scroll states of the pager.
     */
    public static boolean isPageDragging = false;

    /**
     * Created with the fragment. It is registered in onCreate and unregistered in onDestroy.
     */
    public TabRefreshReceiver tabRefreshReceiver = new TabRefreshReceiver();

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_home_dynamic, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes only from createContentView; no other view setup happens here.
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // It is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (tabRefreshReceiver != null) {
            tabRefreshReceiver.register();
        }

        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle args = getBundle();
        if (args != null) {
            // The bundle is cleared after reading, so the requested tab is consumed once and a
            // later pass does not reselect it.
            setBundle(null);
            backIndexFeedTab = args.getString("action_back_index_feed_tab");
        }
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        homeActivity = (HomeActivity) getActivity();

        // Both popups are built once here and reused. This file never inflates their content views
        // again.
        publishPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_publish_pop, null);
        forwardItem = publishPopupView.findViewById(R.id.dynamic_publish_forward);
        containerItem = publishPopupView.findViewById(R.id.dynamic_publish_container);
        vlogItem = publishPopupView.findViewById(R.id.dynamic_publish_vlog);
        publishPopup = new PopupWindow(getActivity());
        publishPopup.setContentView(publishPopupView);
        publishPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        publishPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the publish popup. The
        // transparent ColorDrawable gives PopupWindow the background it needs for that
        // outside-touch dismissal.
        publishPopup.setOutsideTouchable(true);
        publishPopup.setFocusable(true);
        publishPopup.setBackgroundDrawable(new ColorDrawable(0));

        // The tip popup is neither focusable nor outside-touchable, so it stays up until code
        // dismisses it. That happens on a header click, on fragment pause or on destroy.
        tipView = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_publish_tip, null);
        tipPopup = new PopupWindow(getActivity());
        tipPopup.setContentView(tipView);
        tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0));

        mViewPager = rootView.findViewById(R.id.dynamic_home_veiwpager);
        // The header is not part of this fragment's layout. It is handed to HomeActivity's top bar
        // here and again in onFragmentResume, because the top bar may show another tab's header in
        // between.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_header, null);
        addButton = headerView.findViewById(R.id.dynamic_add_button);
        publishImage = headerView.findViewById(R.id.iv_publish_image);
        publishBtn = headerView.findViewById(R.id.tv_publish_btn);
        tabStrip = headerView.findViewById(R.id.dynamic_home_tabs);
        if (homeActivity != null) {
            homeActivity.showTopBarChild(headerView);
        }

        // Colors are applied once the views exist and again on every skin change. Only tabStrip is
        // null-checked, so the other header views must have been found first.
        applySkin();
    }


    @Override
    public void changeSkin(boolean isSkinChanged) {
        super.changeSkin(isSkinChanged);
        applySkin();
    }


    private void applySkin() {
        if (tabStrip != null) {
            SkinViewUtils.setBackgroundColor(mContext, tabStrip, R.color.color_bg1);
            tabStrip.applySkin();
        }
        SkinViewUtils.setImageDrawable2(mContext, publishImage, R.drawable.image_56);
        SkinViewUtils.setTextColor2(mContext, publishBtn, R.color.color_tx2);
        SkinViewUtils.setGradientColor(mContext, containerItem, R.color.color_bg12);
    }


    @Override
    public void onApplyData() {
        super.onApplyData();
        // The tab list must be filled before the adapter is created, since the adapter is built
        // over tabList.
        loadTabList();
        pageAdapter = new DynamicActHomePageAdapter((FragmentActivity) getActivity(), this, tabList);
        pageAdapter.setViewPager(mViewPager);
        mViewPager.setAdapter(pageAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive. With three
        // tabs, every page stays created.
        mViewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(mViewPager);
        if (TextUtils.isEmpty(backIndexFeedTab)) {
            // The default tab id is used directly as a page index. setCurrentItem clamps it into
            // range, so the position is read back from the pager. For example, a default of 3 with
            // two tabs selects page 1, and currentPosition becomes 1.
            currentPosition = DynamicChannelManager.getInstance().getDynamicDefaultTabId();
            mViewPager.setCurrentItem(currentPosition);
            currentPosition = mViewPager.getCurrentItem();
        } else {
            if (null != pageAdapter) {
                selectTab(backIndexFeedTab);
            }
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        forwardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each publish choice first closes the popup, then starts its publisher, then
                // sends a click log.
                publishPopup.dismiss();
                PublisherPlugin.startDynamicPublisher(getActivity());
                KPILog.sendClickLog("release_dynamic", "", "dynamic", "");
            }
        });
        vlogItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPopup.dismiss();
                MiniVlogPlugin.startMiniCapture(getActivity(), mPageTab, mPageTag, mPageEntry);
                KPILog.sendClickLog("release_vlog", "", "dynamic", "");
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != tipPopup && tipPopup.isShowing()) {
                    // Any showing tip is closed first, so the tip and the publish menu never
                    // overlap after a click.
                    tipPopup.dismiss();
                }
                if (publishPopup.isShowing()) {
                    publishPopup.dismiss();
                } else {
                    // The negative y offset of 14dp lifts the menu so it overlaps the bottom of
                    // the button rather than starting below it.
                    publishPopup.showAsDropDown(addButton, 0, -UIUtils.dip2px(getActivity(), 14.0F));
                }
                // The flag mirrors whether the popup is showing after this click.
                isPopupShown = publishPopup.isShowing();
                KPILog.sendClickLog("release_icon", "", "dynamic", "");
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            boolean dragging = false;
            HkVideoView mVideoView;

            // While dragging, position is the left page's index, so if it differs from currentPosition
            // the user is pulling toward the previous page. Subtracting the feed item width
            // expresses the offset relative to the current page. For example, with width 1080 and
            // positionOffsetPixels = 800, the offset becomes -280.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (dragging) {
                    if (currentPosition != position) {
                        positionOffsetPixels = positionOffsetPixels - ViewUtils.getFeedItemWidth();
                    }
                    if (null != mVideoView) {
                        // 左右滑动时 左右跳转
                        mVideoView.moveVideoByOffset(positionOffsetPixels);
                        // The guide position is the video's measured width minus the offset. For
                        // example, width 1080 with offset -280 gives 1360.
                        Activity activity = getActivity();
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).setGuidPostion(-positionOffsetPixels + mVideoView.getMeasuredWidth(), Integer.MAX_VALUE);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.info("DynamicHomeFragment", "---- onPageSelected : " + position);
                // currentPosition is updated before anything else, so scroll callbacks and tab
                // clicks that follow compare against the new page.
                currentPosition = position;
                pageAdapter.onPageSelected(position);
                resetLogState();
                mVideoView = getHkVideoView();
                // A video with UI type 0 is hidden when the page changes, unless HkVideoView is in
                // back-play mode.
                if (mVideoView != null && mVideoView.getUiType() == 0 &&
                        !HkVideoView.isBackPlayMode()) {
                    mVideoView.hideVideoView();
                }
                // Clearing dragging stops onPageScrolled from moving the video while the pager
                // settles after a selection.
                dragging = false;
                Activity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    // 隐藏关注页面上的收集关注引导
                    HomeActivity homeActivity = (HomeActivity) activity;
                    homeActivity.hinddenHomeGuideForType("feed_collect", "feed_attention");
                    homeActivity.hideNextTips();
                }
                // When the new page is an IndexSelectAct, its header is told to animate away.
                BaseAct act = getCurrentAct();
                if (act != null && act instanceof IndexSelectAct) {
                    IndexSelectAct indexSelectAct = (IndexSelectAct) act;
                    indexSelectAct.animateHeaderHide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The video view is captured when a drag starts, so onPageScrolled can move it. It
                // is dropped when the pager goes idle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isPageDragging = true;
                    dragging = true;
                    mVideoView = getHkVideoView();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    isPageDragging = false;
                    mVideoView = null;
                }
            }
        });

        tabStrip.setOnTabClickListener(new NewsPagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(View view, int index) {
                // Tapping the tab that is already selected refreshes that page, reported as a
                // bottom-bar click.
                if (currentPosition == index && null != pageAdapter) {
                    ((IndexBaseAct) getCurrentAct()).refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
                }
                if (tabList != null && tabList.size() > 0) {
                    String tabName = tabList.get(index).getTabName();
                    List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>(1);
                    ext.add(new AbstractMap.SimpleEntry<>("videotype", "dynamic"));
                    // Index 2 logs the fixed label "topic". Other tabs log currentPosition as
                    // text, each with the extra videotype=dynamic pair.
                    if (index == 2) {
                        KPILog.sendClickLog("tag", tabName, "dynamic", "topic", ext);
                    } else {
                        KPILog.sendClickLog("tag", tabName, "dynamic", String.valueOf(currentPosition), ext);
                    }
                }
            }
        });

        // Child pages may not exist yet when listeners are bound. If no page has been notified,
        // this retries once 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!initLogState) {
                    resetLogState();
                }
            }
        }, 500);
    }

    private HkVideoView getHkVideoView() {
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            return ((HomeActivity) activity).getHkVideoView();
        }
        return null;
    }

    private void resetLogState() {
        // Only the three known child types get onPageShown. With no pages or no created act,
        // initLogState stays or turns false, so the delayed retry can still run.
        if (pageAdapter != null && pageAdapter.getCount() > 0) {
            BaseAct act = pageAdapter.getAct(mViewPager.getCurrentItem());
            if (act != null) {
                initLogState = true;
                if (act instanceof SubscribeChannelAct) {
                    ((SubscribeChannelAct) act).onPageShown();
                } else if (act instanceof HotHomeAct) {
                    ((HotHomeAct) act).onPageShown();
                } else if (act instanceof DynamicTopicAct) {
                    ((DynamicTopicAct) act).onPageShown();
                }
            }
        } else {
            initLogState = false;
        }
    }

    /**
     * Only a current HotHomeAct receives subscribe events. Other pages, a null current page or a
     * null event are ignored.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        // 处理event
        @Override
        public void handleEvent(SubscribeEvent event) {
            BaseAct act = getCurrentAct();
            if (act == null) {
                return;
            }
            if (act instanceof HotHomeAct) {
                if (event == null) {
                    return;
                }
                FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
                // The vid fills both the url and the vid of the FeedVideoInfo.
                if (!TextUtils.isEmpty(event.vid)) {
                    feedVideoInfo.setUrl(event.vid);
                    feedVideoInfo.setVid(event.vid);
                }
                if (!TextUtils.isEmpty(event.appId)) {
                    feedVideoInfo.setAppId(event.appId);
                }
                // The subscribed state sets the item type: 2*3 gives 6 when subscribed and 7 when
                // not.
                if (event.subscribed) {
                    feedVideoInfo.setType(2 * 3);
                } else {
                    feedVideoInfo.setType(2 * 3 + 1);
                }
                ((HotHomeAct) act).onChannelEvent(feedVideoInfo);
            }
        }
    };

    /**
     * Returns null when the adapter or pager is missing, when the pager index is at or beyond the
     * adapter count, or when the adapter has no act at that index.
     */
    public BaseAct getCurrentAct() {
        if (pageAdapter == null || mViewPager == null) {
            return null;
        }
        if (mViewPager.getCurrentItem() >= pageAdapter.getCount()) {
            return null;
        }
        if (pageAdapter.getAct(mViewPager.getCurrentItem()) == null) {
            return null;
        }
        BaseAct act = pageAdapter.getAct(mViewPager.getCurrentItem());
        return act;
    }

    @Override
    public void onFragmentPause() {
        // Dismissal errors are swallowed, so hiding the child page below still runs.
        try {
            if (null != tipPopup && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
        } catch (Exception e) {
        }
        // Mirrors resetLogState: each of the three known child types is told it is hidden.
        if (pageAdapter != null && pageAdapter.getCount() > 0) {
            BaseAct act = pageAdapter.getAct(mViewPager.getCurrentItem());
            if (act != null) {
                if (act instanceof SubscribeChannelAct) {
                    ((SubscribeChannelAct) act).onPageHidden();
                } else if (act instanceof HotHomeAct) {
                    ((HotHomeAct) act).onPageHidden();
                } else if (act instanceof DynamicTopicAct) {
                    ((DynamicTopicAct) act).onPageHidden();
                }
            }
        }
    }

    @Override
    public void onFragmentResume() {
        if (null != homeActivity && null != headerView) {
            homeActivity.showTopBarChild(headerView);
        }

        // A bundle here carries a tab request that is consumed once. Without one, the current page
        // is only told it is shown again.
        Bundle savedInstanceState = getBundle();
        if (null != savedInstanceState) {
            setBundle(null);
            backIndexFeedTab = savedInstanceState.getString("action_back_index_feed_tab");
            if (null != mViewPager) {
                selectTab(backIndexFeedTab);
            }
        } else {
            resetLogState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's resume is forwarded to the current child. An IndexSelectAct is also told its
        // page is shown.
        BaseAct act = getCurrentAct();
        if (act != null) {
            act.onResume();
            if (act instanceof IndexSelectAct) {
                ((IndexSelectAct) act).onPageShown();
            }
        }
    }

    public IndexBaseAct getCurrentIndexAct() {
        if (pageAdapter == null || mViewPager == null) {
            return null;
        }
        if (mViewPager.getCurrentItem() >= pageAdapter.getCount()) {
            return null;
        }
        // Unlike getCurrentAct, this casts whatever the adapter holds at the index to
        // IndexBaseAct. A missing act comes back as null.
        IndexBaseAct indexBaseAct = (IndexBaseAct) pageAdapter.getAct(mViewPager.getCurrentItem());
        return indexBaseAct;
    }

    @Override
    public void onDestroy() {
        // The adapter's acts are cleared and the adapter dropped first. The other bus and receiver
        // registrations are undone before the superclass destroy.
        if (null != pageAdapter) {
            pageAdapter.clearActs();
            pageAdapter = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        if (tabRefreshReceiver != null) {
            tabRefreshReceiver.unregister();
        }
        super.onDestroy();
        // Popups are closed after teardown. Any dismissal error is ignored.
        if (tipPopup != null && tipPopup.isShowing()) {
            try {
                tipPopup.dismiss();
            } catch (Exception e) {
            }
        }
        if (publishPopup != null && publishPopup.isShowing()) {
            try {
                publishPopup.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        // Types 10017 and 10015 restore and save the play page type of the host's video view.
        // These two branches use the homeActivity field set in onFindView.
        if (param.type == 10017) {
            HkVideoView hkVideoView = homeActivity.getHkVideoView();
            if (null != hkVideoView) {
                hkVideoView.restorePlayPageType();
            }
        } else if (param.type == 10015) {
            HkVideoView hkVideoView = homeActivity.getHkVideoView();
            if (null != hkVideoView) {
                hkVideoView.savePlayPageType();
            }

        } else if (param.type == 13008) { // hide tip
            Activity activity = getActivity();
            if (null != activity && activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                if (homeActivity.isInDynamicTab()) {
                    homeActivity.hideNextTips();
                }
            }

        } else if (param.type == 18006) {
            final Activity activity = getActivity();
            if (null != activity && activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                if (homeActivity.isInDynamicTab()) {
                    HKPublishResultInfo suc = (HKPublishResultInfo) param.obj;
                    if (suc != null && !suc.isForward) {
                        pageAdapter.setNid(suc.nid);
                        if (currentPosition != 0) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            pageAdapter.onPageSelected(0);
                        }
                    }
                }
            }
        } else if (param.type == 18010) {
            // Jumps straight to the page at index 2.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(2);
            }
        }
    }

    private boolean selectTab(String select_tab) {
        if (TextUtils.isEmpty(select_tab))
            return false;
        // index ends at the matching tab's position. With no match it ends at tabList.size(). For
        // tabs subscribe, hot and topic, "hot" gives 1, and an unknown id gives 3, which falls
        // back to page 0.
        int index = 0;
        for (SubscribeChannelEntity tab : tabList) {
            if (select_tab.equals(tab.getTabId())) {
                break;
            }
            ++index;
        }
        // If the target is already current, setCurrentItem will not fire onPageSelected, so the
        // shown notification is sent here.
        if (index == mViewPager.getCurrentItem()) {
            resetLogState();
        }
        if (index < pageAdapter.getCount()) {
            // A matched tab is selected without animation. The fallback to page 0 uses the default
            // smooth scroll.
            mViewPager.setCurrentItem(index, false);
        } else {
            mViewPager.setCurrentItem(0);
        }
        return false;
    }

    private void loadTabList() {
        // Tab data is expected as a JSON array of objects holding tab_id and tab_name strings.
        String data = DynamicChannelManager.getInstance().getTabData();
        if (TextUtils.isEmpty(data)) {
            addDefaultTab();
        } else {
            try {
                JSONArray jArray = new JSONArray(data);
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject tabObject = jArray.optJSONObject(i);
                        if (null != tabObject) {
                            SubscribeChannelEntity entity = new SubscribeChannelEntity();
                            String tabId = tabObject.optString("tab_id", "");
                            String tabName = tabObject.optString("tab_name", "");
                            // Entries missing either field are skipped, not given a blank id or
                            // name.
                            if (TextUtils.isEmpty(tabId) || TextUtils.isEmpty(tabName)) {
                                continue;
                            }
                            entity.setTabId(tabId);
                            entity.setTabName(tabName);
                            tabList.add(entity);
                        } else {
                            continue;
                        }
                    }
                } else {
                    addDefaultTab();
                }
                // If no entry was usable, the single default tab is added, so the pager always has
                // at least one page.
                if (0 == tabList.size()) {
                    addDefaultTab();
                }
            } catch (JSONException e) {
                // Malformed JSON also falls back to the default tab, and the parse error is
                // logged.
                addDefaultTab();
                LogUtils.error("DynamicHomeFragment", "setupTabList error: " + e.toString());
            }
        }

    }

    private void addDefaultTab() {
        // The default tab has id "subscribe", which selectTab can match.
        SubscribeChannelEntity entity = new SubscribeChannelEntity("subscribe", "关注");
        tabList.add(entity);
    }

    /**
     * Listens for the "action_home_tab_refresh" action through the application's local receiver
     * registry.
     */
    private class TabRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_home_tab_refresh".equals(intent.getAction())) {
                BaseAct act = getCurrentAct();
                // No current page means there is nothing to refresh. Otherwise the current page is
                // refreshed as if the bottom bar was clicked.
                if (null == act) {
                    return;
                }
                ((IndexBaseAct) getCurrentAct()).refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_home_tab_refresh");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        public void unregister() {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
