/*
 * Hosts an ad landing page in a web container and takes part in the ad's reporting and deferred
 * charging. The launch intent is parsed into fields such as the URL, title, share JSON and an
 * optional serialized ad model with injectable script. initWebView, resetUIByData and the listener
 * setup turn those fields into a web container, a download banner and a share button. Page
 * callbacks update the title, the load-success time and the close button, and may fire the charge
 * pings at most once per instance through mHaveDeferCharged. onDestroy reports load timing and
 * error codes through the logging proxy before the container is torn down.
 */
package com.baidu.haokan.ad.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ApkDownloadBannerView;
import com.baidu.fc.sdk.UrlPinger;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.business.ValueHolder;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.ad.landingpage.LandingPageDownloadView;
import com.baidu.haokan.ad.popupwindow.DownloadPopupManager;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebViewActivity extends BaseSwipeActivity {
    /**
     * Fragment that marks a charge redirect URL. Finished pages containing it do not count as the
     * load-success time, and resetUIByData hands such a URL to the preloaded-ad path as the charge
     * URL.
     */
    public static final String URL_HAVE_CHARGE_FLAG = "m.baidu.com/baidu.php?url=";
    public static final String FROM_AD_WEB_VIEW_ACTIVITY_TAG = "ad_web_view_activity_tag";

    public static final String TAG_KILL_AD = "tag_kill_ad";
    public static final String PAGE_ENTITY = "page_entity";
    public static final String TAG_FROM_SEARCHACTIVITY = "from_searchactivity";
    public static final String KEY_FORCE_HIDE_TITLE = "force_hide_title";
    public AdWebViewContainer mWebview;
    public ApkDownloadBannerView mDownloadBannerView;
    public LandingPageDownloadView mLPDownloadView;
    public RelativeLayout mRoot;
    public TextView tvTitle;
    /**
     * Last title reported by the web page, filled in onPageFinished. It is kept apart from mTitle,
     * which only takes the first title when no intent title was given.
     */
    public String mWebTitle = "";

    public String mTitle;

    public String mUrl;
    public String mLpLandingUrl;

    public ShareEntity mShareEntity;

    public ImageView mRightBtn;
    public LinearLayout mLeftLayout;
    public View mCloseTV;
    public ImageView imgClose;

    public boolean mCanShowClose = false;
    public boolean mShowShare = false;
    public boolean mLoadKillAdJs = false;
    /**
     * Read from the "need_show_close" extra, default true. It decides whether the close view may
     * appear once the page can go back.
     */
    public boolean mNeedShowClose = true;
    public String mRefreshCallback;
    public String mFrom;
    public View nightModeCover;
    /**
     * Stays true until the first onResume whose onShow returns true, so that resume does not run
     * the refresh callback.
     */
    public boolean mFromOnCreate = true;
    public boolean mForceHideTitle = false;

    public String mActivityExt = "";

    public AdRelayModel mAdData = null;
    public String mAdSdkJs = null;

    public AdWebViewAlsProxy mAdWebViewAlsProxy;
    public String mSource = "";
    /**
     * Guard shared by renderFinishCharge and deferCharge, so the defer-charge and monitor URLs are
     * pinged at most once no matter which path fires first.
     */
    public boolean mHaveDeferCharged;
    public boolean mIsRecordBrowserLog = false;
    public int mErrorCode;
    /**
     * Time of the first finished non-charge page. When the ad was shown by the container,
     * onDestroy replaces it with the manager's last load time before reporting.
     */
    public long mLoadSuccessTime = 0L;
    public boolean mIsLoadSuccessTime;

    /**
     * Ensures the ad script is evaluated only once per instance, although onReceivedTitle can fire
     * many times.
     */
    public boolean mIsLoadedJs = false;
    /**
     * Filled by the JS interface built in resetUIByData and read back in onDestroy for the load
     * report.
     */
    public ValueHolder mAdJSResponseModel = new ValueHolder();
    public String mPreTab = "";
    public String mPreTag = "";
    /**
     * Page callbacks from the web container. onDestroy sets this to null before the container is
     * destroyed.
     */
    public AdWebViewCore.WebViewClientCallback viewClientCallback = new AdWebViewCore.WebViewClientCallback() {
        @Override
        public boolean shouldOverrideUrlLoading(AdWebView view, String url) {
            // Returns false for every URL, so the callback itself never claims a navigation.
            return false;
        }

        @Override
        public void onPageStarted(AdWebView wv, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(AdWebView wv, String url) {
            if (wv == null) {
                return;
            }
            // Only the first finished page that is not a charge redirect sets the time. With a
            // redirect chain such as charge URL then landing URL, the timestamp comes from the
            // landing URL.
            if (!mIsLoadSuccessTime) {
                if (!url.contains(URL_HAVE_CHARGE_FLAG))  {
                    mLoadSuccessTime = System.currentTimeMillis();
                    mIsLoadSuccessTime = true;
                }
            }
            // The close view is shown only after the user has pressed back or the left button at
            // least once (mCanShowClose). It is then visible only while history exists and the
            // intent allowed it.
            if (mCloseTV != null && mCanShowClose) {
                if (wv.canGoBack()) {
                    int closeVisibility = mNeedShowClose ? View.VISIBLE : View.INVISIBLE;
                    mCloseTV.setVisibility(closeVisibility);
                } else {
                    mCloseTV.setVisibility(View.INVISIBLE);
                }
            }
            // Each script defines _remove and hooks it to DOM changes, so the matched element is
            // removed again whenever the page re-renders. Loading the second script after the
            // first replaces the global _remove, so only the later listener function is defined by
            // that name.
            if (mLoadKillAdJs) {
                final String jsStr = "javascript: " +
                        "function _remove(){ var obj = document.getElementById('j_sport'); if(obj){obj.parentNode.removeChild(obj)}; }" +
                        " document.addEventListener('DOMSubtreeModified', _remove, false);";
                wv.loadUrl(jsStr);

                final String jsStrForAd2 = "javascript: " +
                        "function _remove(){ var obj = document.getElementsByClassName('o-page-ad2')[0]; if(obj){obj.parentNode.removeChild(obj)}; }" +
                        " document.addEventListener('DOMSubtreeModified', _remove, false);";
                wv.loadUrl(jsStrForAd2);
            }

            // Keeps the current URL and page title in step with navigation inside the web view.
            mUrl = url;
            mWebTitle = wv.getTitle();

            // Runs on every finished page, but the ping fires only when the landing params ask for
            // render-finish charging and nothing has been charged yet.
            renderFinishCharge();
        }

        @Override
        public void onReceivedError(AdWebView wv, int errorCode, String description, String failingUrl) {
            // Stores the error code for the report sent from onDestroy; a missing network
            // overrides it.
            recordNetErrorCode(errorCode);
        }

        @Override
        public void onReceivedTitle(AdWebView view, String title) {
            if (tvTitle != null) {
                // An intent-supplied title wins. A page title is used only when mTitle is empty,
                // and once set it is never replaced.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = title;
                    tvTitle.setText(title);
                }
            }
            // Injection waits for the first title callback, presumably so the document exists, and
            // runs only when a script came in the intent bundle.
            if (!TextUtils.isEmpty(mAdSdkJs) && !mIsLoadedJs) {
                //注入js
                injectAdSdkJs(view);
            }
        }
    };

    /**
     * Evaluates the ad script and sets the once-only flag.
     */
    private void injectAdSdkJs(final AdWebView webView) {
        AdJsUtil.evaluateScript(webView, mAdSdkJs);
        mIsLoadedJs = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup.
        isNeedsetStatusbarHeight = false;
        // Created before super.onCreate, so the proxy already exists if lifecycle hooks reached
        // from the base class use it.
        mAdWebViewAlsProxy = new AdWebViewAlsProxy();
        super.onCreate(savedInstanceState);

        // Any exception during layout, receiver registration, cookie sync or charge scheduling
        // closes the activity instead of leaving a half-built page.
        try {
            setContentView(R.layout.activity_ad_webview);
            // Shows a notice only on a non-Wi-Fi connection while the flow-saving mode is on.
            if (!NetworkMonitor.getInstance().isWifi(Application.get())) {
                if (SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
                    showToastMessage(R.string.saveflow_not_save);
                }
            }
            registReceiver();
            WebCookiesUtils.synWebCookies();
            WebCookiesUtils.setWebZid(this);
            WebCookiesUtils.setWebCUID(this);
            // Needs mRoot and mAdData already set. If either is missing at this point, no timed
            // charge is scheduled.
            delayCharge();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mRoot = (RelativeLayout) findViewById(R.id.root);
        imgClose = (ImageView) findViewById(R.id.titlebar_imgleft);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);

        // Must run after mRoot is found, because the container is built on it.
        initWebView();

        mRightBtn = (ImageView) findViewById(R.id.titlebar_imgright);
        nightModeCover = findViewById(R.id.night_mode_cover);
        mCloseTV = findViewById(R.id.titlebar_close);
        mLeftLayout = (LinearLayout) findViewById(R.id.titlebar_left_layout);
        mDownloadBannerView = (ApkDownloadBannerView) findViewById(R.id.web_banner_download);
        mLPDownloadView = (LandingPageDownloadView) findViewById(R.id.web_banner_download_new);
        // The intent can hide the close view outright. onPageFinished then keeps it invisible too.
        if (!mNeedShowClose) {
            mCloseTV.setVisibility(View.INVISIBLE);
        }
        DayNightHelper.setVisible(nightModeCover);

        // Stops any load started while the container was built; resetUIByData later sets the data
        // source.
        mWebview.stopLoading();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the views if this instance has no container yet, then reapplies the new
        // intent's data and starts a fresh logging proxy for the new page.
        if (mWebview == null) {
            onFindView();
        }
        parseIntent(intent);

        resetUIByData();
        mAdWebViewAlsProxy = new AdWebViewAlsProxy();
        mIsRecordBrowserLog = false;
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);

        // Defaults for the base page log fields; parseIntent may override them.
        mPageTab = "web";
        mPageTag = "";
        mPageEntry = "";
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A data URI means an external link: sharing is off, the title is cleared, and the log
        // source becomes "web_come". Every other extra is ignored.
        if (intent.getData() != null) {
            mShowShare = false;
            mUrl = intent.getDataString();
            mTitle = "";
            mFrom = "web_come";
            mPageTab = "web_come";
            mPageTag = "";
        } else {
            mUrl = intent.getStringExtra("url");
            mLpLandingUrl = intent.getStringExtra("lp_landing_url");
            mTitle = intent.getStringExtra("title");
            mFrom = intent.getStringExtra("from");
            mLoadKillAdJs = intent.getBooleanExtra(TAG_KILL_AD, false);
            // Called after mUrl is set, because createShareEntity falls back to mUrl for the share
            // link.
            mShareEntity = createShareEntity(intent.getStringExtra("share_content"));
            mNeedShowClose = intent.getBooleanExtra("need_show_close", true);
            mForceHideTitle = intent.getBooleanExtra(KEY_FORCE_HIDE_TITLE, false);
            mActivityExt = intent.getStringExtra("activity_ext");
            mNeedShowHome = intent.getBooleanExtra("needtohome", true);
            String pageEntity = intent.getStringExtra(PAGE_ENTITY);
            mPageEntry = pageEntity == null ? "" : pageEntity;
            // 从指定的地方跳入的
            if ("http://haokan.baidu.com/h5/goods/notice".equals(mUrl)) {
                mPageTab = "cents";
                mPageTag = "";
                mPageEntry = "my";
            }
            mPreTab = intent.getStringExtra("tab");
            mPreTag = intent.getStringExtra("tag");
            mSource = intent.getStringExtra("source");
            mRefreshCallback = intent.getStringExtra("refresh_callback");

            mPageSource = mSource;
            boolean isNeedSwipeBack = intent.getBooleanExtra("swipe_back", false);
            if (isNeedSwipeBack) {
                setSwipeEnable(false);
            }
            // A non-empty "activity_ext" extra opens a popup dialog, passing along the previous
            // tag as "tab".
            if (!TextUtils.isEmpty(mActivityExt)) {
                Bundle bundle = new Bundle();
                bundle.putString("activity_ext", mActivityExt);
                bundle.putString("tab", mPreTag);
                PopupDialogHelper.showFromBundleAt(mContext, bundle, 0);
            }
        }

        // The ad bundle is read on both intent paths, so even a data-URI launch can carry an ad
        // model and script.
        Bundle bundle = intent.getBundleExtra("scheme_ad_bundle");
        if (bundle != null) {
            Serializable serializableExtra = bundle.getSerializable("scheme_ad_data");
            // Anything that is not an AdRelayModel is ignored and the previous mAdData is kept.
            if (serializableExtra instanceof AdRelayModel) {
                mAdData = (AdRelayModel) serializableExtra;
            }

            mAdSdkJs = bundle.getString("scheme_ad_js_data");
        }
        // Without a URL there is nothing to load, so the activity closes. For example, a launch
        // with neither data nor a "url" extra ends here.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back in web history when possible; otherwise it closes. Either way, close
                // may appear on later page loads.
                if (!mWebview.goBackIfNeed()) {
                    finish();
                }
                mCanShowClose = true;
            }
        });
        mCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareWeb();
            }
        });

        mWebview.setWebViewClientCallBack(viewClientCallback);
        mWebview.setAdDownloadListener(new AdWebViewCore.AdDownloadListener() {

            @Override
            public void onDownloadStart(String url, final String userAgent, final String contentDisposition, final String mimeType, String contextLength,
                                        final long contentLength) {

                // Download starts from inside the page. With the steady-button config and a valid
                // ad download, the button is rebound as coming from the content length. Otherwise,
                // the page's URL fills an empty ad download URL, the size is stored and the
                // delayed banner is shown.
                if (AdConfig.getInstance().isLandingDownloadBtnSteady() && mAdData != null && mAdData.isDownloadValid()) {
                    steadyDisplayDownloadBtn(true);
                } else {
                    if (mAdData != null) {
                        if (TextUtils.isEmpty(mAdData.downloadUrl)) {
                            mAdData.downloadUrl = url;
                        }
                        mAdData.contentLength = contentLength;
                    }
                    delayDisplayDownloadBtn(false);
                }

            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The ad model must reach the container before resetUIByData, which checks isAdShown to
        // pick between a preloaded page and a fresh load.
        mWebview.setAdData(mAdData);
        resetUIByData();

        // For a page the container already showed as an ad, the opening of this activity counts as
        // the ad click.
        if (mWebview.isAdShown()) {
            mWebview.onAdClick();
        }
    }

    /**
     * Pushes the parsed intent state into the UI and the container. It runs from both onApplyData
     * and onNewIntent, so each part replaces whatever the previous intent set.
     */
    private void resetUIByData() {
        tvTitle.setText(mTitle);
        if (mForceHideTitle) {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        // Each call builds a new JS bridge sharing mAdJSResponseModel, so values the page sends
        // back stay readable in onDestroy.
        AdJsInterface eventListener = new AdJsInterface(0);
        eventListener.setResponseModel(mAdJSResponseModel);
        eventListener.setViewportProvider(new AdJsInterface.ViewportProvider() {
            @Override
            public String getViewportInfo() {
                if (mRoot == null) {
                    return "";
                }
                // Keyboard height is screen height minus the visible frame bottom, floored at
                // zero. For example, a 2000 px screen with the frame ending at 1400 gives 600;
                // with an 1800 px web view the visible height is 1200.
                int keyboardHeight = 0;
                Rect r = new Rect();
                View cnt = mRoot;
                cnt.getWindowVisibleDisplayFrame(r);
                int screenHeight = getScreenHeight();
                keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight < 0) {
                    keyboardHeight = 0;
                }
                JSONObject t = new JSONObject();
                int visibleHeight = mWebview.getHeight() - keyboardHeight;
                try {
                    t.put("visibleHeight", visibleHeight); // 真实可视区高度（软键盘弹起时取弹起后的可视区高度）
                    t.put("keyboardHeight", keyboardHeight); // 键盘高度
                    t.put("webviewHeight", mWebview.getHeight()); // webview高度
                    t.put("videoHeight", 0); // 视频高度
                } catch (JSONException e) {
                }
                return t.toString();
            }
        });
        mWebview.setEventListener(eventListener);

        mWebview.setFrom(FROM_AD_WEB_VIEW_ACTIVITY_TAG);
        mWebview.setErrorViewInterceptor(new AdWebViewCore.ErrorViewInterceptor() {

            @Override
            public boolean onReceivedError(AdWebView view, int errorCode, String description, String failingUrl) {
                // Returns true only for error code -1 when config allows the error view; other
                // errors fall through to the container's default handling.
                return errorCode == -1 && AdConfig.getInstance().isWebviewErrorViewAllowed();
            }
        });

        if (mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.prepare();
        }

        if (mWebview != null) {
            // For a page the container already showed, nothing is loaded again. Only the charge
            // URL is recorded and the proxy is told the page was shown. Otherwise the container
            // loads mUrl.
            if (mWebview.isAdShown()) {
                if (!TextUtils.isEmpty(mUrl) && mUrl.contains(URL_HAVE_CHARGE_FLAG)) {
                    AdSailorWebViewWithState.setChargeUrl(mUrl);
                }

                if (mAdWebViewAlsProxy != null) {
                    mAdWebViewAlsProxy.markShown();
                }
            } else {
                mWebview.setDataSource(mUrl);
            }
        }

        refreshShareBtn();
        // An empty page tag falls back to the previous tag, and an empty previous tab falls back
        // to the page entry.
        KPILog.sendH5ShowLog(mPageTab, TextUtils.isEmpty(mPageTag) ?
                mPreTag : mPageTag, mUrl, mSource, TextUtils.isEmpty(mPreTab) ? mPageEntry : mPreTab);

        // The steady button applies only with the config switch and a valid ad download. Otherwise
        // the delayed banner is tried, and that only happens when the ad has no adFileId.
        if (AdConfig.getInstance().isLandingDownloadBtnSteady() && mAdData != null && mAdData.isDownloadValid()) {
            steadyDisplayDownloadBtn(false);
        } else {
            tryShowBanner();
        }
    }

    private void initWebView() {
        // 优先使用 intent 传入的落地页, 否则使用广告数据中的落地页
        String originLpUrl = null;
        if (mAdData != null && mAdData.lpParams != null) {
            originLpUrl = mAdData.lpParams.referUrl;
        }

        // An intent-supplied landing URL wins. Without one, the ad's own landing URL is used. With
        // no ad data at all, the intent value is passed even if empty. The ad's refer URL is
        // passed as the origin in every case.
        if (!TextUtils.isEmpty(mLpLandingUrl) || mAdData == null) {
            mWebview = new AdWebViewContainer(mRoot, mLpLandingUrl, originLpUrl);
        } else {
            mWebview = new AdWebViewContainer(mRoot, mAdData.lpLandingUrl, originLpUrl);
        }
    }

    /**
     * Returns 0 when resources are missing, which makes the keyboard height clamp to zero in the
     * viewport report.
     */
    final int getScreenHeight() {
        if (getResources() == null) {
            return 0;
        }
        return getResources().getDisplayMetrics().heightPixels;
    }

    private void tryShowBanner() {
        // Returns when there is no ad, and also when the ad names a file id.
        if (mAdData == null || !TextUtils.isEmpty(mAdData.adFileId)) {
            return;
        }

        delayDisplayDownloadBtn(true);
    }

    /**
     * The two download views are mutually exclusive. The config picks one, and the other is reset
     * or hidden so only one bar shows. The force-bind variants rebind even if a model is already
     * bound.
     */
    final void steadyDisplayDownloadBtn(boolean fromContentLenth) {
        if (AdConfig.getInstance().isLandingDownloadBtnNewStyle()) {
            mDownloadBannerView.reset();
            mLPDownloadView.rebindAd(mAdData, Als.Page.WEBVIEW_LAND, Als.Area.PROGESS_BAR, fromContentLenth);
        } else {
            mLPDownloadView.hide();
            mDownloadBannerView.setDownloadStateBarPosition(1);
            mDownloadBannerView.bindModelForce(mAdData, Als.Page.WEBVIEW_LAND, Als.Area.PROGESS_BAR, fromContentLenth);
        }
    }

    /**
     * Same choice of view as steadyDisplayDownloadBtn, but with the normal bind calls. The flag
     * says whether to show the view at once or after a delay.
     */
    final void delayDisplayDownloadBtn(boolean immediate) {
        if (AdConfig.getInstance().isLandingDownloadBtnNewStyle()) {
            mDownloadBannerView.reset();
            mLPDownloadView.bindAd(mAdData, Als.Page.WEBVIEW_LAND, Als.Area.PROGESS_BAR, immediate);
        } else {
            mLPDownloadView.hide();
            mDownloadBannerView.setDownloadStateBarPosition(1);
            mDownloadBannerView.bindModel(mAdData, Als.Page.WEBVIEW_LAND, Als.Area.PROGESS_BAR, immediate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The container handles the result first, for example a file chooser the page opened.
        mWebview.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press lets the close view appear on later page loads, even when the container
        // handles the press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//back
            mCanShowClose = true;
        }
        if (mWebview.onKeyDown(keyCode, event)) {
            return true;
        }
        // Only the first press of a held back key closes; repeats reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        if (mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.onStart();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        DownloadPopupManager.getInstance().init(mContext);
        if (mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.onResume();
        }
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        // onShow returning true after the first resume runs the page's refresh callback with an
        // empty value. The first resume only clears the flag.
        if (mWebview.onShow()) {
            if (mFromOnCreate) {
                mFromOnCreate = false;
            } else {
                if (!TextUtils.isEmpty(mRefreshCallback)) {
                    mWebview.setCookie(mRefreshCallback, "");
                }
            }
        }
    }


    @Override
    public void onPause() {
        if (mAdWebViewAlsProxy != null) {
            mAdWebViewAlsProxy.onPause();
        }
        super.onPause();
        mWebview.pause();
        // After any pause, the load report is marked as having reached the browser-log state.
        mIsRecordBrowserLog = true;
    }


    @Override
    public void onDestroy() {
        // The load report must be built before the proxy is destroyed and nulled. It uses the last
        // error code, which is rewritten to -1000 if the network is down at this point.
        if (mAdWebViewAlsProxy != null) {
            recordNetErrorCode(mErrorCode);

            if (mAdData != null) {
                // -1 means no preload click time. It is replaced only when the container showed
                // the ad itself, in which case the manager's load time also replaces
                // mLoadSuccessTime.
                long preClickTime = -1;
                if (mWebview != null && mWebview.isAdShown()) {
                    mLoadSuccessTime = AdWebManager.getInstance().getLastLoadTime();
                    preClickTime = mWebview.getAdPreRenderClickTime();
                }
                String adParams = mAdWebViewAlsProxy.buildLogParams(mAdData.extraParam, mLoadSuccessTime, mErrorCode, mIsRecordBrowserLog);
                mAdWebViewAlsProxy.reportLoad(mAdJSResponseModel.getValue(),
                        adParams, mAdData.lpLandingUrl, "1", preClickTime);
            }
            mAdWebViewAlsProxy.onDestroy();
            mAdWebViewAlsProxy = null;
        }
        viewClientCallback = null;
        super.onDestroy();
        if (mWebview != null) {
            // Resumes before destroying, undoing the pause from onPause before teardown.
            mWebview.resume();
            mWebview.destroy();
            mWebview = null;
        }
        if (mDownloadBannerView != null) {
            mDownloadBannerView.reset();
        }
        if (mLPDownloadView != null) {
            mLPDownloadView.hide();
        }
        unregisReceiver();
        LoginController.synWeb2NativeLogin();
        // Clears the shared coin value when the page closes.
        CoinUtils.setCoin("");
    }

    final void recordNetErrorCode(int errorCode) {
        // With no network connection, any error is recorded as -1000. For example, error -2 while
        // offline is stored as -1000, while the same error online stays -2.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            mErrorCode = -1000;
        } else {
            mErrorCode = errorCode;
        }
    }

    final void shareWeb() {
        if (mShareEntity == null)
            return;

        // Read before showing the share UI, so the result goes to the callback of the entity that
        // was shared.
        final String callback = mShareEntity.callback;
        ShareManager.show(mContext, mShareEntity, mShareEntity.shareType, new ShareManager.OnShareResultListener() {
            @Override
            public void onResult(int shareResult, String shareContent) {
                if (!TextUtils.isEmpty(callback)) {
                    JSONObject result = new JSONObject();
                    try {
                        // Only result 1 counts as success. The result JSON goes back to the page
                        // through the callback name.
                        result.put("status", (shareResult == 1) ? 1 : 0);
                        result.put("message", (shareResult == 1) ? "分享成功" : "分享失败");
                        result.put("data", "{}");
                    } catch (Exception e) {
                    }
                    mWebview.setCookie(callback, result.toString());
                }
            }
        });

        KPILog.sendClickLogForWebView("share_clk", "分享", mShareEntity.tab, mShareEntity.tag, mShareEntity.mLinkUrl);
    }

    // 注册 receiver
    private void registReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction("action_refresh_login");
        f.addAction("action_refresh_share");
        Application.get().registerHao123LocalReceiver(mBroadcastReceiver, f);
    }


    // 注销 receiver
    private void unregisReceiver() {
        Application.get().unregisterHao123LocalReceiver(mBroadcastReceiver);
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after teardown, when the container is gone, so they are
            // ignored then.
            if (isDestoyed) {
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                if ("action_refresh_login".equals(action)) {
                    if (UserEntity.get().isLogin()) {
                        // Repeated login broadcasts in quick succession are dropped. Refresh flag
                        // "1" reloads the page; otherwise a non-empty refresh URL is loaded
                        // instead.
                        if (ImageUtils2.isFastDoubleClick())
                            return;
                        String refreshUrl = CoinUtils.getRefreshUrl();
                        String refreshFlag = CoinUtils.getRefreshFlag();// 1 刷新页面
                        if ("1".equals(refreshFlag)) {
                            mWebview.reload();
                        } else {
                            if (!UrlUtils.isEmpty(refreshUrl)) {
                                mWebview.loadUrl(refreshUrl);
                            }
                        }
                    }
                } else if ("action_refresh_share".equals(action)) {
                    String refreshFlag = CoinUtils.getRefreshFlag();// 1 刷新页面
                    if ("1".equals(refreshFlag)) {
                        mWebview.reload();
                    }
                }
            }

        }
    };

    /**
     * Parses the share JSON with fallback text, image and link for blank fields. As a side effect
     * it sets mShowShare from "show_share", and to false on empty or invalid input, in which case
     * null is returned. The link falls back to mUrl, so mUrl must already be set.
     */
    private ShareEntity createShareEntity(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.title = jsonObject.optString("title");
                if (TextUtils.isEmpty(shareEntity.title)) {
                    shareEntity.title = "超多好看视频在这里，我只偷偷告诉你";
                }
                shareEntity.mLinkUrl = jsonObject.optString("url_key", mUrl);
                if (TextUtils.isEmpty(shareEntity.mLinkUrl)) {
                    shareEntity.mLinkUrl = mUrl;
                }
                shareEntity.imgDownUrl = jsonObject.optString("image_url");
                if (TextUtils.isEmpty(shareEntity.imgDownUrl)) {
                    shareEntity.imgDownUrl = "https://imgsa.baidu.com/normandy/pic/item/f2deb48f8c5494ee14609ef421f5e0fe98257e99.jpg";
                }
                shareEntity.mSummary = jsonObject.optString("content");
                if (TextUtils.isEmpty(shareEntity.mSummary)) {
                    shareEntity.mSummary = "打开有惊喜，不信你就试试看~";
                }
                shareEntity.mLongUrl = shareEntity.mLinkUrl;
                // Share type and kind default to "0" and "5" when absent.
                shareEntity.type = jsonObject.optString("type", "5");
                shareEntity.shareType = jsonObject.optString("share_type", "0");

                shareEntity.tab = jsonObject.optString("tab", "");
                shareEntity.tag = jsonObject.optString("tag", "");

                shareEntity.source = jsonObject.optString("source", "");
                shareEntity.callback = jsonObject.optString("callback", "");
                shareEntity.wbtitle = jsonObject.optString("wbtitle", "");
                shareEntity.wbcontent = jsonObject.optString("wbcontent", "");

                mShowShare = jsonObject.optBoolean("show_share", false);
                shareEntity.activeId = jsonObject.optString("active_id");

                return shareEntity;
            } catch (Exception e) {
                mShowShare = false;
            }
        } else {
            mShowShare = false;
        }
        return null;
    }


    /**
     * Replaces the share data at runtime and updates the button at once. Invalid content hides it.
     */
    public void setShareContent(String content) {
        mShareEntity = createShareEntity(content);
        refreshShareBtn();
    }

    public void refreshShareBtn() {
        if (mRightBtn != null) {
            // The button shows only when the JSON both asked for sharing and parsed into an
            // entity.
            mRightBtn.setVisibility((mShowShare && mShareEntity != null) ? View.VISIBLE : View.GONE);
        }
    }

    public void hideShareBtn() {
        mShowShare = false;
        mShareEntity = null;
        refreshShareBtn();
    }

    final void renderFinishCharge() {
        // Charges on page render only when the landing params ask for it. This shares the
        // once-only flag with the timed path.
        if (mAdData != null && mAdData.lpParams != null && mAdData.lpParams.shouldRenderFinishCharge()) {
            if (!mHaveDeferCharged) {
                UrlPinger.pingDeferUrl(mAdData.lpParams.deferChargeUrl);
                if (!AdCollectionUtils.isListEmpty(mAdData.monitorUrls)) {
                    UrlPinger.pingDeferUrls(mAdData.monitorUrls);
                }
                mHaveDeferCharged = true;
            }
        }
    }

    /**
     * Timed path. It does not check the render-finish condition, so whichever path fires first
     * does the charging.
     */
    final void deferCharge() {
        if (mAdData != null && mAdData.lpParams != null) {
            if (!mHaveDeferCharged) {
                UrlPinger.pingDeferUrl(mAdData.lpParams.deferChargeUrl);
                if (!AdCollectionUtils.isListEmpty(mAdData.monitorUrls)) {
                    UrlPinger.pingDeferUrls(mAdData.monitorUrls);
                }
                mHaveDeferCharged = true;
            }
        }
    }

    private void delayCharge() {
        if (mRoot != null) {
            if (mAdData != null && mAdData.lpParams != null && mAdData.lpParams.shouldDeferCharge()) {
                // The defer time is in seconds. For example, 1.5 becomes a 1500 ms delay,
                // truncated to a whole number of milliseconds.
                double delay = mAdData.lpParams.deferChargeTime * 1000.0; //Second
                mRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deferCharge();
                    }
                }, (long) delay);
            }
        }
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, "");
    }

    public static void start(Context context, String url, String title, String source) {
        start(context, url, title, false, source, false);
    }

    public static void start(Context context, String url, String title, boolean isKillAd) {
        start(context, url, title, isKillAd, "", false);
    }

    /**
     * Null context does nothing. Title and source are added only when non-empty; the source
     * travels as the page entity, and the kill-ad and hide-title flags are always set.
     */
    public static void start(Context context, String url, String title, boolean isKillAd, String source, boolean isForceHideTitle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtra("url", url);
        if (!UrlUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra(TAG_KILL_AD, isKillAd);
        if (!UrlUtils.isEmpty(source)) {
            intent.putExtra(PAGE_ENTITY, source);
        }
        intent.putExtra(KEY_FORCE_HIDE_TITLE, isForceHideTitle);
        context.startActivity(intent);
    }

}
