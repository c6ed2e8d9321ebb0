/*
 * Shows a web page named by the launching intent in a WebView under a title bar, with a load
 * watchdog and a close event for tracking. onCreate sets up the window, inflates the layout, wires
 * the buttons and WebView settings, then loadPage reads the url and tracking extras, loads the
 * page and installs a WebViewClient. The client records the URL when a page starts; a resource
 * load of that same URL arms a 5-second Timer, while a different resource, the end of the page or
 * an error disarms it. When the timer fires, it sends a message through WeakHandler, and
 * handleWeakMessage stops a page still under 100% progress and shows a toast. onDestroy destroys
 * the WebView and reports the close in one of two forms, chosen by placeType.
 */
package com.lorvidor.dfn.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.dfn.sdk.bean.AdEventData;
import com.lorvidor.dfn.sdk.util.AdConstants;
import com.lorvidor.dfn.sdk.util.EventTracker;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.privacy.HookSwitch;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LandingWebActivity extends AppCompatActivity implements WeakHandler.WeakHandlerCallback {
    private TextView titleView;
    private ImageView backButton;
    private ImageView historyBackButton;
    private WebView webView;
    private RelativeLayout titleBar;
    /**
     * At most one is live: startTimeout replaces it and cancelTimeout cancels it and sets it to
     * null.
     */
    private Timer timer;
    private long timeoutMillis = 5000;
    /**
     * Built in the constructor; the timer thread sends through it, and its messages reach
     * handleWeakMessage.
     */
    private WeakHandler handler;
    /**
     * Set when a page starts; cancelTimeout sets it to null, so after the first mismatching
     * resource no later resource can arm or cancel the timer until the next page starts.
     */
    private String currentUrl = "";
    /**
     * Once set it stays true for the life of the activity, so onPageFinished skips its work for
     * every later page as well.
     */
    private boolean pageError = false;
    private String placeType;
    private String reqId;
    private long matId;

    public LandingWebActivity() {
        handler = new WeakHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureWindow();
        setContentView(R.layout.activity_ad_landing_page_dfn);
        DisplayUtil.applyWindowFlags(getWindow());
        initViews();
        loadPage();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.layout_back);
        historyBackButton = (ImageView) findViewById(R.id.layout_back_history);
        // The history button steps back through web history before closing; the plain back button
        // closes at once.
        historyBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        titleBar = (RelativeLayout) findViewById(R.id.layout_interactive_ad_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing or empty title shows as an empty string.
        String title = getIntent().getStringExtra("title");
        titleView = (TextView) findViewById(R.id.ad_interactive_tv_title);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        //web settings
        webView = (WebView) findViewById(R.id.show_web_view);
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        // From Lollipop on, third-party cookies are accepted and mixed content is always allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 在Android 5.X系统中使用WebView第三方Cookies问题
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        // File URLs cannot reach other files or origins, and file access is also turned off below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        webSetting.setJavaScriptEnabled(true);
         webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBlockNetworkImage(true);
        webSetting.setTextZoom(100);
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webSetting.setAllowFileAccess(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBlockNetworkImage(false);

        // Downloads are handed to whatever app handles a VIEW intent for the URL, in a new task.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // 监听下载功能
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }


    protected void loadPage() {
        String url = getIntent().getStringExtra("url");

        reqId = getIntent().getStringExtra("req_id");
        // Defaults to 0 when the extra is absent.
        matId =  getIntent().getLongExtra("mat_id", 0);
        placeType = getIntent().getStringExtra("placeType");
        // Nothing is loaded, and no client is installed, when the URL is empty or the view is
        // missing.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    try {
                        // http, https and ftp stay in this WebView (the "http" prefix already
                        // matches https). Other schemes open as a VIEW intent only if
                        // HookSwitch.canResolve accepts it; otherwise, or on any exception, false
                        // lets the WebView handle the URL.
                        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (HookSwitch.canResolve(intent)) {
                                startActivity(intent);
                                return true;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    currentUrl = url;
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    // Trace: a page starts with A, so currentUrl = A. Resource A arms the timer; a
                    // later resource B cancels it and sets currentUrl to null, after which
                    // resources neither arm nor cancel.
                    if (currentUrl != null && !currentUrl.equals(url)) {
                        cancelTimeout();
                    }
                    if (currentUrl != null && currentUrl.equals(url)) {
                        startTimeout();
                    }
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Finishing always disarms the watchdog; after an error the image setting is
                    // left unchanged.
                    cancelTimeout();
                    if (pageError) {
                        return;
                    }
                    if(webView != null){
                        webView.getSettings().setBlockNetworkImage(false);
                    }
                    super.onPageFinished(view, url);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    cancelTimeout();
                    pageError = true;
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any earlier timer is cancelled before the new one is scheduled, so only one timeout is
     * pending; the task runs on the timer's thread and only sends message 2.
     */
    private void startTimeout() {
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(2);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, timeoutMillis);
    }

    /**
     * Also clears currentUrl, which stops onLoadResource from arming again for this page.
     */
    private void cancelTimeout() {
        currentUrl = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * The message content is ignored; a page at 100% progress is left alone.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        cancelTimeout();
        if (webView != null && webView.getProgress() < 100) {
            ToastUtil.show(getApplicationContext(), "网络异常，请稍后重试");
            webView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed and set to null, so goBackOrFinish and the handler skip the view afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;

        // Interactive places send an AdEventData, landing places send positional values, and any
        // other placeType sends nothing.
        if (AdConstants.PLACE_TYPE_INTERACTIVE.equals(placeType)) {
            AdEventData data =  new AdEventData();
            data.setReqId(reqId);
            data.setMatId(matId);
            EventTracker.trackEvent("sdk_ad_landingpage_close", "", data);
        } else if (AdConstants.PLACE_TYPE_LANDING.equals(placeType)) {
            EventTracker.trackEvent("sdk_ad_landingpage_close", "", reqId, matId, 0L, "");
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    private void goBackOrFinish() {
        try {
            // With no WebView the activity stays open; any exception below closes it.
            if(this.webView == null){
               //异常
                return;
            }
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Runs before setContentView. From Lollipop, content is laid out behind a transparent status
     * bar; on KitKat the status bar is made translucent.
     */
    protected void configureWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
