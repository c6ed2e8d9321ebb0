/*
 * Shows a paged feed of templates under a collapsing banner, with a title bar that fades in as the
 * app bar scrolls. onCreate registers for task 1600 with DataDispatcher and for a tab-refresh
 * broadcast. onApplyData wires the views and calls requestData, which sends a QueryBuilder through
 * LogicDispatcher. The result comes back to onLogicNotify, which routes it by state either to
 * applyData or to the error, empty and logo views; it shares pageIndex and isLoading with the
 * request path. Load-more from the adapter and the refresh broadcast both re-enter requestData,
 * and onDestroy undoes both registrations.
 */
package com.baidu.haokan.app.feature.vlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.vlog.adapter.VlogHomeAdapter;
import com.baidu.haokan.app.feature.vlog.callback.ClickCallback;
import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.feed.VlogPage;
import com.baidu.haokan.app.feature.vlog.feed.VlogSource;
import com.baidu.haokan.app.feature.vlog.templatepreview.TemplatePreviewActivity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VlogHomeAct extends BaseAct
        implements View.OnClickListener, PageFromSetter, ClickCallback, ItemActionCallback, FragmentState, DataDispatcher.DataListener,
        AppBarLayout.OnOffsetChangedListener {

    public AppBarLayout mAppBarLayout;

    public RecyclerView mRecyclerView;

    public RelativeLayout titleContainer;
    public ViewGroup functionContainer;
    public TextView titleView;
    public View statusBarView;
    public View logoView;
    public View emptyView;
    public View errorView;
    public ViewGroup bannerContainer;
    public BannerView mBannerView;
    public PointIndicatorView bannerIndicator;
    public View shootView;
    public View captureView;
    public View subtitleView;

    /**
     * Set before each request and cleared on any notification. The refresh receiver does nothing
     * while it is true, so a tab refresh cannot start a second first-page load.
     */
    public boolean isLoading;

    /**
     * Becomes true once the access log has been sent, so the delayed send scheduled in onApplyData
     * is skipped if a resume has already logged.
     */
    public boolean initLogState = false;
    /**
     * Created on the thread that constructs the page, normally the main thread, so the delayed log
     * runnable runs there.
     */
    public Handler mUiHandler = new Handler();

    /**
     * One-based page of the last request. requestData raises it for load-more and resets it to 1
     * otherwise; failures on later pages lower it again, so a retry asks for the same page.
     */
    public int pageIndex = 1;

    public VlogHomeAdapter mAdapter;
    public String activityExt;

    public String sTipsKey = "new_tips_key";

    public LinearLayoutManager mLayoutManager;
    /**
     * Title-bar opacity from 0 to 255, recomputed on each app bar offset change and applied to
     * both the title text and the bar background.
     */
    public float titleAlpha = 0f;
    public TabRefreshReceiver mTabRefreshReceiver = new TabRefreshReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_vlog_home, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab name must be non-empty for resetLogState to send its log; it is also sent as the
        // source tab of each request.
        mPageTab = "vlog_index";
        mPageTag = "";
        mPageEntry = "";
        mUseLifeTime = false;
        if (mTabRefreshReceiver != null) {
            mTabRefreshReceiver.register();
        }
        // Task code 1600 matches the code given to every QueryBuilder in requestData, which is how
        // results reach onLogicNotify.
        DataDispatcher.getInstance().register(1600, this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        initView();
        initData();

        // If no resume has logged the page within 500 ms, the access log is sent here. The check
        // inside run is repeated because a resume may log in the meantime.
        if (!initLogState) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!initLogState) {
                        resetLogState();
                    }
                }
            }, 500);
        }
    }

    private void initView() {
        setLogoVisible(true);
        float statusBarHeight = ScreenManager.get().getStatusBarHeight();
        // The spacer view takes the real status bar height so the title sits below it; a
        // non-positive height leaves the layout's own value.
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = (int) statusBarHeight;
            statusBarView.setLayoutParams(lp);
        }
        titleContainer.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(mContext);
        int leftPadding = DisplayUtils.dip2px(mContext, 19);
        int rightPadding = DisplayUtils.dip2px(mContext, 25);
        // Horizontal insets of 19 dp and 25 dp are converted to pixels for the current density
        // before use.
        mRecyclerView.addItemDecoration(new VlogSpacesItemDecoration(leftPadding, rightPadding, 0, 0, 1));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new VlogHomeAdapter(mContext);
        // The adapter reports load-more and template clicks back to this class through the
        // callback interfaces it implements.
        mAdapter.setLoadMoreListener(this);
        mAdapter.setTplClickListener(this);
        errorView.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAppBarLayout.addOnOffsetChangedListener(this);
        subtitleView.setOnClickListener(this);
        captureView.setOnClickListener(this);
        shootView.setOnClickListener(this);

        mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onBannerClick(BannerItem item, int position) {
                // The position is logged one-based, so the first banner is sent as "1"; the jump
                // URL is then handled as a scheme.
                KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_read", item.getJumpUrl(),String.valueOf(position + 1), item.getName(), "");
                SchemeBuilder builder = new SchemeBuilder(item.getJumpUrl());
                builder.handle(getContext());
            }
        });
        mBannerView.setOnPageChangedListener(new BannerView.OnPageChangedListener() {
            // Makes sure the indicator is shown and given its total only once, on the first
            // selection of a list with more than one entry; later selections only move the current
            // position.
            private boolean flag = false;
            @Override
            public void onPageSelected(List<BannerItem> entries, int position) {
                if (entries.size() > 1 && !flag) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                    bannerIndicator.setTotalCount(entries.size());
                    bannerIndicator.setCurPosition(position);
                    flag = true;
                } else {
                    bannerIndicator.setCurPosition(position);
                }
            }
        });

        // On the device models listed by DeviceModelChecks, the banner height is recomputed from
        // the feed item width.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            updateBannerHeight();
        }
    }

    private void setLogoVisible(boolean visible) {
        if (visible) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    private void setErrorVisible(boolean visible) {
        if (visible) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early without setting initLogState when mPageTab is empty; otherwise it marks the
     * page as logged and sends the access log and the resume KPI.
     */
    private void resetLogState() {
        if (TextUtils.isEmpty(mPageTab)) {
            return;
        }

        initLogState = true;
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFloatingWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mTabRefreshReceiver != null) {
            mTabRefreshReceiver.unregister();
        }
        // Undoes both registrations made in onCreate and pauses the template video held by the
        // adapter before the base teardown.
        DataDispatcher.getInstance().unregister(1600, this);
        if (mAdapter != null) {
            mAdapter.pauseTplVideo();
        }
        super.onDestroy();
    }

    private void initData() {
        requestData(false);
    }

    @Override
    public void onFragmentPause() {
        // Hiding the floating widget on pause pairs with updateFloatingWindow, which shows it
        // again on resume when its conditions hold.
        KPILog.kpiOnPause(this);
        FloatingManager.getInstance().hideWidget();
    }

    @Override
    public void onFragmentResume() {
        resetLogState();
        consumeBundleArgs();
        updateFloatingWindow();
    }

    /**
     * 更新悬浮视频纪录
     */
    private void updateFloatingWindow() {
        // 悬浮vlog任务 返回vlog页面
        if (FloatingManager.getInstance().isCurrentTaskIn(getFloatingTabs())) {
            // getActivity is cast to HomeActivity, so this page must be hosted there. The widget
            // is shown only if it attaches to that activity and the current home tab is "vlog".
            if (getActivity() != null) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                // 出现悬浮窗
                if (FloatingManager.getInstance().attachToActivity(getActivity()) && homeActivity.getCurrentTab().equals("vlog")) {
                    FloatingManager.getInstance().showWidget();
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollViewHeight = bannerContainer.getHeight();
        int barHeight = titleContainer.getHeight();
        // This is the distance the app bar can travel before the banner is covered by the title
        // bar, and the offset's fraction of it drives the fade. Example: a banner of 500 px, a
        // title of 200 px and an offset of -150 give 150/300 = 0.5, so titleAlpha is 127.5.
        int scrollSlideHeight = scrollViewHeight - barHeight;
        float radio = (float) Math.abs(verticalOffset) / scrollSlideHeight;
        Drawable background = titleContainer.getBackground();
        if (background != null) {
            // 防止多个控件同时绑定同一个background对象而出现background绘制混乱
            background = background.mutate();
        }
        titleAlpha = radio * 255;
        // Clamped to 0..255, since the offset can exceed the slide height.
        if (titleAlpha < 0) {
            titleAlpha = 0;
        } else if (titleAlpha > 255) {
            titleAlpha = 255;
        }


        // Below 10 the title text is fully transparent, at exactly 255 it is opaque black, and in
        // between it is black at the truncated alpha; for example, 127.5 becomes 127.
        if (titleAlpha < 10) {
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        } else if (titleAlpha == 255) {
            titleView.setTextColor(Color.argb(255, 0, 0, 0));
        } else {
            titleView.setTextColor(Color.argb((int) titleAlpha, 0, 0, 0));
        }


        // Past an alpha of 30 a different status bar style is applied. Where dark icons are
        // supported this is the other flag variant; otherwise the bar color becomes white instead
        // of transparent.
        if (titleAlpha > 30) {
            if(StatusBarUtils.supportsDarkStatusBarIcon()) {
                StatusBarUtils.setSystemUiFlags(getActivity().getWindow(), true, true, false);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true, Color.WHITE, false);
            }
        } else {
            if(StatusBarUtils.supportsDarkStatusBarIcon()) {
                StatusBarUtils.setSystemUiFlags(getActivity().getWindow(), true, false, false);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true, Color.TRANSPARENT, false);
            }
        }
        // The mutated background's alpha follows titleAlpha, so the bar fills in together with the
        // title text.
        if (background != null) {
            background.setAlpha((int) titleAlpha);
        }
    }

    private void scrollTop() {
        if (mAppBarLayout != null) {
            ViewGroup.LayoutParams lp = mAppBarLayout.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    // The app bar is reset and the list scrolled to its first item only when the
                    // bar is not already at offset 0.
                    if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive too soon after an earlier one are dropped before any branch runs.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        if (R.id.ll_shoot == v.getId()) {
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            onShootClick(v);
        } else if (R.id.ll_capture == v.getId()) {
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            onCaptureClick(v);
        } else if (R.id.ll_subtitle == v.getId()) {
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            onSubtitleClick(v);
        }

        // Tapping the error view retries the first page.
        if (v.getId() == R.id.fragment_error_text) {
            initData();
        }
    }

    @Override
    public void setPageFrom(String pageFrom, String pageFromTab, String channelTab) {
        mPageEntry = pageFrom;

        // A null entry is stored as an empty string.
        if (mPageEntry == null) {
            mPageEntry = "";
        }

    }

    private void requestData(boolean isLoadMore) {
        isLoading = true;

        QueryBuilder<VlogPage> queryBuilder = new QueryBuilder<>(this, 1600);
        // Load-more asks for the next page without banners, while a fresh load restarts at page 1
        // and asks for banners. Both request 10 items per page.
        if (isLoadMore) {
            pageIndex++;
            queryBuilder.appendParam("isHaveBanner",0);
        } else {
            pageIndex = 1;
            queryBuilder.appendParam("isHaveBanner",1);
        }
        VlogSource source = new VlogSource();
        source.tab = mPageTab;
        source.tag = mPageTag;
        queryBuilder.setData(source);
        queryBuilder.appendParam("pageSize", 10);
        queryBuilder.appendParam("pageIndex", pageIndex);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    private void applyData(VlogPage vlogPage) {
        if (null == vlogPage) {
            return;
        }
        // pageIndex still holds the requested page here, so a value above 1 means the result is
        // appended. Page 1 replaces the list and decides between the empty view and the banner.
        if (pageIndex > 1) {
            clearLoadingFooter();
            mAdapter.updateData(vlogPage, true);
        } else {
            setLogoVisible(false);
            // The empty view is shown only when the page has neither banners nor sections; the
            // adapter is updated in both cases.
            if (!hasBanners(vlogPage) && !hasTemplates(vlogPage)) {
                setEmptyVisible(true);
            } else {
                setEmptyVisible(false);
                setErrorVisible(false);
                // 处理banner
                showBanner(vlogPage);
            }
            mAdapter.updateData(vlogPage,false);
        }
    }

    private void showBanner(VlogPage vlogPage) {
        if (!hasBanners(vlogPage)) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        // Entries are passed even when there are none, and the container is hidden in that case.
        mBannerView.setEntries(vlogPage.banners);
    }

    private boolean hasTemplates(VlogPage vlogPage) {
        return vlogPage != null && vlogPage.sections != null && !vlogPage.sections.isEmpty();
    }

    private boolean hasBanners(VlogPage vlogPage) {
        return vlogPage != null && vlogPage.banners != null && !vlogPage.banners.isEmpty();
    }

    private void clearLoadingFooter() {
        if (mAdapter != null) {
            mAdapter.resetLoadMore();
        }
    }

    @Override
    public void onLogicNotify(int taskCode, Object object, DataDispatcher.State state, Object msg) {
        // Cleared for every state, including states not handled below, so a refresh broadcast can
        // start a new load.
        isLoading = false;
        if (state == DataDispatcher.State.SUCCESS) {
            switch (taskCode) {
                case 1600:
                    // A success whose result is missing or is not a VlogPage is ignored, leaving
                    // the current views as they are.
                    if (null == object || !(object instanceof VlogPage)) {
                        return;
                    }
                    applyData((VlogPage) object);
                    break;
                default:
                    break;
            }
        } else if (state == DataDispatcher.State.NET_ERROR) {
            // A network error on a later page rolls pageIndex back and clears the footer, keeping
            // the loaded list. On page 1 the error view replaces the logo.
            if (pageIndex > 1) {
                pageIndex--;
                clearLoadingFooter();
            } else {
                setLogoVisible(false);
                setErrorVisible(true);
            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            setLogoVisible(false);
            setErrorVisible(false);
            setEmptyVisible(true);
        } else if (state == DataDispatcher.State.FAILURE) {
            // Unlike a network error, a failure shows the error view on any page, after rolling
            // back a later page.
            if (pageIndex > 1) {
                pageIndex--;
                clearLoadingFooter();
            }
            setLogoVisible(false);
            setErrorVisible(true);
        }
    }

    @Override
    public void onMoreClick(View view) {
        requestData(true);
    }

    @Override
    public void onItemClick(View view, VlogItem feedVideo, int position) {
        LogUtils.d(">>>>", "onTplVideoViewClick position:" + position + " title:" + feedVideo.title);
        if (mAdapter == null) {
            return;
        }

        // The preview receives the clicked position, the adapter's play counter and its current
        // items.
        TemplatePreviewActivity.launchActivity(getContext(), mPageTab, position, mAdapter.getPlayCounter(), mAdapter.getCurrentItems());
    }

    @Override
    public void onItemLongClick(View view, VlogItem tplInfo, int position) {
        if (tplInfo == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        // The cover URL is logged under model_id; the left link's scheme is opened only if the
        // item has one.
        list.add(new AbstractMap.SimpleEntry<>("model_id", tplInfo.coverUrl));
        KPILog.sendClickLog("making_btn", "制作", mPageTab, mPageTag, list);
        if (tplInfo.leftLink != null) {
            new SchemeBuilder(tplInfo.leftLink.scheme).handle(getContext());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()){
            // On listed device models, a non-landscape configuration refreshes the fold item width
            // from the display width before the banner height is recomputed.
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                ViewUtils.setFoldItemWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
                updateBannerHeight();
            }
        }
    }

    private void updateBannerHeight() {
        LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
        // The banner height keeps a 190:375 ratio to the feed item width, with a floor of 430 px.
        // A width of 1080 gives 547, while 750 gives 380 and is raised to 430.
        bannerLp.height = (int) (ViewUtils.getFeedItemWidth() * 190 / 375f);
        if (bannerLp.height < 430) {
            bannerLp.height = 430;
        }
        bannerContainer.setLayoutParams(bannerLp);
    }

    private class TabRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action aimed at tab "vlog" reloads page 1 and scrolls to the top,
            // and only while no request is in flight.
            if ("action_home_tab_refresh".equals(intent.getAction()) && "vlog".equals(intent.getStringExtra("tabId"))) {
                if (!isLoading) {
                    initData();
                    scrollTop();
                }
            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_home_tab_refresh");
            Application.get().registerHao123LocalReceiver(TabRefreshReceiver.this, intentFilter);
        }

        public void unregister() {
            // An IllegalArgumentException from unregistering is ignored, so onDestroy continues
            // even if the receiver is not registered.
            try {
                Application.get().unregisterHao123LocalReceiver(TabRefreshReceiver.this);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    private void consumeBundleArgs() {
        Bundle args = getBundle();

        if (args != null) {
            activityExt = args.getString("activity_ext");
            // The config in activity_ext is applied once. It is then replaced with an empty
            // string, so later resumes skip it.
            if (!TextUtils.isEmpty(activityExt)) {
                FloatingManager.getInstance().applyJsonConfig(activityExt, args.getString("source"));
                // 清空数据
                args.putString("activity_ext","");
            }
        }
    }

    /**
     * A new list holding 22 is built on each call and passed to isCurrentTaskIn.
     */
    private List<Integer> getFloatingTabs() {
        List<Integer> tabs = new ArrayList<>();
        tabs.add(22);
        return tabs;
    }

    /**
     * Reached from onClick for the shoot view. It has no body, so the click has no effect beyond
     * the double-click checks.
     */
    public void onShootClick(View v) {
    }

    public void onCaptureClick(View v) {
    }

    public void onSubtitleClick(View v) {
    }
}
