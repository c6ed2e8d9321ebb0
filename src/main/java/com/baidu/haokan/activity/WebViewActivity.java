/*
 * Shows a web page inside a WebViewWithState, with a title bar, a close button and a share button.
 * The static start methods pack the URL, title, ad-removal flag, page entry and hide-title flag
 * into an Intent. parseIntent reads either the intent's data URI or those extras into fields, and
 * resetUIByData turns the fields into the title text, the loaded URL, the share button, a show log
 * and the skin colors. A WebViewClientCallback times each page load and reports it, keeps the
 * title and close button in step with the page, and injects scripts. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, answers login, share and purchase results
 * by reloading the page or calling a JavaScript callback in it.
 */
package com.baidu.haokan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.downloader.DownloadBridge;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.baidu.haokan.scheme.web.BaseSchemeHandler;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcEventReporter;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

/**
 * Lifecycle reporting to ActivityCollector is paired: notifyStart in onCreate and onNewIntent, and
 * notifyStop in finish, or in onDestroy when finish never ran.
 */
public class WebViewActivity extends BaseSwipeActivity {
    /**
     * Read into mForceHideTitle; resetUIByData then makes the title INVISIBLE, so it keeps its
     * layout space, rather than GONE.
     */
    public static final String KEY_FORCE_HIDE_TITLE = "force_hide_title";
    /**
     * Starts as the intent's URL, but onPageStarted and onPageFinished overwrite it with the URL
     * actually loading. Later share defaults and logs therefore see the latest page.
     */
    public String mUrl;
    public String mFrom;
    /**
     * Last title read from the WebView; onPageFinished blanks it when the page title looks like
     * part of the URL.
     */
    public String mWebTitle = "";
    /**
     * Title passed in the intent. When it is non-empty it wins, because onReceivedTitle and
     * onPageFinished only write a page title while this is empty.
     */
    public String mTitle;
    /**
     * JavaScript function name that onResume calls on every resume except the first.
     */
    public String mRefreshCallback;
    public boolean mIsFromLive;
    public WebViewWithState mWebview;
    public ImageView imgClose;
    public TextView tvTitle;
    public ImageView mRightBtn;
    public ShareEntity mShareEntity;
    /**
     * Stays false until the user presses back or the left button. Until then onPageFinished leaves
     * the close button as it is.
     */
    public boolean mCanShowClose = false;
    /**
     * Set only by createShareEntity from "show_share". The share button shows only when this is
     * true and mShareEntity is non-null.
     */
    public boolean mShowShare = false;
    public boolean mLoadKillAdJs = false;
    /**
     * From "need_show_close" (default true); when false the close button stays INVISIBLE even
     * after back navigation.
     */
    public boolean mNeedShowClose = true;
    /**
     * Lets onResume skip the refresh callback on the first resume after creation.
     */
    public boolean mFromOnCreate = true;
    public boolean showTitleBar = true;
    /**
     * False only when the "can_jump" extra is exactly "0"; shouldOverrideUrlLoading returns its
     * inverse.
     */
    public boolean mCanJumpScheme = true;
    /**
     * Set by finish so onDestroy does not report a stop a second time.
     */
    public boolean mIsFinished = false;
    /**
     * mShouldSendLog and mBefore form one per-load timer: onPageStarted arms both, and the first
     * of onReceivedError or onPageFinished disarms them, so each load is reported once.
     */
    public boolean mShouldSendLog = false;
    public long mBefore = 0;
    public boolean mForceHideTitle = false;
    public String mPreTab = "";
    public String mPreTag = "";
    public String mSource = "";
    public String mActivityExt = "";
    public RelativeLayout mRoot;
    public View mCloseTV;
    public View titleBar;
    public LinearLayout mLeftLayout;
    public RelativeLayout mTitlteBarRoot;
    public View nightModeCover;
    public static final String TAG_KILL_AD = "tag_kill_ad";
    public static final String PAGE_ENTITY = "page_entity";
    public ErrorView mErrorView;
    /**
     * Script obtained while parsing the intent and injected on every title event.
     */
    public String mAdBlockJs;
    /**
     * Title-only variant: no page entry, ads kept, title shown.
     */
    public static void start(final Context context, final String url, final String title) {
            start(context, url, title, "");
    }

    public static void start(final Context context, final String url, final String title, final String entity) {
        start(context, url, title, false, entity,false);
    }
    /**
     * Passes an empty entity, which start omits from the intent, so parseIntent later sets
     * mPageEntry to "".
     */
    public static void start(final Context context, final String url, final String title, final boolean killAd) {
        start(context, url, title, false, "", killAd);
    }


    /**
     * A context that is not an Activity has no task to launch into, hence FLAG_ACTIVITY_NEW_TASK.
     * An empty title or entity is not put in the intent, so parseIntent reads null for them.
     */
    public static void start(final Context context,
                             final String url, final String title, final boolean killAd, String entity,boolean forceHideTitle) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("url", url);
        if (!UrlUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra(TAG_KILL_AD, killAd);
        if (!UrlUtils.isEmpty(entity)) {
            intent.putExtra(PAGE_ENTITY, entity);
        }
        intent.putExtra(KEY_FORCE_HIDE_TITLE, forceHideTitle);


        context.startActivity(intent);
    }

    /**
     * Same extras as start, without the kill-ad and hide-title flags. Setting "needtohome" false
     * makes parseIntent set mNeedShowHome to false. Unlike start, it adds no
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startNoBackToHome(final Context context, final String url, final String title) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("url", url);
        if (!UrlUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("needtohome", false);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class sees it during its own setup.
        isNeedsetStatusbarHeight = false;
        mIsFinished = false;
        super.onCreate(savedInstanceState);
        // Any exception during setup, for example a null mWebview, ends in finish rather than a
        // crash.
        try {
            setContentView(R.layout.activity_webview);
            // Warns once when the device is off Wi-Fi while the data-saving mode is on.
            if (!NetworkMonitor.getInstance().isWifi(Application.get())
                    && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
                this.showToastMessage(R.string.saveflow_not_save);
            }

            // Registered here and removed in onDestroy; the receiver itself also checks
            // isDestoyed.
            registReceiver();
            // Copies login cookies, the zid and the CUID into the web cookie store for the page to
            // read.
            WebCookiesUtils.synWebCookies();
            WebCookiesUtils.setWebZid(this);
            WebCookiesUtils.setWebCUID(this);
            setSwipeAnyWhere(false);
            // Binds the download bridge to the inner WebView; onDestroy detaches it.
            DownloadBridge.getInstance(getApplicationContext()).updateWebView(mWebview.getmWebview());
            if (mWebview.getmWebview().getSettings() != null) {
                mWebview.getmWebview().getSettings().setGeolocationEnabled(true);
            }
            ActivityCollector.notifyStart(this, mIsFromLive);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * showTitleBar and mNeedShowClose hold intent values here only if parseIntent has already run;
     * otherwise they keep their defaults of true.
     */
    @Override
    public void onFindView() {
        super.onFindView();
        mRoot = (RelativeLayout) findViewById(R.id.root);
        imgClose = (ImageView) findViewById(R.id.titlebar_imgleft);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);
        mWebview = (WebViewWithState) findViewById(R.id.webview);
        mRightBtn = (ImageView) findViewById(R.id.titlebar_imgright);
        nightModeCover = findViewById(R.id.night_mode_cover);
        mCloseTV = findViewById(R.id.titlebar_close);
        mLeftLayout = (LinearLayout) findViewById(R.id.titlebar_left_layout);
        mTitlteBarRoot = (RelativeLayout) findViewById(R.id.webview_titlebar_root);
        mErrorView = (ErrorView) findViewById(R.id.errorview);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!mNeedShowClose) {
            mCloseTV.setVisibility(View.INVISIBLE);
        }
        DayNightHelper.setVisible(nightModeCover);
        // Exposes the JavaScript interface to the inner WebView.
        XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
        // The width limit applies only on devices in the model list; onConfigurationChanged
        // repeats it on rotation.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
        }
    }

    /**
     * Reuses this instance for a new page: it clears the finished flag, parses the new extras,
     * reloads the UI with the new URL and reports a start again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsFinished = false;
        parseIntent(intent);
        resetUIByData();
        ActivityCollector.notifyStart(this, mIsFromLive);
    }
    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        mPageTab = "web";
        mPageTag = "";
        mPageEntry = "";
        parseIntent(intent);
    }


    @Override
    public void finish() {
        // The flag is set after super.finish. The activity is only marked for closing at this
        // point, so onDestroy still runs later and reads the flag.
        super.finish();
        mIsFinished = true;
        ActivityCollector.notifyStop(this, mIsFromLive);
    }

    /**
     * A null intent leaves every field unchanged.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) return;

        Uri uri = intent.getData();
        // A data URI launch takes the whole URI string as the URL, hides sharing and uses the
        // "web_come" tab. All extras on this path are ignored, and supportHotAdSplash returns
        // false for this tab.
        if (uri != null) {
            mShowShare = false;
            mUrl = intent.getDataString();
            mTitle = "";
            mFrom = "web_come";
            mPageTab = "web_come";
            mPageTag = "";
        } else {
            mUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
            mFrom = intent.getStringExtra("from");
            mLoadKillAdJs = intent.getBooleanExtra(TAG_KILL_AD, false);
            mShareEntity = createShareEntity(intent.getStringExtra("share_content"));
            mNeedShowClose = intent.getBooleanExtra("need_show_close", true);
            mForceHideTitle = intent.getBooleanExtra(KEY_FORCE_HIDE_TITLE, false);
            mActivityExt = intent.getStringExtra("activity_ext");
            mNeedShowHome = intent.getBooleanExtra("needtohome", true);
            showTitleBar = intent.getBooleanExtra("showTitleBar", true);
            String entry = intent.getStringExtra(PAGE_ENTITY);
            mPageEntry = (entry == null) ? "" : entry;
            // One fixed notice URL is logged under tab "cents" with entry "my", and the "tag"
            // extra is not used as the page tag.
            if ("http://app.example/h5/goods/notice".equals(mUrl)) {
                mPageTab = "cents";
                mPageTag = "";
                mPageEntry = "my";
            } else {
                mPageTag = intent.getStringExtra("tag");
            }
            mPreTab = intent.getStringExtra("tab");
            mPreTag = intent.getStringExtra("tag");
            mSource = intent.getStringExtra("source");
            // The "source" extra replaces mPageFrom only when non-empty, but mPageSource is always
            // overwritten, even with null.
            if (!TextUtils.isEmpty(mSource)) mPageFrom = mSource;
            mRefreshCallback = intent.getStringExtra("refresh_callback");
            // A missing "can_jump" extra counts as allowed; only the string "0" blocks navigation.
            mCanJumpScheme = !TextUtils.equals(intent.getStringExtra("can_jump"), "0");
            // The ad-block script comes from BaseSchemeHandler rather than from the intent;
            // onReceivedTitle injects it.
            mAdBlockJs = BaseSchemeHandler.consumeBlockJs();
            mPageSource = mSource;
            if(intent.getBooleanExtra("swipe_back", false)){
                setSwipeEnable(false);
            }
            // A non-empty "activity_ext" shows a popup dialog at once. The bundle's "tab" key gets
            // the intent's "tag" value.
            if(!TextUtils.isEmpty(mActivityExt)){
                Bundle bundle = new Bundle();
                bundle.putString("activity_ext",mActivityExt);
                bundle.putString("tab",mPreTag);
                PopupDialogHelper.showFromBundleAt(mContext,bundle,0);
            }

        }

        // finish only marks the activity for closing, so the rest of this method still runs with
        // an empty URL.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }

        // Launches whose "page_from" is "live" are reported to ActivityCollector with the live
        // flag.
        mIsFromLive = "live".equals(intent.getStringExtra("page_from"));
        // While the shake-activity preference is set, every parse logs the URL and, if offline,
        // also logs a network anomaly and shows a toast.
        if (PreferenceUtils2.getBoolean("shake_activity", false)) {
            KPILog.sendMessageShakeActivity(mUrl);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                KPILog.sendMessageShakeActivityNetworkAnomaly(mUrl);
                MToast.showToastMessage(R.string.no_network);
            }
        }

    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        // The left area navigates back in the page first; the close view always finishes; the
        // right button shares.
        mLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                onLeftBackClick();
            }
        });
        mCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                shareWeb();
            }
        });

        // Routes the WebView's client events to viewClientCallback, which onDestroy later sets to
        // null.
        mWebview.setWebViewClientCallBack(viewClientCallback);

    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        resetUIByData();
    }

    /**
     * Applied both at first bind and on every onNewIntent, so each call sets the title, reloads
     * the URL and sends a new show log.
     */
    private void resetUIByData() {
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
            if (mForceHideTitle) {
                tvTitle.setVisibility(View.INVISIBLE);
            }
        }
        if (mWebview != null) {
            mWebview.setDataSource(mUrl);
        }

        refreshShareBtn();

        // Tag falls back to mPreTag when the page tag is empty, and entry falls back to mPageEntry
        // when mPreTab is empty. For example, tag "" with a "tag" extra of "t1" logs "t1".
        KPILog.sendH5ShowLog(mPageTab, TextUtils.isEmpty(mPageTag) ?
                mPreTag : mPageTag, mUrl, mSource, TextUtils.isEmpty(mPreTab) ? mPageEntry : mPreTab);

        applySkin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view receives the result before the base class does.
        mWebview.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any back press makes the close button eligible to show after the next page finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCanShowClose = true;
        }
        // When the web view consumes the key, for example by going back in its history, the
        // activity stays open.
        if (mWebview.onKeyDown(keyCode, event)) {
            return true;
        }
        // Only the first event of a held back key finishes the activity; repeats fall through to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        if (mWebview != null) {
            mWebview.resume();
            // The refresh callback runs with an empty argument on each return to this screen after
            // the first, for example after returning from a login screen.
            if (!mFromOnCreate) {
                if (!TextUtils.isEmpty(mRefreshCallback)) {
                    mWebview.callJavascript(mRefreshCallback, "");
                }
            } else {
                mFromOnCreate = false;
            }

        }
        FloatingManager.getInstance().attachToActivity(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.pause();
        }
        FloatingManager.getInstance().onPause(this);
    }
    @Override
    public void onDestroy() {
        // Clearing the callback first stops further page events from reaching this activity. Stop
        // is reported here only when finish never ran.
        viewClientCallback = null;
        if (!mIsFinished) ActivityCollector.notifyStop(this, mIsFromLive);
        super.onDestroy();
        if (mWebview != null) {
            mWebview.destroy();
        }
        unregisReceiver();
        // Teardown also syncs web login into native login, clears the stored coin value and
        // detaches downloads.
        LoginController.synWeb2NativeLogin();
        CoinUtils.setCoin("");
        DownloadBridge.getInstance(getApplicationContext()).detachWebView();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWebview != null) {
            mWebview.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called by WebViewWithState for each page event; every method reads and writes activity
     * fields.
     */
    public WebViewWithState.WebViewClientCallback viewClientCallback = new WebViewWithState.WebViewClientCallback() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true blocks WebView navigation for each URL when the intent's "can_jump"
            // was "0".
            return !mCanJumpScheme;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Arms the load timer. For example, a start at 1000 ms and a finish at 1850 ms gives a
            // reported time of 850.
            mUrl = url;
            mWebTitle = view.getTitle();
            mShouldSendLog = true;
            mBefore = System.currentTimeMillis();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title replaces the title text only when the intent gave none.
            if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(title);
            }

            // The ad-block script is injected again on every title event, not once per page.
            if (!TextUtils.isEmpty(mAdBlockJs)) {
                view.loadUrl(SchemeUtils2.ensureJavascriptPrefix(mAdBlockJs));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // An error reports failure and disarms the timer, so the following onPageFinished for
            // the same load reports nothing.
            if (mShouldSendLog) {
                mShouldSendLog = false;
                mBefore = 0;
                List<SimpleEntry<String, String>> ubcContent = new ArrayList<SimpleEntry<String, String>>();
                ubcContent.add(new SimpleEntry<String, String>(UbcEventReporter.KEY_URL, failingUrl));
                ubcContent.add(new SimpleEntry<String, String>(UbcEventReporter.WEBVIEW, "WebView"));
                UbcEventReporter.reportDownloadFail(UbcEventReporter.H5, ubcContent);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mShouldSendLog) {
                mShouldSendLog = false;
                // A zero mBefore means the timer was never started, and then no success is sent.
                if (mBefore > 0) {
                    long duration = System.currentTimeMillis() - mBefore;
                    mBefore = 0;
                    List<SimpleEntry<String, String>> ubcContent = new ArrayList<SimpleEntry<String, String>>();
                    ubcContent.add(new SimpleEntry<String, String>(UbcEventReporter.KEY_URL, url));
                    ubcContent.add(new SimpleEntry<String, String>(UbcEventReporter.KEY_TIME, String.valueOf(duration)));
                    ubcContent.add(new SimpleEntry<String, String>(UbcEventReporter.WEBVIEW, "WebView"));
                    UbcEventReporter.reportDownloadSuccess(UbcEventReporter.H5, ubcContent);
                }
            }

            // Once back has been used, the close button shows only while the page has history and
            // closing is allowed; otherwise it is hidden.
            if (mCloseTV != null && view != null && mCanShowClose) {
                if (view.canGoBack()) {
                    mCloseTV.setVisibility(mNeedShowClose ? View.VISIBLE : View.INVISIBLE);
                } else {
                    mCloseTV.setVisibility(View.INVISIBLE);
                }
            }
            // Each script registers a DOM-change listener that removes one element, the first by
            // id and the second by class name, whenever the page changes.
            if (mLoadKillAdJs && view != null) {
                view.loadUrl("javascript: function _remove(){ var obj = document.getElementById('j_sport'); "
                        + "if(obj){obj.parentNode.removeChild(obj)}; } "
                        + "document.addEventListener('DOMSubtreeModified', _remove, false);");
                view.loadUrl("javascript: function _remove(){ var obj = document.getElementsByClassName('o-page-ad2')[0]; "
                        + "if(obj){obj.parentNode.removeChild(obj)}; } "
                        + "document.addEventListener('DOMSubtreeModified', _remove, false);");
            }

            mUrl = url;
            if (view != null) {
                mWebTitle = view.getTitle();
                if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
                    String websiteUrl = view.getUrl();
                    // The page title is used only if it is non-empty and not contained in the
                    // current URL. A title that is a substring of the URL, such as the URL text
                    // itself, blanks both mWebTitle and the title view.
                    if (!TextUtils.isEmpty(mWebTitle) && (TextUtils.isEmpty(websiteUrl) || !websiteUrl.contains(mWebTitle))) {
                        // Skips setText when the text already matches.
                        if (!mWebTitle.equals(tvTitle.getText())) {
                            tvTitle.setText(mWebTitle);
                        }
                    } else {
                        mWebTitle = "";
                        tvTitle.setText(mWebTitle);
                    }

                }
            }

        }

    };

    /**
     * Does nothing without a share entity. The callback name is captured before the share dialog
     * opens.
     */
    final void shareWeb() {
        if (mShareEntity == null) {
            return;
        }

        final String callback = mShareEntity.callback;

        ShareManager.show(mContext, mShareEntity, mShareEntity.shareType, new ShareManager.OnShareResultListener() {
            @Override
            public void onResult(int status, String message) {
                if (mWebview != null && !TextUtils.isEmpty(callback)) {

                    JSONObject result = new JSONObject();
                    try {
                        // Only status 1 counts as success; any other value sends 0 and the failure
                        // message. "data" is the string "{}", not a nested object.
                        result.put("status", status == 1 ? 1 : 0);
                        result.put("message", status == 1 ? "分享成功" : "分享失败");
                        result.put("data", "{}");
                    } catch (Exception e) {
                    }
                    mWebview.callJavascript(callback, result.toString());
                }
            }
        });

        // The click log uses the entity's own tab, tag and link URL, not the page's.
        KPILog.sendClickLogForWebView("share_clk", "分享", mShareEntity.tab, mShareEntity.tag, mShareEntity.mLinkUrl);

    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving after destruction are dropped.
            if (isDestoyed) {
                return;
            }
            if (null != intent) {
                String action = intent.getAction();
                if ("action_refresh_login".equals(action)) {
                    // Logged in and not a fast repeat: a pending callback takes priority.
                    // Otherwise refresh flag "1" reloads the page, and failing that a pending URL
                    // is loaded.
                    if(UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClickOne()) {
                        String h5Url = CoinUtils.getPendingUrl();
                        String refresh = CoinUtils.getRefreshFlag();
                        String callback = CoinUtils.getPendingCallback();
                        if (!UrlUtils.isEmpty(callback)) {
                            loginCallBack(intent, callback);
                            return;
                        }
                        if ("1".equals(refresh)) {
                            if (mWebview != null && mWebview.getmWebview() != null) {
                                mWebview.getmWebview().reload();
                            }
                        } else if (!UrlUtils.isEmpty(h5Url)) {
                            if (mWebview != null && mWebview.getmWebview() != null) {
                                mWebview.getmWebview().loadUrl(h5Url);
                            }
                        }
                    }else if(!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()){
                        String callback = CoinUtils.getPendingCallback();
                        loginCallBack(intent, callback);
                    }
                } else if ("action_refresh_share".equals(action)) {
                    String refresh = CoinUtils.getRefreshFlag();
                    if ("1".equals(refresh)) {
                        if (mWebview != null && mWebview.getmWebview() != null) {
                            mWebview.getmWebview().reload();
                        }
                    }
                } else if ("action_callback_share_result".equals(action)) {
                    // Same status mapping as shareWeb, for share results delivered by broadcast.
                    if (intent.hasExtra("status")) {
                        int status = intent.getIntExtra("status", 0);
                        String callback = intent.getStringExtra("callback");
                        if (mWebview != null && !TextUtils.isEmpty(callback)) {

                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", status == 1 ? 1 : 0);
                                result.put("message", status == 1 ? "分享成功" : "分享失败");
                                result.put("data", "{}");
                            } catch (Exception e) {
                            }

                            mWebview.callJavascript(callback, result.toString());
                        }
                    }
                } else if ("action_callback_live_buytbean_result".equals(action)) {
                    // Unlike share results, the status is passed through unchanged, a null message
                    // becomes "", and the callback name is echoed in the result.
                    if (intent.hasExtra("status")) {
                        int status = intent.getIntExtra("status", 0);
                        String message = intent.getStringExtra("message");
                        if (message == null) {
                            message = "";
                        }
                        String callback = intent.getStringExtra("callback");
                        if (mWebview != null && !TextUtils.isEmpty(callback)) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", status);
                                result.put("message", message);
                                result.put("callback", callback);
                            } catch (Exception e) {
                            }
                            LogUtils.d("WebViewActivity", "@@ receiver result = " + result.toString());
                            mWebview.callJavascript(callback, result.toString());
                        }
                    }
                }

            }
        }
    };

    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_login");
        filter.addAction("action_refresh_share");
        filter.addAction("action_callback_share_result");
        filter.addAction("action_callback_live_buytbean_result");

        // Registered with the app's local receiver, so only in-app broadcasts for these four
        // actions arrive.
        Application.get().registerHao123LocalReceiver(mBroadcastReceiver, filter);
    }

    private void unregisReceiver() {
        Application.get().unregisterHao123LocalReceiver(mBroadcastReceiver);
    }

    /**
     * Needs both a callback name and a "status" extra, so the default of 1 is never used. The
     * login type is passed to the page together with the status.
     */
    final void loginCallBack(Intent intent, String wb_callback) {
        if (!UrlUtils.isEmpty(wb_callback) && intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", 1);
            if (mWebview != null && !TextUtils.isEmpty(wb_callback)) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("login_type", CoinUtils.getLoginType());
                    mWebview.handleJsCallback(status, data, wb_callback);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the share entity from the page's share JSON; returns null when it is empty or invalid.
     */
    private ShareEntity createShareEntity(String shareContent) {
        // Besides building the entity, this sets mShowShare, which becomes false for empty or
        // unparsable JSON.
        if (!TextUtils.isEmpty(shareContent)) {
            try {
                JSONObject jsonObj = new JSONObject(shareContent);
                ShareEntity entity = new ShareEntity();
                entity.title = jsonObj.optString("title");
                if (TextUtils.isEmpty(entity.title)) {
                    entity.title = "超多好看视频在这里，我只偷偷告诉你";
                }
                // "url_key" defaults to mUrl as it is at parse time, and an empty value also falls
                // back to it.
                entity.mLinkUrl = jsonObj.optString("url_key", mUrl);
                if (TextUtils.isEmpty(entity.mLinkUrl)) {
                    entity.mLinkUrl = mUrl;
                }
                entity.imgDownUrl = jsonObj.optString("image_url");
                if (TextUtils.isEmpty(entity.imgDownUrl)) {
                    entity.imgDownUrl = "https://img.example/" +
                            "normandy/pic/item/f2deb48f8c5494ee14609ef421f5e0fe98257e99.jpg";
                }
                entity.mSummary = jsonObj.optString("content");
                if (TextUtils.isEmpty(entity.mSummary)) {
                    entity.mSummary = "打开有惊喜，不信你就试试看~";
                }
                entity.mLongUrl = entity.mLinkUrl;
                // Missing "type" becomes "5" and missing "share_type" becomes "0"; shareWeb passes
                // the latter to ShareManager.
                entity.type = jsonObj.optString("type", "5");
                entity.shareType = jsonObj.optString("share_type", "0");
                entity.tab = jsonObj.optString("tab", "");
                entity.tag = jsonObj.optString("tag", "");
                entity.source = jsonObj.optString("source", "");
                entity.callback = jsonObj.optString("callback", "");
                entity.wbtitle = jsonObj.optString("wbtitle", "");
                entity.wbcontent = jsonObj.optString("wbcontent", "");
                mShowShare = jsonObj.optBoolean("show_share", false);
                entity.activeId = jsonObj.optString("active_id");
                return entity;
            } catch (Exception e) {
                mShowShare = false;
            }
        } else {
            mShowShare = false;
        }
        return null;
    }

    /**
     * Lets other code replace the share data while the page is open; the button updates at once.
     */
    public void setShareContent(String shareContent) {
        mShareEntity = createShareEntity(shareContent);
        refreshShareBtn();
    }

    public void refreshShareBtn() {
        if (mRightBtn != null) {
            mRightBtn.setVisibility(mShowShare && mShareEntity != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears both conditions that refreshShareBtn checks.
     */
    public void hideShareBtn() {
        mShowShare = false;
        mShareEntity = null;
        refreshShareBtn();
    }

    /**
     * When the web view has no page to go back to, the activity finishes. Either way the close
     * button becomes eligible afterwards.
     */
    public void onLeftBackClick() {
        if (!mWebview.goBackIfNeed()) {
            finish();
        }
        this.mCanShowClose = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation changes the width-to-height ratio, so the width is recalculated and the web
        // view is resumed.
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
            mWebview.resume();
        }
    }

    // Limits the web view width to 0.625 of the screen height on wide screens.
    private void fixWidth() {
        // The int width divided by the float height gives a float ratio. For 1600x1920 the ratio
        // is about 0.83, so the width becomes 1200 on a black background; for 1080x1920 the ratio
        // is 0.5625 and the full width is kept.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = mWebview.getLayoutParams();
        if ((screenWidth / screenHeight) > 0.625f) {
            params.width = (int) (screenHeight * 0.625f);
            mRoot.setBackgroundColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        } else {
            params.width = screenWidth;
            mRoot.setBackgroundColor(getResources().getColor(R.color.color_bg1));
        }
        mWebview.setLayoutParams(params);
    }

    public String getPreTab() {
        return mPreTab;
    }

    /**
     * Shows or hides the whole title bar at runtime.
     */
    public void handleTitleBar(boolean show) {
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skin changes reapply the same colors and icons used at bind time.
     */
    @Override
    public void changeSkin(boolean isDayTime) {
        super.changeSkin(isDayTime);
        applySkin();
    }

    /**
     * Colors the title bar, root and web view, sets the icons and title color, then lets the web
     * view and error view apply their own skins.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, titleBar, R.color.color_bg2);
        SkinViewUtils.setBackgroundColor(this, mTitlteBarRoot, R.color.color_bg2);
        SkinViewUtils.setBackgroundColor(this, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this, mWebview, R.color.color_bg1);
        SkinViewUtils.setImageDrawable2(this, imgClose, R.drawable.image_50);
        SkinViewUtils.setImageDrawable2(this, mCloseTV, R.drawable.image_54);
        SkinViewUtils.setImageDrawable2(this, mRightBtn, R.drawable.image_53);
        SkinViewUtils.setTextColor2(this, tvTitle, R.color.color_tx2);
        if (mWebview != null) {
            mWebview.applySkin();
        }
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
    }

    /**
     * Launches through a data URI, the "web_come" tab, opt out of the hot ad splash; all other
     * launches allow it.
     */
    @Override
    public boolean supportHotAdSplash() {
        return !TextUtils.equals("web_come", mPageTab);
    }
}
