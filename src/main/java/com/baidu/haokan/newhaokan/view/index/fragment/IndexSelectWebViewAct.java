/*
 * Shows a web page as one tab of the home screen, building its web view from a stub only once the
 * page is visible or a load has been requested. onCreate reads the URL and tab identifiers from
 * the bundle. initWebView builds the view and wires page-finished and error callbacks to a local
 * broadcast that stops the refresh animation. It then triggers the first load through lazyLoad,
 * which reaches reloadWebData. A receiver registered in onCreate and unregistered in onDestroy
 * reloads on tab-refresh broadcasts and, on login-refresh broadcasts, reloads, navigates or
 * answers a script callback.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

/**
 * @con H5页面
 */
public class IndexSelectWebViewAct extends IndexBaseAct {

    /**
     * Set in bindViews from the host activity, which also supplies topBar and topBarThemeBg.
     */
    public HomeActivity homeActivity;

    /**
     * Null until initWebView inflates the stub; initWebView does nothing once it is set, so the
     * view is built at most once per instance.
     */
    public WebViewWithState mWebview;
    /**
     * Page address from the bundle's "url_key", loaded by reloadWebData.
     */
    public String mUrl;
    public View mContentView;
    public View topBar;
    public ImageView topBarThemeBg;
    /**
     * When empty, stop broadcasts use the generic feed action and tab-refresh broadcasts for any
     * tab are accepted; otherwise both are scoped to this id.
     */
    public String tabId;

    /**
     * Created with the instance so that register in onCreate and unregister in onDestroy act on
     * the same receiver object.
     */
    public RefreshReceiver receiver = new RefreshReceiver();

    /**
     * Assigned in onActivityCreated; sendRefreshStopBroadcast uses it, so page callbacks have to
     * arrive after that point.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    public int webViewTopOffset;
    public int webViewBottomOffset;

    public ViewStub webViewStub;

    /**
     * Records that a load was asked for before the view existed, so onViewCreated still builds the
     * web view even if the page is not visible yet.
     */
    public boolean webViewRequested = false;

    /**
     * Only stores the bundle and callback; the arguments are read later, in onCreate.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {

        IndexSelectWebViewAct act = new IndexSelectWebViewAct();
        act.setBundle(bundle);
        act.mIndexCallback = indexCallback;
        return act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver reads tabId when a broadcast arrives, so registering before the arguments
        // are read still scopes it correctly.
        receiver.register();

        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            mPageFrom = mBundle.getString("from");
            mPosition = mBundle.getInt("CHANNEL_POS");
            mUrl = mBundle.getString("url_key");
            tabId = mBundle.getString("tabId");
        }
        // A missing tab becomes "", so the later comparisons with "index" and "longvideo" fall
        // through to the default load branch.
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }
        // The same "index_tag" source later turns on the gesture detector in initWebView.
        if ("index_tag".equals(mPageFrom)) {
            mUseLifeTime = false;
        }
        mPageEntry = "";
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Otherwise the view is built later, by onPageResume, lazyLoad or refreshData.
        if (isVisible || webViewRequested)
            initWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view when the view is recreated; it is first removed from its old
        // parent, because a view that already has a parent cannot be added to another container.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            // Inflated with a null root, so no layout params are taken from container.
            mContentView = inflater.inflate(R.layout.fragment_index_webview, null, false);
        }
        return (ViewGroup) mContentView;
    }

    private void bindViews(View contentView) {
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        homeActivity = (HomeActivity) getActivity();
        topBar = homeActivity.getTopBar();
        topBarThemeBg = homeActivity.getTopBarThemeBg();
        webViewStub = (ViewStub) contentView.findViewById(R.id.vs_webview);
    }

    private void initWebView() {
        // The guard needs the stub from bindViews and the content view, and skips work once
        // mWebview exists, so onPageResume and refreshData can call this freely.
        if (webViewStub != null && mWebview == null && mContentView != null) {

            // Cookies are set before the view is inflated and loaded, so the first request carries
            // them.
            WebCookiesUtils.synWebCookies();
            WebCookiesUtils.setWebZid(mContext);
            WebCookiesUtils.setWebCUID(mContext);

            // ViewStub.inflate replaces the stub in its parent and cannot be called twice, which
            // the mWebview null check above prevents.
            mWebview = (WebViewWithState) webViewStub.inflate().findViewById(R.id.index_webview);

            ConstraintLayout indexWebview = (ConstraintLayout) mContentView.findViewById(R.id.index_webview_root);

            webViewTopOffset = getTopBarOffset();

            // The bottom offset is the top offset negated; a top offset of 120 gives a bottom
            // offset of -120.
            webViewBottomOffset = -webViewTopOffset;

            //简单暴力的手势滑动监听
            if ("index_tag".equals(mPageFrom)) {
                GestureDetector detector = new GestureDetector(mContext, new WebGestureListener());
                mWebview.getmWebview().setmGestureDetector(detector);
                mWebview.getmWebview().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                mWebview.getmWebview().setFrom("index_tag");

            }

            // The script interface is attached before any page is loaded.
            XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
            mWebview.setWebViewClientCallBack(new WebViewWithState.WebViewClientCallback() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    // Failures stop the refresh animation too, so it does not keep running after a
                    // page error.
                    stopRefreshAnim(IndexSelectWebViewAct.this);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    stopRefreshAnim(IndexSelectWebViewAct.this);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning false lets the web view load every navigation itself.
                    return false;
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    
                }
            });

            // The "index" tab loads only if the shared CommonConfig refreshing flag is not set,
            // then sets it; "longvideo" loads only once per LongVideoChannelManager initialized
            // flag; other tabs load every time. The else-if pairs with the outer if because the
            // inner if has its own else block.
            if (TextUtils.equals("index", mPageTab))
                if (CommonConfig.getInstance().isRefreshing()) {

                } else {
                    lazyLoad(true, true);
                    CommonConfig.getInstance().setRefreshing(true);
                }
            else if (TextUtils.equals("longvideo", mPageTab)) {
                if (!LongVideoChannelManager.getInstance().isInitialized()) {
                    lazyLoad(true, true);
                    LongVideoChannelManager.getInstance().setInitialized(true);
                }
            } else {
                lazyLoad(true, true);
            }
        }
    }

    /**
     * Creates the view if needed, restarts web view timers, then loads mUrl.
     */
    private void reloadWebData() {
        if (mWebview == null) {
            initWebView();
        }
        // WebView.resumeTimers acts on every web view in the process, not only this one.
        mWebview.getmWebview().resumeTimers();
        mWebview.setDataSource(mUrl);
    }

    private static void stopRefreshAnim(IndexSelectWebViewAct indexSelectWebViewAct) {

        indexSelectWebViewAct.sendRefreshStopBroadcast();
    }

    private void sendRefreshStopBroadcast() {
        // For tabId "x" the broadcast is "home_tab_refresh_anim_stop" with extra tabId "x"; with
        // no tabId it is "feed_refresh_anim_stop".
        if (TextUtils.isEmpty(tabId)) {
            mLocalBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        } else {
            mLocalBroadcastManager.sendBroadcast(new Intent("home_tab_refresh_anim_stop")
                    .putExtra("tabId", tabId));
        }
    }

    @Override
    public void onPageResume() {
        // Building the view here covers pages that become visible after onViewCreated ran.
        initWebView();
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
        // unregister ignores IllegalArgumentException, so an unregister with no matching
        // registration does not throw.
        receiver.unregister();
        if (mWebview != null) {
            mWebview.destroy();
        }
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser, boolean isChangedByUser) {
        // The flag is set even when no view exists, so onViewCreated will build and load later.
        webViewRequested = true;
        if (mContentView != null && (webViewStub != null || mWebview != null)) {
            reloadWebData();
        }
    }

    @Override
    public void refreshData(boolean isPassiveRefresh, String from, RefreshStatus status) {
        // Reloads whatever page is currently shown, not necessarily mUrl.
        initWebView();
        if (mWebview != null) {
            mWebview.getmWebview().reload();
        }
    }

    @Override
    public String getChannelId() {
        return mPageTag;
    }

    public void onTabStatusChanged(int status) {

    }
    
    /**
     * Acts only when the intent carries "status", defaulting it to 1 if that extra is not an int;
     * sends status and a JSON object with login_type to the named script callback, and any
     * exception from building or sending it is dropped.
     */
    private void loginCallBack(Intent intent, String callback) {
        if (UrlUtils.isEmpty(callback)) {
            return;
        }
        if (intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", 1);
            if (mWebview != null && !TextUtils.isEmpty(callback)) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("login_type", CoinUtils.getLoginType());

                    mWebview.handleJsCallback(status, data, callback);
                } catch (Exception ex) {

                }
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A null action becomes "", so the string comparisons below never see null.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if ("action_home_tab_refresh".equals(action)) {
                String tabid = intent.getStringExtra("tabId");
                // A page with tabId "a" ignores a broadcast for tab "b", but a page with no tabId
                // refreshes on every such broadcast.
                if (TextUtils.isEmpty(tabId)
                        || TextUtils.equals(tabId, tabid))
                    refreshData(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
            } else if ("action_refresh_login".equals(action)) {
                // isFastDoubleClick is used to drop repeated broadcasts that arrive close
                // together.
                if (UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    String url = CoinUtils.getRedirectUrl();
                    String form = CoinUtils.getReloadType();
                    String callback = CoinUtils.getJsCallback();

                    // 拦截登录回调
                    if (!UrlUtils.isEmpty(callback)) {
                        loginCallBack(intent, callback);
                        return;
                    }

                    // With no pending script callback, reload type "1" reloads the current page;
                    // any other type navigates to the redirect URL if it is non-empty.
                    if ("1".equals(form)) {
                        if (mWebview != null && mWebview.getmWebview() != null)
                            mWebview.getmWebview().reload();
                    } else {
                        if (!UrlUtils.isEmpty(url) && mWebview != null && mWebview.getmWebview() != null)
                            mWebview.getmWebview().loadUrl(url);
                    }

                } else if (!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    // When logged out, the pending callback still gets the status carried by the
                    // intent.
                    String callback = CoinUtils.getJsCallback();
                    loginCallBack(intent, callback);
                }
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_home_tab_refresh");
            filter.addAction("action_refresh_login");
            // One filter covers both actions, so a single registration serves both branches of
            // onReceive.
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException ignored) {

            }
        }
    }

    /**
     * Attached only for pages opened from "index_tag"; it decides whether ancestor views may
     * intercept touches meant for the web view.
     */
    private class WebGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Each touch-down stops the web view's grandparent from intercepting, so the web view
            // receives the start of the gesture; onScroll may hand control back.
            if (mWebview != null)
                mWebview.getmWebview().getParent().getParent().requestDisallowInterceptTouchEvent(true);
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
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {//多指需要滚动主页面
                    return false;
                }
                boolean disallow;
                // distanceX 12 and distanceY 5 is horizontal, so disallow is true and the web view
                // keeps the touch; distanceX 3 and distanceY 10, or distanceX 0, lets ancestors
                // intercept for vertical scrolling.
                if (distanceX != 0 && Math.abs(distanceX) > Math.abs(distanceY))
                    // 水平滑动将触摸事件交由WebView处理
                    disallow = true;
                else
                    disallow = false;
                if (mWebview != null)
                    mWebview.getmWebview().getParent().getParent().requestDisallowInterceptTouchEvent(disallow);
            }
            // Always false, so the detector only adjusts interception and never consumes the
            // touch.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }
    }
}
