/*
 * Shows a page in a WebView, taking the title and url extras from the launching intent. initViews
 * wires the buttons and configures the WebView, then loadInitialUrl loads the page and installs a
 * client that keeps web links inside the view and hands other schemes to apps. A timeout timer,
 * started when the page's own URL arrives as a resource, posts to weakHandler, and
 * handleWeakMessage then stops a still-unfinished load with a toast. The timer, currentUrl and
 * loadError are shared by the client callbacks, and onDestroy cancels the timer before destroying
 * the view.
 */
package com.lorvidor.elvetor.adstrategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.privacy.HookSwitch;
import com.lorvidor.elvetor.jsbridge.util.JsBridgeUtils;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/act/landingWebActivity")
public class LandingWebActivity extends BaseActivity implements WeakHandler.WeakHandlerCallback {

    private WebView webView;
    private RelativeLayout titleBar;
    private ImageView backButton;

    private ImageView historyButton;
    private TextView titleView;
    private Timer pageTimer;
    /**
     * 5 * 1000 = 5000 ms before an unfinished load counts as timed out.
     */
    private long timeoutMillis = 5 * 1000;
    /**
     * Delivers the timer's message to handleWeakMessage; the TimerTask itself runs on the Timer's
     * own thread.
     */
    private WeakHandler weakHandler = new WeakHandler(this);
    /**
     * URL of the page last started; cancelTimeoutTimer sets it to null, which keeps onLoadResource
     * from starting or cancelling the timer again until the next page start.
     */
    private String currentUrl = "";
    /**
     * Set by onReceivedError and read by onPageFinished to skip its image step.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_ad_landing_page);
        DisplayUtil.setupWindow(getWindow());

        initViews();
        loadInitialUrl();
    }

    protected void initViews() {
        backButton = findViewById(R.id.layout_back);
        historyButton = findViewById(R.id.layout_back_history);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history button steps back through web history first, while the plain back
                // button closes the screen outright.
                goBackOrFinish();
            }
        });
        titleBar = findViewById(R.id.layout_interactive_ad_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleView = findViewById(R.id.ad_interactive_tv_title);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        webView = findViewById(R.id.show_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Strictly above JELLY_BEAN means API 17 and up; media on the page may then start without
        // a user tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        /* 首先设置渲染的优先级 */
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(true);
        webSettings.setTextZoom(100);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cache cap.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        /* 页面缩放至适合屏幕宽度 */
        webSettings.setLoadWithOverviewMode(true);
        /* 扩大比例的缩放 */
        webSettings.setUseWideViewPort(true);
        /* 不再阻塞网络图片加载 */
        webSettings.setBlockNetworkImage(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app: the URL goes to an external ACTION_VIEW
                // handler, and NEW_TASK is needed because the start goes through the application
                // context, not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                MainApplication.getInstance().startActivity(intent);

            }
        });

    }

    protected void loadInitialUrl() {
        String webUrl = getIntent().getStringExtra("url");
        if (webView != null && !TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // An empty URL returns false so the WebView handles it itself.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    try {
                        // Web schemes stay in this WebView; returning true tells it the load has
                        // been taken over.
                        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                            webView.loadUrl(url);
                            return true;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent is resolved only by its
                        // action, category and data.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // The intent is launched only when HookSwitch.canResolve accepts it;
                        // otherwise, or if parsing or launching throws, the method falls through
                        // to false.
                        if (HookSwitch.canResolve(intent)) {
                            LandingWebActivity.this.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // 无法处理的链接交给WebView默认处理
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    currentUrl = url;
                    super.onPageStarted(webView, url, bitmap);
                }

                @Override
                public void onLoadResource(WebView webView, String url) {
                    // Because cancelTimeoutTimer nulls currentUrl, this pair of checks acts once
                    // per page start: after onPageStarted with u, a resource u starts the 5 s
                    // timer, the next resource with any other URL cancels it, and after that both
                    // checks are skipped.
                    if (currentUrl != null && !currentUrl.equals(url)) {
                        // 根据URL判断页面是否进行了页面跳转
                        cancelTimeoutTimer();
                    }
                    // startTimeoutTimer leaves currentUrl set, so repeated hits on the same URL
                    // restart the timer and push the timeout back.
                    if (currentUrl != null && currentUrl.equals(url)) {
                        startTimeoutTimer();
                    }
                    super.onLoadResource(webView, url);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    cancelTimeoutTimer();
                    if (loadError) {
                        return;
                    }
                    // The outer webView is checked because onDestroy sets it to null.
                    if (LandingWebActivity.this.webView != null) {
                        LandingWebActivity.this.webView.getSettings().setBlockNetworkImage(false);
                    }
                    super.onPageFinished(webView, url);
                }


                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    cancelTimeoutTimer();
                    loadError = true;
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }
    }

    /**
     * 链接打开超时的处理
     */
    private void startTimeoutTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                //超过设置的超时时间后，通知主线程取消超时定时器
                weakHandler.sendEmptyMessage(2);


            }
        };
        // Cancelling the previous Timer first keeps at most one timeout pending; a new Timer is
        // made each time because a cancelled one cannot be scheduled again.
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        pageTimer = new Timer();
        //启动定时器
        pageTimer.schedule(task, timeoutMillis);
    }

    private void cancelTimeoutTimer() {
        currentUrl = null;
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer.purge();
            pageTimer = null;
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Reached from the timer message, whose contents are not inspected; progress below 100
        // means the page is still loading after the timeout, so loading stops and a network-error
        // toast is shown.
        cancelTimeoutTimer();
        if (webView != null && webView.getProgress() < 100) {
            ToastUtil.show(MainApplication.getInstance(), "网络异常，请稍后重试");
            webView.stopLoading();
        }
    }


    @Override
    protected void onDestroy() {
        // The timer goes first so no timeout message arrives for a destroyed view; webView is then
        // set to null, which the other methods check for.
        cancelTimeoutTimer();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();

    }

    private void goBackOrFinish() {
        try {
            // With no WebView left, the method returns without finishing the activity.
            if (webView == null) {
                return;
            }
            // Any exception from the history check or goBack falls back to finish.
            if (JsBridgeUtils.canGoBack(webView)) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }
}
