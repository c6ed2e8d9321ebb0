/*
 * A home-feed tab page that hosts one web view, inflated lazily from a ViewStub, and loads the URL
 * passed in its argument bundle. onCreate reads the bundle and registers a local broadcast
 * receiver. onViewCreated binds the host activity's shared top bar and creates the web view only
 * if the page is visible or a load was already requested. lazyLoad and refreshData then load or
 * reload the page. For pages opened from "index_tag", a gesture listener slides the shared top bar
 * on vertical flings and keeps the web view's top margin in step with it, and page-finished or
 * page-error callbacks broadcast a refresh-animation stop.
 */
package com.baidu.haokan.app.feature.index;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelManager;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 主页请求H5的web页面
 */

public class IndexWebViewAct extends IndexBaseAct {


    /**
     * Cached root view, reused by createContentView so the web view and its loaded page survive
     * view recreation.
     */
    public View mContentView;
    public View topBarView;
    public ImageView topBarBg;
    /**
     * Pixel height the top bar may slide up by: the base class's offset, or 0 when top-bar
     * optimization is on and no search header was found.
     */
    public int topBarHeight;
    /**
     * Read once when the class loads. When true, the web view keeps a fixed top margin and the
     * fling handler never moves the top bar.
     */
    public static boolean isTopBarOverlay = IndexConfig.indexConfigEnabled;

    public String mUrl;
    /**
     * Inflated at most once: after inflation mWebview is non-null, and the guard in initWebView
     * stops any second inflate.
     */
    public ViewStub webViewStub;
    public WebViewWithState mWebview;
    public SearchHeaderLayout searchHeader;
    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Starts at -topBarHeight in initWebView and afterwards holds the last vertical fling
     * distance, which the next upward fling subtracts.
     */
    public int scrollOffset;
    public HomeActivity homeActivity;
    public String tabId;
    /**
     * Set by lazyLoad, so a load requested before the views exist is replayed by onViewCreated.
     */
    public boolean pendingLoad = false;

    /**
     * Bundle keys read in onCreate are "tab", "tag", "from", "CHANNEL_POS", "url_key" and "tabId".
     */
    public static Act newInstance(Bundle args, IndexCallback indexCallback) {
        IndexWebViewAct mTabFragment = new IndexWebViewAct();
        mTabFragment.setBundle(args);
        mTabFragment.mIndexCallback = indexCallback;
        return mTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so tab-refresh and login broadcasts reach
        // the page even while it is off screen.
        refreshReceiver.register();
        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            mPageFrom = mBundle.getString("from");
            mPosition = mBundle.getInt("CHANNEL_POS");
            mUrl = mBundle.getString("url_key");
            tabId = mBundle.getString("tabId");
        }
        // A null tab becomes "" before initWebView and onPageResume compare it against "index" and
        // "longvideo".
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }
        if ("index_tag".equals(mPageFrom)) {
            mUseLifeTime = false;
        }
        mPageEntry = "";
    }

    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // sendRefreshAnimStop uses this instance when the page finishes or fails to load.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is removed from its old parent
        // before it is returned for reattachment.
        if (mContentView != null) {
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
            // Inflated without attaching; the caller's container attaches the returned view.
            mContentView = inflater.inflate(R.layout.fragment_index_webview, null, false);
        }
        return (ViewGroup) mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Otherwise the web view waits for onPageResume, refreshData or lazyLoad to create it.
        if (isVisible || pendingLoad) {
            initWebView();
        }

    }

    private void bindViews(View view) {
        // Assumes the host is a HomeActivity. The top bar and its background image belong to that
        // activity and are shared with other tabs.
        homeActivity = (HomeActivity) getActivity();
        topBarView = homeActivity.getTopBar();
        if (topBarView != null) {
            // searchHeader stays null when there is no top bar, which can force topBarHeight to 0
            // in initWebView.
            searchHeader = (SearchHeaderLayout) topBarView.findViewById(R.id.feed_search_root);
        }
        topBarBg = homeActivity.getTopBarThemeBg();
        webViewStub = (ViewStub) view.findViewById(R.id.vs_webview);
    }

    private void initWebView() {
        // Makes initWebView run its body only once, and only after bindViews has found the stub
        // and the content view exists.
        if (webViewStub == null || mWebview != null || mContentView == null) return;
        // Cookies, zid and CUID are written before the web view is created and before any URL is
        // loaded.
        WebCookiesUtils.synWebCookies();
        WebCookiesUtils.setWebZid(mContext);
        WebCookiesUtils.setWebCUID(mContext);
        View webView = webViewStub.inflate();
        mWebview = webView.findViewById(R.id.index_webview);

        ConstraintLayout constraintLayout = (ConstraintLayout) mContentView.findViewById(R.id.index_webview_root);

        // Example: optimization on and no search header gives topBarHeight 0 and scrollOffset 0,
        // so the page gets no top offset.
        if (TopbarOptimizeConfig.isTopbarOptimizeEnabled() && searchHeader == null) {
            //没有搜索栏时web页不需要偏移
            topBarHeight = 0;
        } else {
            topBarHeight = getTopBarOffset();
        }

        // Example: a 120 px bar gives scrollOffset -120, so the first upward fling computes y =
        // topY - (distanceY + 120).
        scrollOffset = -topBarHeight;
        if ("index_tag".equals(mPageFrom)) {
            // Only pages opened from "index_tag" get the gesture listener; other pages never move
            // the top bar.
            mWebview.getmWebview().setmGestureDetector(new GestureDetector(mContext, new ScrollGestureListener()));
            mWebview.getmWebview().setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
            mWebview.getmWebview().setFrom("index_tag");
            // In overlay mode the top margin is fixed at the bar height, and the child is clipped
            // to it.
            if (isTopBarOverlay) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebview.getLayoutParams();
                layoutParams.topMargin = topBarHeight;
                mWebview.setLayoutParams(layoutParams);
                constraintLayout.setClipChildren(true);
                syncTopMargin();
            }
        }

        // The JavaScript bridge is attached before any page is loaded.
        XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
        // Both the finished and error callbacks stop the refresh animation, so a failed load does
        // not leave it spinning.
        mWebview.setWebViewClientCallBack(new WebViewWithState.WebViewClientCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                sendRefreshAnimStop();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                sendRefreshAnimStop();
            }

            @Override
            public void onReceivedTitle(final WebView view, String title) {
            }
        });
        // Index and long-video tabs guard the first automatic load with shared singleton flags.
        // Example: a second index-tab instance sees isRefreshing true and skips lazyLoad; other
        // tabs always load.
        if (TextUtils.equals("index", mPageTab)) {
            if (!CommonConfig.getInstance().isRefreshing()) {
                lazyLoad(true, true);
                CommonConfig.getInstance().setRefreshing(true);
            }
        } else if (TextUtils.equals("longvideo", mPageTab)) {
            if (!LongVideoChannelManager.getInstance().isInitialized()) {
                lazyLoad(true, true);
                LongVideoChannelManager.getInstance().setInitialized(true);
            }
        } else {
            lazyLoad(true, true);
        }
    }

    /**
     * Called only through lazyLoad, whose guard ensures the stub or the web view is available
     * before this runs.
     */
    private void loadWebUrl() {
        if (mWebview == null) {
            initWebView();
        }
        // WebView timers are shared by the whole process, so they are resumed before the URL is
        // set.
        mWebview.getmWebview().resumeTimers();
        mWebview.setDataSource(mUrl);
    }

    /**
     * An empty tabId sends the generic feed stop; otherwise a tab-scoped stop carries the tabId so
     * receivers can tell tabs apart.
     */
    private void sendRefreshAnimStop() {
        if (TextUtils.isEmpty(tabId)) {
            mLocalBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        } else {
            mLocalBroadcastManager.sendBroadcast(new Intent("home_tab_refresh_anim_stop").putExtra("tabId", tabId));
        }
    }

    /**
     * Acts only for non-overlay "index_tag" pages. Margin = bar height + bar Y. Example: height
     * 120 with the bar at Y -120 gives margin 0; at Y 0 it gives 120.
     */
    private void syncTopMargin() {
        if ("index_tag".equals(mPageFrom)) {
            if (!isTopBarOverlay) {
                if (topBarView != null) {
                    setWebTopMargin((int) (topBarHeight + topBarView.getY()));
                }
            }
        }
    }

    private void setWebTopMargin(int topMargin) {
        if (mWebview != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebview.getLayoutParams();
            // Skips setLayoutParams when the margin is unchanged, avoiding a needless layout pass.
            if (layoutParams.topMargin == topMargin) return;
            layoutParams.topMargin = topMargin;
            mWebview.setLayoutParams(layoutParams);
        }
    }

    private boolean isShowIndexStatusBarGradual() {
        // Reports false when there is no host activity.
        return homeActivity != null ? homeActivity.isShowIndexStatusBarGradual() : false;
    }

    private void setStatusBarGradual(boolean newStatus) {
        // Skipped once the page is detached, so a late fling cannot change the host's state.
        if (homeActivity != null && !isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(newStatus, IndexWebViewAct.this);
        }
    }

    @Override
    public void onPageResume() {
        initWebView();
        // For the non-overlay index tab with the search header hidden, the shared bar returns to
        // its hidden position; in every other case it is shown fully.
        if (!isTopBarOverlay && TextUtils.equals("index", mPageTab) && !IndexAct.searchHeaderShown) {
            topBarView.setY(-1 * topBarHeight);
            topBarBg.setY(-1 * topBarHeight);
        } else {
            topBarView.setY(0);
            topBarBg.setY(0);
        }
        syncTopMargin();
        if (mWebview != null) {
            mWebview.resume();
        }
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPagePause() {
        if (mWebview != null) {
            mWebview.pause();
        }
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate. unregister swallows an IllegalArgumentException.
        refreshReceiver.unregister();
        if (mWebview != null) {
            mWebview.destroy();
        }
    }

    @Override
    public void onPageOffsetChanged(int pageOffset) {

    }

    @Override
    public void lazyLoad(boolean isFirst, boolean refresh) {
        // The request is recorded before the guard, so a call that arrives before the views exist
        // is not lost.
        pendingLoad = true;
        if (mContentView == null || (webViewStub == null && mWebview == null)) return;
        loadWebUrl();
    }

    @Override
    public void refreshData(boolean isSilentRefresh, String source, RefreshStatus status) {
        // Reloads whatever page is currently shown rather than mUrl; does nothing if the web view
        // still cannot be created.
        initWebView();
        if (mWebview != null) {
            mWebview.getmWebview().reload();
        }
    }

    @Override
    public String getChannelId() {
        // The channel id is the bundle's "tag" value.
        return mPageTag;
    }

    /**
     * Handles two local actions: a tab refresh reloads the page, and a login result either reports
     * to a JS callback or navigates.
     */
    private class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = "";
            if (!TextUtils.isEmpty(intent.getAction())) {
                action = intent.getAction();
            }
            if ("action_home_tab_refresh".equals(action)) {
                String intentTabId = intent.getStringExtra("tabId");
                // A page with no tabId reacts to every tab-refresh broadcast; otherwise only a
                // broadcast with a matching tabId triggers a reload.
                if (TextUtils.isEmpty(getTabId(IndexWebViewAct.this)) || TextUtils.equals(getTabId(IndexWebViewAct.this), intentTabId)) {
                    refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
                }
            } else if ("action_refresh_login".equals(action)) {
                // When logged in, precedence is JS callback, then reload flag "1", then return
                // URL. Nothing happens while isFastDoubleClick reports true.
                if (UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    String url = com.baidu.rm.utils.CoinUtils.getLoginReturnUrl(); //返回路径
                    String reloadflag = com.baidu.rm.utils.CoinUtils.getLoginReloadFlag();//是否刷新
                    String callback = com.baidu.rm.utils.CoinUtils.getLoginCallback();//是否回调js
                    if (!UrlUtils.isEmpty(callback)) {
                        loginCallBack(intent, callback);
                    } else if ("1".equals(reloadflag)) {
                        if (mWebview != null && mWebview.getmWebview() != null)
                            mWebview.getmWebview().reload();
                    } else if (!UrlUtils.isEmpty(url)) {
                        if (mWebview != null && mWebview.getmWebview() != null)
                            mWebview.getmWebview().loadUrl(url);
                    }
                } else if (!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    // When not logged in, only the JS callback is notified, with the status from
                    // the intent.
                    String callback = com.baidu.rm.utils.CoinUtils.getLoginCallback();//是否回调js
                    loginCallBack(intent, callback);
                }
            }
        }

        public void register() {
            IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction("action_home_tab_refresh");
            homeFilter.addAction("action_refresh_login");
            // Only these two actions are delivered to onReceive.
            Application.get().registerHao123LocalReceiver(this, homeFilter);
        }

        public void unregister() {
            try {
                // An IllegalArgumentException from unregistering is ignored, so onDestroy can
                // finish cleaning up.
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Created with the object, so it already exists when onCreate calls register.
     */
    public HomeRefreshReceiver refreshReceiver = new HomeRefreshReceiver();

    /**
     * Splits touch handling: horizontal drags stay in the page, while vertical flings move the
     * shared top bar. Every callback returns false.
     */
    private class ScrollGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            if (mWebview != null) {
                // On touch down the web view's grandparent is told not to intercept, so the
                // gesture starts inside the page until onScroll decides otherwise.
                mWebview.getmWebview().getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }


        @Override
        public boolean onScroll(MotionEvent startMotionEvent, MotionEvent endMotionEvent,
                                float v, float v1) {
            if (startMotionEvent == null || endMotionEvent == null) {
                return false;
            }
            if (startMotionEvent.getPointerCount() > 1 || endMotionEvent.getPointerCount() > 1) {
                // multi-touch disallow top-swipe
                return false;
            }

            // GestureDetector passes x and y distances as v and v1. Example: v 30, v1 10 is
            // horizontal and the parent stays blocked; v 5, v1 20 lets the parent intercept.
            boolean isHorizontalScroll = (v != 0) && Math.abs(v) > Math.abs(v1);
            if (mWebview != null) {
                mWebview.getmWebview().getParent().getParent().requestDisallowInterceptTouchEvent(isHorizontalScroll);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent startMotionEvent, MotionEvent endMotionEvent,
                               float v, float v1) {
            // The top bar moves only in non-overlay mode.
            if (!isTopBarOverlay) {
                if (getTopBarView(IndexWebViewAct.this) == null || getTopBarBg(IndexWebViewAct.this) == null) {
                    return false;
                }
                if (!isTopBarScrollable()) {
                    return false;
                }

                if (startMotionEvent == null || endMotionEvent == null) {
                    return false;
                }
                if (startMotionEvent.getPointerCount() > 1 || endMotionEvent.getPointerCount() > 1) {
                    // multi-touch disallow top-swipe
                    return false;
                }
                try {
                    // distanceY is positive when the finger moves up (start lower than end), which
                    // hides the bar.
                    int distanceY = (int) (startMotionEvent.getY() - endMotionEvent.getY());
                    int distanceX = (int) (startMotionEvent.getX() - endMotionEvent.getX());
                    // Only mainly vertical flings move the bar.
                    if (Math.abs(distanceX) < Math.abs(distanceY)) {
                        int topY = (int) getTopBarView(IndexWebViewAct.this).getY();
                        if (distanceY > 0) {
                            if (isStatusBarGradual(IndexWebViewAct.this)) {
                                // Example: topY 0, distanceY 200, scrollOffset -120 gives y = 0 -
                                // (200 + 120) = -320, clamped to -120 for a 120 px bar.
                                int y = topY - (distanceY - getScrollOffset(IndexWebViewAct.this));
                                if (y < -1 * getTopBarHeight(IndexWebViewAct.this)) {
                                    y = -1 * getTopBarHeight(IndexWebViewAct.this);
                                }
                                // Moves the bar only upward here; it never pulls the bar down.
                                if (topY > y) {
                                    getTopBarView(IndexWebViewAct.this).setY(y);
                                    getTopBarBg(IndexWebViewAct.this).setY(y);
                                }
                                // For integers this means y <= -height: the bar is fully hidden,
                                // so gradual mode turns off, the web view margin follows, and the
                                // top bar mode is set to 0.
                                if (y < -getTopBarHeight(IndexWebViewAct.this) + 1 && isStatusBarGradual(IndexWebViewAct.this)) {
                                    applyStatusBarGradual(IndexWebViewAct.this, false);
                                    syncWebTopMargin(IndexWebViewAct.this);
                                    if (getHomeActivity(IndexWebViewAct.this) != null && getHomeActivity(IndexWebViewAct.this).getIndexFragment() != null) {
                                        getHomeActivity(IndexWebViewAct.this).getIndexFragment().updateTopBarMode(0);
                                    }
                                } else {
                                    if (getHomeActivity(IndexWebViewAct.this) != null && getHomeActivity(IndexWebViewAct.this).getIndexFragment() != null) {
                                        getHomeActivity(IndexWebViewAct.this).getIndexFragment().restoreTopBar();
                                    }
                                }
                                // Uses the bar position before this fling. If the bar was less
                                // than 33 px up, the search header becomes transparent and event
                                // 30001 is posted with true and 1f.
                                if (topY > -33) {
                                    IndexAct.searchHeaderShown = false;
                                    if (getSearchHeader(IndexWebViewAct.this) == null) {
                                        setSearchHeader(IndexWebViewAct.this, (SearchHeaderLayout) getTopBarView(IndexWebViewAct.this).findViewById(R.id.feed_search_root));
                                    }
                                    if (getSearchHeader(IndexWebViewAct.this) != null) {
                                        getSearchHeader(IndexWebViewAct.this).setAlpha(0);
                                    }
                                    EventBus.getDefault().post(new TabParamBuilder().setType(30001).setObj(true).setObj1(1f));
                                }
                            }
                        } else {
                            // A downward fling moves the bar only when gradual mode is off, that
                            // is, after the bar was fully hidden.
                            if (!isStatusBarGradual(IndexWebViewAct.this)) {
                                // distanceY is negative here, so y grows. Example: topY -120,
                                // distanceY -80 gives y -40; anything above 0 is clamped to 0.
                                int y = topY - distanceY;
                                if (y > 0) {
                                    y = 0;
                                }
                                getTopBarView(IndexWebViewAct.this).setY(y);
                                getTopBarBg(IndexWebViewAct.this).setY(y);
                                // As soon as the bar is no longer fully hidden, gradual mode is
                                // turned back on and the margin is resynced.
                                if (y >= -getTopBarHeight(IndexWebViewAct.this) + 1 && !isStatusBarGradual(IndexWebViewAct.this)) {
                                    applyStatusBarGradual(IndexWebViewAct.this, true);
                                    syncWebTopMargin(IndexWebViewAct.this);
                                }
                                // The search header is restored only if the bar had been at least
                                // 66 px up before this fling.
                                if (topY <= -66) {
                                    if (getSearchHeader(IndexWebViewAct.this) != null) {
                                        getSearchHeader(IndexWebViewAct.this).setAlpha(1f);
                                    }
                                    IndexAct.searchHeaderShown = true;
                                    EventBus.getDefault().post(new TabParamBuilder().setType(30001).setObj(false).setObj1(0f));
                                }
                            }
                        }
                        // Saved for the next upward fling's formula, whichever direction this
                        // fling went.
                        setScrollOffset(IndexWebViewAct.this, distanceY);
                    }

                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * Needs a non-empty callback and a "status" extra; the default of 1 is never used. The status
     * and login_type are passed to the page's JS callback, and JSON or callback errors are
     * ignored.
     */
    private void loginCallBack(Intent intent, String callback) {
        if (!UrlUtils.isEmpty(callback) && intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", 1);
            if (mWebview != null && !TextUtils.isEmpty(callback)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("login_type", com.baidu.rm.utils.CoinUtils.getLoginType());
                    mWebview.handleJsCallback(status, object, callback);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * These static helpers give the inner listener classes access to the page's fields and private
     * methods; the setters return the value they stored.
     */
    public static int setScrollOffset(IndexWebViewAct a, int n) {
        a.scrollOffset = n;
        return a.scrollOffset;
    }

    public static SearchHeaderLayout setSearchHeader(IndexWebViewAct a, SearchHeaderLayout s) {
        a.searchHeader = s;
        return a.searchHeader;
    }

    public static void applyStatusBarGradual(IndexWebViewAct a, boolean b) {
        a.setStatusBarGradual(b);
    }

    public static View getTopBarView(IndexWebViewAct a) {
        return a.topBarView;
    }

    public static ImageView getTopBarBg(IndexWebViewAct a) {
        return a.topBarBg;
    }

    public static boolean isStatusBarGradual(IndexWebViewAct a) {
        return a.isShowIndexStatusBarGradual();
    }

    public static int getScrollOffset(IndexWebViewAct a) {
        return a.scrollOffset;
    }

    public static int getTopBarHeight(IndexWebViewAct a) {
        return a.topBarHeight;
    }

    /**
     * Resyncs the margin from the bar's current Y. The effect shows only in non-overlay
     * "index_tag" mode.
     */
    public static void syncWebTopMargin(IndexWebViewAct a) {
        a.syncTopMargin();
    }

    public static HomeActivity getHomeActivity(IndexWebViewAct a) {
        return a.homeActivity;
    }

    public static SearchHeaderLayout getSearchHeader(IndexWebViewAct a) {
        return a.searchHeader;
    }

    public static String getTabId(IndexWebViewAct a) {
        return a.tabId;
    }
}
