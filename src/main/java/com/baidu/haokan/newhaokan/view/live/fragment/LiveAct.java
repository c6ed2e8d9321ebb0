/*
 * Hosts the live section: a pager of live channel pages with either a tab strip or, on the index
 * tab, a row of sub-title labels, plus a button that opens live-start entries. Channels come from
 * liveChannelData, and pagerAdapter turns them into child pages that this class resumes, pauses
 * and refreshes as selection and visibility change. currentPage and previousPage are shared by the
 * page listener, the label clicks, the event handlers and the refresh logic. The root's top
 * padding follows the host activity's top bar unless isTitleOverlay is set. A foreground listener
 * marks every page for one refresh when the app comes back after refreshInterval or more.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.AppForegroundMonitor;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.live.LiveChannelManager;
import com.baidu.haokan.newhaokan.view.live.adapter.LiveActPagerAdapter;
import com.baidu.haokan.newhaokan.view.live.adapter.LiveStartPopViewAdapter;
import com.baidu.haokan.newhaokan.view.live.entity.LiveStartEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.haokan.widget.LiveViewPager;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveAct extends IndexBaseAct implements FragmentState {
    /**
     * Static, so one value is shared by every instance; applyPendingBundle writes it and
     * applyPendingTag clears it only after that page is selected.
     */
    public static String pendingTag = "";
    public NewsPagerSlidingTabStrip tabStrip;
    public LiveViewPager viewPager;
    public LinearLayout subTitleContainer;
    public TextView liveStartTips;
    public MyImageView liveStartImage;
    public View liveStartView;
    public View popView;
    public RecyclerView popRecycler;
    public LiveStartPopViewAdapter popAdapter;
    public PopupWindow popupWindow;
    public LiveActPagerAdapter pagerAdapter;
    /**
     * Wall-clock millis written when the foreground monitor reports an activity pause; it starts
     * at 0, so the first resume always counts as stale.
     */
    public long lastActiveTime;
    public AppForegroundMonitor.ForegroundListener channelListener;
    public boolean isIndexTab = false;
    // Pages that have to be refreshed after the app was in background longer than refreshInterval
    public Map<Integer, Boolean> refreshedPages = new HashMap<>();
    public HkTitleBar mTitleBar;
    public boolean paused = false;
    /**
     * Right padding of the tab strip in px: 72dp while the live-start button shows and there are
     * more than three channels, else 0.
     */
    public int rightPadding = 0;
    public HomeActivity homeActivity;
    public FrameLayout topBarContainer;
    public RelativeLayout mRoot;
    public View mTabLayoutContainer;
    public View subTitleDivider;
    /**
     * Makes the layout listener apply the top padding at most once until onPageResume or
     * onFindView clears it again.
     */
    public boolean layoutPending;
    /**
     * Top bar height used as the top padding; it is 0 when the top bar optimization is on and no
     * search header is found.
     */
    public int topOffset;
    /**
     * Channel key from the bundle that should become the selected page once the adapter exists.
     */
    public String pendingChannelId;
    /**
     * True once a child page was found for the log reset; the delayed runnable in onApplyData then
     * skips its own reset.
     */
    public boolean initLogState = false;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    public int currentPage = 0;
    /**
     * Index of the page shown before currentPage; -1 means none yet, and pausePreviousChildAct
     * skips it then.
     */
    public int previousPage = -1;
    public RefreshReceiver refreshReceiver = new RefreshReceiver();
    /**
     * Forwards subscribe events to the adapter, passing itself so the adapter can use this
     * helper's FEED_LIST entry source.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            LiveAct.this.pagerAdapter.updateSubscribeState(null, event, this);
        }

        @Override
        public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
            return SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST;
        }
    };
    /** The compat layout: the list keeps its place under the top bar (no top padding of its own). */
    public boolean isTitleOverlay = IndexConfig.indexConfigEnabled;
    /**
     * Ten minutes in millis: 600000 / 1000 / 60 = 10.
     */
    public long refreshInterval = 600000L;
    public LiveChannelManager liveChannelData = new LiveChannelManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Builds a fresh instance with its bundle and index callback; readArguments reads that bundle
     * later in onCreate.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        LiveAct fragment = new LiveAct();
        fragment.setBundle(bundle);
        fragment.mIndexCallback = callback;
        return fragment;
    }

    /**
     * Delegates only to the child page now on screen; it does nothing when the adapter or that
     * page is missing.
     */
    @Override
    public void refreshData(boolean isShow, String entryType, RefreshStatus status) {
        if (getChannelAct(this.currentPage) != null) {
            getChannelAct(this.currentPage).refreshData(isShow, entryType, status);
        }
    }

    /**
     * Looks up the views, builds the live-start popup, then sets the root's top padding for one of
     * the two layouts and applies the current skin.
     */
    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        this.mRoot = (RelativeLayout) rootView.findViewById(R.id.fragment_live_root);
        this.tabStrip = (NewsPagerSlidingTabStrip) rootView.findViewById(R.id.news_live_tabs);
        this.subTitleContainer = (LinearLayout) rootView.findViewById(R.id.sub_title);
        this.mTabLayoutContainer = rootView.findViewById(R.id.slide_tabs_container);
        this.mTitleBar = (HkTitleBar) rootView.findViewById(R.id.titlebar);
        this.liveStartView = rootView.findViewById(R.id.layout_live_start);
        this.subTitleDivider = rootView.findViewById(R.id.sub_title_divider);
        this.liveStartTips = (TextView) rootView.findViewById(R.id.live_start_tips);
        this.liveStartImage = (MyImageView) rootView.findViewById(R.id.live_start_image);
        this.liveStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LiveStartEntity> entityArrayList;
                // Returns when the current channel has no live-start entries.
                if (LiveAct.this.liveChannelData == null) {
                    return;
                }
                IndexChannelEntity channelEntity = LiveAct.this.liveChannelData.getChannel(LiveAct.this.currentPage);
                if (channelEntity == null || (entityArrayList = channelEntity.getLiveStartEntities()) == null || entityArrayList.size() <= 0) {
                    return;
                }
                // With one entry its scheme opens at once, using the application context when
                // mContext is null; with more, the entries fill the popup list.
                if (entityArrayList.size() == 1) {
                    if (LiveAct.this.mContext != null) {
                        new SchemeBuilder(entityArrayList.get(0).getScheme()).handle(LiveAct.this.mContext);
                        return;
                    } else {
                        new SchemeBuilder(entityArrayList.get(0).getScheme()).handle(Application.get());
                        return;
                    }
                }
                if (LiveAct.this.popAdapter != null) {
                    LiveAct.this.popAdapter.setItems(entityArrayList);
                }
                // Shows the popup below the button, lifted 5dp, and swaps the tip text; the
                // dismiss listener puts the original text back.
                LiveAct.this.popupWindow.showAsDropDown(v, 0, -UIUtils.dip2px(LiveAct.this.getActivity(), 5.0f));
                LiveAct.this.liveStartTips.setText(Application.get().getString(R.string.live_start_up));
                LiveAct.this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LiveAct.this.liveStartTips.setText(Application.get().getString(R.string.live_start));
                    }
                });
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        this.popView = inflater.inflate(R.layout.live_start_pop, (ViewGroup) null);
        this.popRecycler = (RecyclerView) this.popView.findViewById(R.id.live_start_pop_recycler_view);
        // Orientation 1 is vertical, so the entries stack in one column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext, 1, false);
        this.popRecycler.setLayoutManager(layoutManager);
        this.popAdapter = new LiveStartPopViewAdapter(getActivity());
        this.popAdapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder holder, Object data, int position) {
                // The popup closes before the scheme opens, so it is not left on screen behind the
                // new page.
                if (LiveAct.this.popupWindow != null) {
                    LiveAct.this.popupWindow.dismiss();
                }
                if (data instanceof LiveStartEntity) {
                    LiveStartEntity entity = (LiveStartEntity) data;
                    new SchemeBuilder(entity.getScheme()).handle(LiveAct.this.mContext);
                }
            }
        });
        this.popRecycler.setAdapter(this.popAdapter);
        this.popupWindow = new PopupWindow(getActivity());
        this.popupWindow.setContentView(this.popView);
        // -2 is WRAP_CONTENT, so the popup takes the size of its list.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        // Outside-touchable and focusable together let a tap outside or the back key dismiss it;
        // the transparent ColorDrawable(0) background is what PopupWindow needs to react to
        // outside touches.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // homeActivity is set in onCreate only when the host is a HomeActivity; without it there
        // is no top bar and no search header.
        if (this.homeActivity != null) {
            this.topBarContainer = this.homeActivity.getTopBar();
        }
        SearchHeaderLayout searchRoot = null;
        if (this.topBarContainer != null) {
            searchRoot = (SearchHeaderLayout) this.topBarContainer.findViewById(R.id.feed_search_root);
        }
        this.topOffset = (!TopbarOptimizeConfig.isTopbarOptimizeEnabled() || searchRoot != null) ? getTopBarHeight() : 0;
        // Without the overlay, padding follows the top bar's live position, so a bar shifted up by
        // Y = -60 with topOffset 150 gives padding 90; children are not clipped.
        if (!this.isTitleOverlay) {
            if (this.topBarContainer != null) {
                applyTopPadding((int) (this.topOffset + this.topBarContainer.getY()));
            }
            this.mRoot.setClipChildren(false);
        } else {
            // With the overlay, a bottom-tab launch gets no top padding and any other launch gets
            // exactly topOffset; root and pager clip to their padding.
            if (isFromBottomTab()) {
                this.mRoot.setPadding(0, 0, 0, 0);
            } else {
                this.mRoot.setPadding(0, this.topOffset, 0, 0);
            }
            this.mRoot.setClipChildren(true);
            this.mRoot.setClipToPadding(true);
            this.viewPager.setClipChildren(true);
            this.viewPager.setClipToPadding(true);
        }
        this.layoutPending = false;
        // Runs after each layout of the pager; once it holds more than one child page, it lines
        // the padding up with the top bar a single time, since layoutPending then stays true.
        this.viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int count = LiveAct.this.viewPager.getChildCount();
                if (!LiveAct.this.isTitleOverlay && !LiveAct.this.layoutPending && count > 1 && !LiveAct.this.isFromBottomTab()) {
                    LiveAct.this.layoutPending = true;
                    if (LiveAct.this.topBarContainer != null) {
                        float topBarY = LiveAct.this.topBarContainer.getY();
                        int paddingTop = (int) (LiveAct.this.topOffset + topBarY);
                        LiveAct.this.applyTopPadding(paddingTop);
                    }
                }
            }
        });
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    @Override
    public void changeSkin(boolean night) {
        super.changeSkin(night);
        if (this.mTitleBar != null) {
            this.mTitleBar.setColorStyle(night ? HkTitleBar.ColorStyle.Black : HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(this.mContext, this.mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this.mContext, this.mTabLayoutContainer, R.color.color_bg1);
        if (this.tabStrip != null) {
            SkinViewUtils.setBackgroundColor(this.mContext, this.tabStrip, R.color.color_bg1);
            this.tabStrip.applySkin();
        }
        SkinViewUtils.setBackgroundColor(this.mContext, this.subTitleContainer, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this.mContext, this.subTitleDivider, R.color.color_li2);
        SkinViewUtils.setImageResource2(this.mContext, this.liveStartImage, R.drawable.image_55);
        SkinViewUtils.setTextColor2(this.mContext, this.liveStartTips, R.color.color_tx2);
        // Each sub-title child is cast to TextView; a failing cast or resource lookup is swallowed
        // so the rest of the skin stays applied.
        try {
            if (this.subTitleContainer != null) {
                for (int i = 0; i < this.subTitleContainer.getChildCount(); i++) {
                    TextView view = (TextView) this.subTitleContainer.getChildAt(i);
                    if (this.currentPage == i) {
                        // Style 1 is bold for the selected label and 0 is normal for the rest.
                        view.setTextColor(getResources().getColor(R.color.color_tx2));
                        view.setTypeface(Typeface.defaultFromStyle(1));
                    } else {
                        view.setTextColor(getResources().getColor(R.color.color_tx4));
                        view.setTypeface(Typeface.defaultFromStyle(0));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies only in the non-overlay layout and not for bottom-tab launches; equal values are
     * skipped because setPadding asks for a new layout, and the layout listener calls here too.
     */
    private void applyTopPadding(int paddingTop) {
        if (!this.isTitleOverlay && !isFromBottomTab() && this.mRoot.getPaddingTop() != paddingTop) {
            this.mRoot.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * Lets callers re-align the root padding after the top bar moved: topOffset 150 and bar Y -150
     * give 0, bar Y 0 gives 150.
     */
    public void syncTopPadding() {
        if (!this.isTitleOverlay && this.topBarContainer != null && !isFromBottomTab()) {
            float topBarY = this.topBarContainer.getY();
            applyTopPadding((int) (this.topOffset + topBarY));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        this.refreshReceiver.register();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (this.mDispatcher != null) {
            this.mDispatcher.register();
        }
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            this.homeActivity = (HomeActivity) activity;
        }
        // isIndexTab is fixed here; it later decides whether page resume and event 15020 depend on
        // the index's current channel key.
        this.isIndexTab = TextUtils.equals(((HomeActivity) getActivity()).getCurrentTab(), "index");
        register();
    }

    /**
     * With a bundle, position, launch source, tab and channel come from it, and the copied
     * channel's key becomes the page tag; with no bundle the page counts as the live tab opened
     * from the bottom bar.
     */
    private void readArguments() {
        Bundle args = getBundle();
        if (args != null) {
            this.mPosition = (Integer) args.get("CHANNEL_POS");
            this.mPageFrom = args.getString("LAUNCH_FROM");
            this.mPageTab = args.getString("tab");
            IndexChannelEntity entity = (IndexChannelEntity) args.get("CHANNEL_TAG");
            if (entity != null) {
                this.channelEntity.setChannelId(entity.getChannelId());
                this.channelEntity.setChannelTitle(entity.getChannelTitle());
                this.mPageTag = this.channelEntity.getChannelKey();
                return;
            }
            return;
        }
        this.mPageTab = "live";
        this.mPageFrom = "LAUNCH_FROM_BOTTOM_TAB";
    }

    /**
     * On the index tab this page only resumes while the index shows the haokan_live channel.
     */
    @Override
    public void onPageResume() {
        if (this.isIndexTab && !TextUtils.equals("haokan_live", IndexAct.currentChannelKey)) {
            return;
        }
        this.paused = false;
        this.layoutPending = false;
        if (!this.isTitleOverlay && this.topBarContainer != null && !isFromBottomTab()) {
            // Unless the index locked the top bar, the bar and its theme background are moved up
            // by topOffset; padding then comes out as topOffset + (-topOffset) = 0.
            if (!IndexAct.topBarLocked) {
                this.topBarContainer.setY(this.topOffset * (-1));
                if (this.homeActivity != null && this.homeActivity.getTopBarThemeBg() != null) {
                    this.homeActivity.getTopBarThemeBg().setY(this.topOffset * (-1));
                }
            }
            float topBarY = this.topBarContainer.getY();
            applyTopPadding((int) (this.topOffset + topBarY));
        }
        if (getChannelAct(this.currentPage) != null) {
            getChannelAct(this.currentPage).onPageResume();
        }
    }

    @Override
    public void onPagePause() {
        // paused also gates the tips shown for events 13006 and 13008.
        this.paused = true;
        if (getChannelAct(this.currentPage) != null) {
            getChannelAct(this.currentPage).onPagePause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPagePause();
    }

    /**
     * True both for an explicit bottom-tab launch and for the no-bundle default set in
     * readArguments.
     */
    private boolean isFromBottomTab() {
        return "LAUNCH_FROM_BOTTOM_TAB".equals(this.mPageFrom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the child page resumes, a dialog may be shown from the bundle and the current page
        // is refreshed if it was marked stale.
        onPageResume();
        PopupDialogHelper.showFromBundleAt(this.mContext, getBundle(), 6);
        refreshIfStale();
    }

    @Override
    public void onDestroy() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.clearPages();
            this.pagerAdapter = null;
        }
        this.refreshReceiver.unregister();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.mDispatcher != null) {
            this.mDispatcher.unRegister();
        }
        unregister();
        super.onDestroy();
    }

    @Override
    public String getChannelId() {
        return this.channelEntity.getChannelId();
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle arguments = getBundle();
        if (arguments != null) {
            setBundle(null);
            this.pendingChannelId = arguments.getString("action_back_index_feed_tab");
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        this.mTitleBar.initStyle();
        this.mTitleBar.setTitleText(getResources().getString(R.string.feed_title_live));
        this.liveChannelData.initPageInfo(this.mPageTab, this.mPageTag, this.mPageFrom);
        // A single channel is titled with the live feed title instead of its own title.
        if (this.liveChannelData.getChannelCount() == 1) {
            IndexChannelEntity entity = this.liveChannelData.getChannel(0);
            if (entity != null) {
                entity.setChannelTitle(getResources().getString(R.string.feed_title_live));
            }
        }
        // The adapter must exist before applyPendingChannel, which checks its page count.
        this.pagerAdapter = new LiveActPagerAdapter(getActivity(), this, this.liveChannelData);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        applyPendingChannel();
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        // On the index tab, a row of text labels, left aligned (gravity 3), replaces the tab
        // strip, title bar and live-start button; the row is hidden with one channel.
        if (TextUtils.equals(this.mPageTab, "index")) {
            this.tabStrip.setVisibility(View.GONE);
            this.liveStartView.setVisibility(View.GONE);
            this.subTitleDivider.setVisibility(View.VISIBLE);
            this.mTitleBar.setVisibility(View.GONE);
            this.subTitleContainer.setGravity(3);
            if (this.liveChannelData.getChannelCount() == 1) {
                this.subTitleContainer.setVisibility(View.GONE);
            }
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                final int position = i;
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.index_live_sub_title_layout, (ViewGroup) null);
                textView.setText(this.pagerAdapter.getPageTitle(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                Context context = getContext();
                // Only the first label gets a 2dp left margin; the label for currentPage starts
                // bold in the primary text color.
                if (i == 0 && context != null) {
                    layoutParams.leftMargin = DisplayUtils.dip2pix(context, 2);
                }
                if (i == this.currentPage) {
                    textView.setTextColor(getResources().getColor(R.color.color_tx2));
                    textView.setTypeface(Typeface.defaultFromStyle(1));
                }
                textView.setLayoutParams(layoutParams);
                // A tap on the label already shown reloads that page; any tap switches without
                // animation and is logged only when that page's cached act is a LiveMediaAct.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean alreadyShown = LiveAct.this.viewPager.getCurrentItem() == position;
                        LiveAct.this.viewPager.setCurrentItem(position, false);
                        LiveAct.this.previousPage = LiveAct.this.currentPage;
                        LiveAct.this.currentPage = position;
                        if (alreadyShown) {
                            LiveAct.this.pagerAdapter.refreshPage(position, null);
                        }
                        if (LiveAct.this.liveChannelData.getCachedAct(position) != null && (LiveAct.this.liveChannelData.getCachedAct(position) instanceof LiveMediaAct)) {
                            IndexChannelEntity channel = LiveAct.this.liveChannelData.getChannel(position);
                            String title = channel.getChannelTitle();
                            List kpiExtra = new ArrayList<>(1);
                            kpiExtra.add(new AbstractMap.SimpleEntry<>("videotype", "live"));
                            KPILog.sendClickLog("tag", title, "index", channel.getChannelId(), kpiExtra);
                        }
                    }
                });
                this.subTitleContainer.addView(textView);
            }
        } else {
            // Outside the index tab the strip shows and the live-start button follows the current
            // channel's entries.
            this.tabStrip.setVisibility(View.VISIBLE);
            IndexChannelEntity channelEntity = this.liveChannelData.getChannel(this.currentPage);
            String is_yy_flag = MMKVHelper.getInstance().decodeString("is_yy_flag");
            // The button is hidden with no entries or when the stored is_yy_flag contains yy in
            // any case; otherwise it shows, and with more than three channels the tabs align left
            // and leave 72dp on the right for it.
            if (channelEntity == null || channelEntity.getLiveStartEntities() == null || channelEntity.getLiveStartEntities().size() <= 0 || (!TextUtils.isEmpty(is_yy_flag) && is_yy_flag.toLowerCase().contains("yy"))) {
                this.liveStartView.setVisibility(View.GONE);
                this.rightPadding = 0;
            } else {
                this.liveStartView.setVisibility(View.VISIBLE);
                if (updateTabLayoutGravity()) {
                    this.rightPadding = UIUtils.dip2px(this.mContext, 72.0f);
                } else {
                    this.rightPadding = 0;
                }
            }
            this.tabStrip.setPaddingRight(this.rightPadding);
            this.tabStrip.setPadding(0, 0, this.rightPadding, 0);
            this.mTitleBar.setVisibility(View.GONE);
            this.subTitleDivider.setVisibility(View.GONE);
            // Gravity 1 centers the sub-title row horizontally.
            this.subTitleContainer.setGravity(1);
        }
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean pageHandled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: the old child pauses before the adapter selects the new one, then
                // a stale mark is consumed and the new child is resumed through resetLogState.
                LogUtils.info("LiveFragment", "---- onPageSelected : " + position);
                LiveAct.this.previousPage = LiveAct.this.currentPage;
                LiveAct.this.currentPage = position;
                LiveAct.this.pausePreviousChildAct();
                LiveAct.this.pagerAdapter.onPageSelected(position);
                LiveAct.this.refreshIfStale();
                LiveAct.this.resetLogState();
                this.pageHandled = false;
                // Same button and padding rules as in onApplyData, evaluated again for the newly
                // selected channel.
                if (!TextUtils.equals(LiveAct.this.mPageTab, "index") && LiveAct.this.liveChannelData != null && LiveAct.this.liveChannelData.getChannel(LiveAct.this.currentPage) != null) {
                    ArrayList<LiveStartEntity> liveStartlist = LiveAct.this.liveChannelData.getChannel(LiveAct.this.currentPage).getLiveStartEntities();
                    String is_yy_flag = MMKVHelper.getInstance().decodeString("is_yy_flag");
                    if (liveStartlist == null || liveStartlist.size() <= 0 || (!TextUtils.isEmpty(is_yy_flag) && is_yy_flag.toLowerCase().contains("yy"))) {
                        LiveAct.this.liveStartView.setVisibility(View.GONE);
                        LiveAct.this.rightPadding = 0;
                    } else {
                        LiveAct.this.liveStartView.setVisibility(View.VISIBLE);
                        if (LiveAct.this.updateTabLayoutGravity()) {
                            LiveAct.this.rightPadding = UIUtils.dip2px(LiveAct.this.mContext, 72.0f);
                        } else {
                            LiveAct.this.rightPadding = 0;
                        }
                    }
                    LiveAct.this.tabStrip.setPaddingRight(LiveAct.this.rightPadding);
                    LiveAct.this.tabStrip.setPadding(0, 0, LiveAct.this.rightPadding, 0);
                }
                // Restyles every sub-title label so only the selected one is bold; a child that is
                // not a TextView aborts the loop quietly.
                try {
                    for (int i2 = 0; i2 < LiveAct.this.subTitleContainer.getChildCount(); i2++) {
                        TextView titleView = (TextView) LiveAct.this.subTitleContainer.getChildAt(i2);
                        if (position == i2) {
                            titleView.setTextColor(LiveAct.this.getResources().getColor(R.color.color_tx2));
                            titleView.setTypeface(Typeface.defaultFromStyle(1));
                        } else {
                            titleView.setTextColor(LiveAct.this.getResources().getColor(R.color.color_tx4));
                            titleView.setTypeface(Typeface.defaultFromStyle(0));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A tap on the tab already shown reloads it; every tap with channels present is logged
        // with that channel's title and id.
        this.tabStrip.setOnTabClickListener(new NewsPagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                if (LiveAct.this.viewPager.getCurrentItem() == position) {
                    LiveAct.this.pagerAdapter.refreshPage(position, null);
                }
                if (LiveAct.this.liveChannelData.getChannelCount() > 0) {
                    IndexChannelEntity channelEntity = LiveAct.this.liveChannelData.getChannel(position);
                    String channelTitle = channelEntity.getChannelTitle();
                    List kpiExtra = new ArrayList<>(1);
                    kpiExtra.add(new AbstractMap.SimpleEntry<>("videotype", "live"));
                    KPILog.sendClickLog("tag", channelTitle, "live", channelEntity.getChannelId(), kpiExtra);
                }
            }
        });
        this.tabStrip.setOnTabChangeListener(new NewsPagerSlidingTabStrip.TabChangeListener() {
            @Override
            public void onTabChanged(int position, boolean forceRefresh) {
            }
        });
        // After 500 ms, if no child page has been resumed for logging yet, it tries once more, as
        // the pages may not exist right after the adapter is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LiveAct.this.initLogState) {
                    LiveAct.this.resetLogState();
                }
            }
        }, 500L);
        // A tag saved by an earlier bundle is applied now that the adapter exists.
        applyPendingTag();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
    }

    /**
     * Pauses the child at previousPage; a missing adapter, no pages or -1 skips it, and an
     * exception from the adapter is swallowed.
     */
    private void pausePreviousChildAct() {
        try {
            if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 0 && this.previousPage != -1) {
                IndexBaseAct act = this.pagerAdapter.getActAt(this.previousPage);
                if (act != null) {
                    act.onPagePause();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event.type == 10012) {
            this.pagerAdapter.updateSubscribeState(event, null, null);
        } else if (event.type == 10014) {
            // obj is unboxed as an int and passed with currentPage to the adapter's live channel
            // refresh.
            int position = (Integer) event.obj;
            this.pagerAdapter.refreshLiveChannel(this.currentPage, position);
        } else if (event.type == 13006) {
            Activity activity = getActivity();
            if (activity instanceof HomeActivity) {
                HomeActivity act = (HomeActivity) activity;
                // Tips show only while a gold controller exists and is hidden and this page is not
                // paused; obj sets the playing video's isShowPop flag.
                if (isGoldIdle(act) && !this.paused) {
                    act.showNextTips();
                    HkVideoView videoView = act.getHkVideoView();
                    if (videoView != null) {
                        videoView.getVideoEntity().isShowPop = (Boolean) event.obj;
                    }
                }
            }
        } else if (event.type == 13008) {
            Activity activity = getActivity();
            if (activity != null && (activity instanceof HomeActivity) && !this.paused) {
                ((HomeActivity) activity).hideNextTips();
            }
        } else if (event.type == 13009) {
            Activity activity = getActivity();
            if (activity != null && (activity instanceof HomeActivity)) {
                ((HomeActivity) activity).showHomeActivityGuideTips("feed_attention");
            }
        } else if (event.type == 15020 && this.isIndexTab) {
            if (TextUtils.equals("haokan_live", IndexAct.currentChannelKey)) {
                onPageResume();
            } else {
                onPagePause();
            }
        }
    }

    /**
     * False when there is no activity or no gold controller, so tips need a controller that is
     * present and hidden.
     */
    private boolean isGoldIdle(HomeActivity activity) {
        GoldController goldController;
        if (activity != null && (goldController = activity.getGoldController()) != null) {
            return !goldController.isShown();
        }
        return false;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onFragmentPause() {
        this.paused = true;
    }

    @Override
    public void onFragmentResume() {
        this.paused = false;
        applyPendingBundle();
        refreshLogState(false);
    }

    private void resetLogState() {
        refreshLogState(true);
    }

    /**
     * With pages present and a child at the pager's current item, initLogState becomes true and
     * the child resumes if this is a bottom-tab launch or the flag is true; with no pages it
     * becomes false.
     */
    private void refreshLogState(boolean resumePageNonBottomTab) {
        if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
            IndexBaseAct act = this.pagerAdapter.getActAt(this.viewPager.getCurrentItem());
            if (act != null) {
                this.initLogState = true;
                if (!isFromBottomTab() && !resumePageNonBottomTab) {
                    return;
                }
                act.onPageResume();
                return;
            }
            return;
        }
        this.initLogState = false;
    }

    /**
     * Returns null when there is no adapter or no page at that position.
     */
    public IndexBaseAct getChannelAct(int position) {
        if (this.pagerAdapter == null || this.pagerAdapter.getActAt(position) == null) {
            return null;
        }
        return this.pagerAdapter.getActAt(position);
    }

    /**
     * For bottom-tab launches a non-empty channel id in the bundle is applied and the bundle
     * cleared; with a bundle and an adapter, the tag is read once, with bundleSetted written back
     * to stop a second read on the next resume.
     */
    private void applyPendingBundle() {
        Bundle args = getBundle();
        if (args != null && isFromBottomTab()) {
            this.pendingChannelId = args.getString("action_back_index_feed_tab");
            if (!TextUtils.isEmpty(this.pendingChannelId)) {
                setBundle(null);
                applyPendingChannel();
            }
        }
        if (args != null && this.pagerAdapter != null) {
            if (args.getBoolean(LiveSchemeHelper.bundleSetted)) {
                return;
            }
            pendingTag = args.getString("tag");
            args.putBoolean(LiveSchemeHelper.bundleSetted, true);
            applyPendingTag();
        }
    }

    /**
     * Selects the page whose key matches pendingChannelId; a match beyond the adapter's count
     * falls back to page 0 and leaves currentPage as it was.
     */
    private void applyPendingChannel() {
        int index;
        if (!TextUtils.isEmpty(this.pendingChannelId) && (index = this.liveChannelData.indexOfChannelKey(this.pendingChannelId)) != -1) {
            this.channelEntity.setChannelId(this.pendingChannelId);
            if (index < this.pagerAdapter.getCount()) {
                this.currentPage = index;
                this.viewPager.setCurrentItem(index, false);
            } else {
                this.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Selects the tagged page only when its act exists and it is not already current; otherwise
     * pendingTag is kept for a later try.
     */
    private void applyPendingTag() {
        if (!TextUtils.isEmpty(pendingTag) && this.pagerAdapter != null) {
            int position = this.pagerAdapter.getPageIndex(pendingTag);
            IndexBaseAct act = this.pagerAdapter.getActAt(position);
            if (act != null && position >= 0 && position != this.currentPage) {
                this.pagerAdapter.onPageSelected(position);
                pendingTag = "";
            }
        }
    }

    /**
     * More than three channels align the tabs left (gravity 3) and return true so the caller
     * reserves room for the button; otherwise they are centered (gravity 1) and it returns false.
     */
    private boolean updateTabLayoutGravity() {
        LinearLayout tabsContainer = this.tabStrip.getTabsContainer();
        if (tabsContainer != null) {
            if (this.liveChannelData.getChannelCount() > 3) {
                tabsContainer.setGravity(3);
                return true;
            }
            tabsContainer.setGravity(1);
        }
        return false;
    }

    private class RefreshReceiver extends BroadcastReceiver {
        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if ("action_home_tab_refresh".equals(action) && "live".equals(intent.getStringExtra("tabId")) && LiveAct.this.pagerAdapter != null && LiveAct.this.viewPager != null) {
                LiveAct.this.pagerAdapter.refreshPage(LiveAct.this.viewPager.getCurrentItem(), RefreshStatus.CLICK_BOTTOM_BAR);
            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_home_tab_refresh");
            intentFilter.addAction("action_top_anim_mode");
            intentFilter.addAction("action_live_refresh_start");
            Application.get().registerHao123LocalReceiver(this, intentFilter);
        }

        /**
         * An IllegalArgumentException from unregistering is caught so onDestroy goes on.
         */
        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * The listener is made once and reused; each call adds it to the foreground monitor.
     */
    private void register() {
        if (this.channelListener == null) {
            this.channelListener = new AppForegroundMonitor.ForegroundListener() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Returning 11 minutes after the last pause gives 660000 >= 600000, so every
                    // page is marked; marks set earlier are cleared first either way.
                    boolean needRefresh = Math.abs(System.currentTimeMillis() - LiveAct.this.lastActiveTime) >= LiveAct.this.refreshInterval;
                    LiveAct.this.refreshedPages.clear();
                    if (needRefresh && LiveAct.this.pagerAdapter != null && LiveAct.this.pagerAdapter.getCount() > 0) {
                        int count = LiveAct.this.pagerAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            LiveAct.this.refreshedPages.put(Integer.valueOf(i), true);
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Leaving clears the marks and stamps the time that the next resume compares
                    // against.
                    LiveAct.this.refreshedPages.clear();
                    LiveAct.this.lastActiveTime = System.currentTimeMillis();
                }
            };
        }
        AppForegroundMonitor.getInstance().addListener(this.channelListener);
    }

    private void unregister() {
        if (this.channelListener != null) {
            AppForegroundMonitor.getInstance().removeListener(this.channelListener);
        }
    }

    /**
     * Consumes the current page's mark once: it is set to false and the page reloads as a pull
     * down, so revisiting that page does not reload it again; containsKey guards the unboxing.
     */
    private void refreshIfStale() {
        if (this.refreshedPages.containsKey(Integer.valueOf(this.currentPage)) && this.refreshedPages.get(Integer.valueOf(this.currentPage)).booleanValue()) {
            this.refreshedPages.put(Integer.valueOf(this.currentPage), false);
            refreshData(false, "", RefreshStatus.PULL_DOWN);
        }
    }

    @Override
    public void onTabIndexChanged(int index) {
    }

    public void onDataStateChanged(boolean dataRefreshed, boolean empty) {
    }
}
