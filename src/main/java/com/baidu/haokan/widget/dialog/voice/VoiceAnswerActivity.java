/*
 * Hosts a web page in a WebView together with a digital-human voice view, and passes answers from
 * the voice session into the page. onCreate asks for microphone access with request code 1000, and
 * only a granted result reaches initView. initView loads the layout, registers the local broadcast
 * receiver, syncs cookies and starts the voice view. The voice callback reads a result URL from
 * MMKV and loads it into the WebView, whose page-finished callback hides the voice view again
 * until reAnswer shows it. Intent parsing, the receiver and the page callbacks share mUrl, the
 * share fields and the JS callback names, and results reach the page through callJavascript.
 */
package com.baidu.haokan.widget.dialog.voice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.digitalhuman.simple.callback.DigitalHumanCallback;
import com.baidu.digitalhuman.simple.config.DigitalHumanSimpleSettings;
import com.baidu.digitalhuman.simple.view.DigitalHumanSimpleView;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.ActivityCollector;
import com.baidu.haokan.activity.BaseSwipeActivity;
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
import com.tencent.mmkv.MMKV;

import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VoiceAnswerActivity extends BaseSwipeActivity {


    public static final String PAGE_ENTITY = "page_entity";
    /**
     * Read from the intent into mLoadKillAdJs; when true, onPageFinished injects two scripts that
     * remove page elements.
     */
    public static final String TAG_KILL_AD = "tag_kill_ad";  // 是否需要注入js脚本去除广告，默认不需要，只有需要时才打开
    public final static String KEY_FORCE_HIDE_TITLE = "force_hide_title";
    public RelativeLayout mRoot;
    public WebViewWithState mWebview;
    public String mTitle;
    public String mUrl;
    public String mFrom;
    public String mWebTitle = "";
    /**
     * Set by any back action, key or title bar; until then onPageFinished leaves the close
     * button's visibility alone.
     */
    public boolean mCanShowClose = false;
    public boolean mShowShare = false;

    public String mRefreshCallback;
    public LinearLayout mLeftLayout;
    public TextView tvTitle;
    public View mCloseTV;
    public ImageView mRightBtn;
    public ShareEntity mShareEntity;
    public RelativeLayout mTitlteBarRoot;

    public ImageView imgClose;

    public ErrorView mErrorView;

    public String mAdBlockJs;

    public boolean mLoadKillAdJs = false;

    public View nightModeCover;

    /**
     * Comes from the need_show_close extra; when false, the close button stays invisible even if
     * the page can go back.
     */
    public boolean mNeedShowClose = true;

    /**
     * True until the first onResume, so the refresh callback is sent only on later resumes, not on
     * the first one after creation.
     */
    public boolean mFromOnCreate = true;

    // 显示 titlebar
    public boolean showTitleBar = true;

    // 是否支持 scheme 跳转，默认支持
    public boolean mCanJumpScheme = true;

    /**
     * Set by finish(), so onDestroy sends notifyStop only when finish() was never called, and each
     * instance is reported stopped once.
     */
    public boolean mIsFinished = false;

    /**
     * mShouldSendLog and mBefore form one timing window: onPageStarted opens it, and the first
     * onPageFinished or onReceivedError reports it and closes it.
     */
    public boolean mShouldSendLog = false;

    public long mBefore = 0;

    public boolean mForceHideTitle = false;

    public String mPreTab = "";
    public String mPreTag = "";
    public String mSource = "";

    // 是否是通过 直播 app启动活动页
    public boolean mIsFromLive;

    // 活动扩展参数
    public String mActivityExt = "";

    // 数字人回复
    public String mMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        mIsFinished = false;
        // Requested before super.onCreate; the grant result in onRequestPermissionsResult decides
        // between initView and finish, so the layout is not loaded here.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},1000);
        super.onCreate(savedInstanceState);
    }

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
        // showTitleBar is read from the intent in parseIntent, so it only takes effect if
        // arguments were parsed before views are looked up.
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!mNeedShowClose) {
            mCloseTV.setVisibility(View.INVISIBLE);
        }
        DayNightHelper.setVisible(nightModeCover);
        // Binds the JS interface to the inner WebView held by the wrapper, not to the wrapper
        // view.
        XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the finished flag so a reused instance can report start and stop again, then
        // re-reads the new intent and refreshes the title, share button and show log.
        mIsFinished = false;
        parseIntent(intent);
        resetUIByData();
        ActivityCollector.notifyStart(this, mIsFromLive);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Defaults for the page log fields; parseIntent may overwrite them, for example with
        // web_come for a data URI or cents for the notice URL.
        mPageTab = "web";
        mPageTag = "";
        mPageEntry = "";
        parseIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Reported here and flagged, so onDestroy does not report the stop a second time.
        mIsFinished = true;
        ActivityCollector.notifyStop(this, mIsFromLive);
    }

    private final static String KEY_URL = "url";
    private final static String KEY_TITLE = "title";
    private final static String KEY_FROM = "from";
    private final static String SHARE_CONTENT = "share_content";
    private final static String REFRESH_CALLBACK = "refresh_callback";

    /**
     * Two input shapes: an intent with a data URI opens that URI with no title and no share
     * entity, while other intents read URL, title, share JSON and display flags from extras. mUrl
     * is read before createShareEntity runs, because the share link falls back to mUrl.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() != null) {
            mShowShare = false;
            mUrl = intent.getDataString();
            mTitle = "";
            mFrom = "web_come";
            mPageTab = "web_come";
            mPageTag = "";
        } else {
            mUrl = intent.getStringExtra(KEY_URL);
            mTitle = intent.getStringExtra(KEY_TITLE);
            mFrom = intent.getStringExtra(KEY_FROM);
            mLoadKillAdJs = intent.getBooleanExtra(TAG_KILL_AD, false);
            mShareEntity = createShareEntity(intent.getStringExtra(SHARE_CONTENT));
            mNeedShowClose = intent.getBooleanExtra("need_show_close", true);
            mForceHideTitle = intent.getBooleanExtra(KEY_FORCE_HIDE_TITLE, false);
            mActivityExt = intent.getStringExtra("activity_ext");
            mNeedShowHome = intent.getBooleanExtra("needtohome", true);

            showTitleBar = intent.getBooleanExtra("showTitleBar", true);
            String pageEntry = intent.getStringExtra(PAGE_ENTITY);
            mPageEntry = pageEntry == null ? "" : pageEntry;
            if (HK_CENTS_NOTICE.equals(mUrl)) {
                mPageTab = "cents";
                mPageTag = "";
                mPageEntry = "my";
            }
            mPreTab = intent.getStringExtra("tab");
            mPreTag = intent.getStringExtra("tag");
            mSource = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(mSource)) {
                mPageFrom = mSource;
            }
            mRefreshCallback = intent.getStringExtra(REFRESH_CALLBACK);
            // Scheme jumps stay on for any value but "0", so a missing extra keeps them on.
            mCanJumpScheme = !TextUtils.equals(intent.getStringExtra("can_jump"), "0");
            // The block script is taken from the scheme handler here and injected later in
            // onReceivedTitle.
            mAdBlockJs = BaseSchemeHandler.consumeBlockJs();
            mPageSource = mSource;
            boolean isUseSwipeBack = intent.getBooleanExtra("swipe_back", false);
            if (isUseSwipeBack) {
                setSwipeEnable(false);
            }

            if (!TextUtils.isEmpty(mActivityExt)) {
                Bundle bundle = new Bundle();
                bundle.putString("activity_ext", mActivityExt);
                bundle.putString("tab", mPreTag);
                // A non-empty activity_ext opens a popup at once, with the tag extra passed under
                // the "tab" key.
                PopupDialogHelper.showFromBundleAt(mContext, bundle, 0);
            }

        }
        // 是否来自直播
        mIsFromLive = "live".equals(intent.getStringExtra("page_from"));

        // When the shake_activity preference is on, each opened URL is logged, and a second log
        // plus a toast follow when there is no network.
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
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area and the close button share one handler: step back in web history
                // if possible, otherwise finish.
                onLeftBackClick();
            }
        });

        mCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBackClick();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeb();
            }
        });


        // Routes page events to viewClientCallback, which tracks load time, the title and the
        // close button state.
        mWebview.setWebViewClientCallBack(viewClientCallback);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        resetUIByData();
    }
    /**
     * Called on first data apply and on each new intent, so the title, share button, show log and
     * skin all follow the latest parsed values.
     */
    private void resetUIByData() {
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
            if (mForceHideTitle) {
                tvTitle.setVisibility(View.INVISIBLE);
            }
        }

        refreshShareBtn();

        // When the page tag is empty the tag extra is logged in its place, and when the tab extra
        // is empty the page entry is logged instead.
        KPILog.sendH5ShowLog(mPageTab, TextUtils.isEmpty(mPageTag) ? mPreTag : mPageTag, mUrl, mSource, TextUtils.isEmpty(mPreTab) ? mPageEntry : mPreTab);


        applySkin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The WebView wrapper gets the result before the base class does.
        mWebview.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press arms the close-button update in onPageFinished, even when the WebView
        // handles the press itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCanShowClose = true;
        }
        if (mWebview.onKeyDown(keyCode, event)) {
            return true;
        }
        // Only the first, non-repeated back event finishes the activity, so holding the key does
        // not fire finish more than once.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
            if (!mFromOnCreate) {
                // On a later resume, for example after coming back from another screen, the page's
                // refresh callback is called with an empty argument.
                if (!TextUtils.isEmpty(mRefreshCallback)) {
                    mWebview.callJavascript(mRefreshCallback, "");
                }
            } else {
                mFromOnCreate = false;
            }
        }
        FloatingManager.getInstance().attachToActivity(this);
        if (digitalHumanSimpleView != null) {
            digitalHumanSimpleView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.pause();
        }
        FloatingManager.getInstance().onPause(this);
        if (digitalHumanSimpleView != null) {
            digitalHumanSimpleView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The callback field is cleared before teardown, and the WebView is destroyed after
        // super.onDestroy.
        viewClientCallback = null;
        if (!mIsFinished) {
            ActivityCollector.notifyStop(this, mIsFromLive);
        }
        super.onDestroy();
        if (mWebview != null) {
            mWebview.destroy();
        }
        unregisReceiver();
        // Login state is synced from web to native, and the shared coin value is cleared on each
        // destroy.
        LoginController.synWeb2NativeLogin();
        CoinUtils.setCoin("");
        DownloadBridge.getInstance(getApplicationContext()).detachWebView();
        if (digitalHumanSimpleView != null) {
            digitalHumanSimpleView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(mWebview!= null){
            mWebview.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 1000 为 onCreate 中申请录音权限的请求码
        if(requestCode == 1000){
            // One result per requested permission, and only one is requested here, so a denial
            // shows a toast and finishes, and a grant runs initView once. If the result arrays
            // come back empty, neither branch runs.
            for (int i =0;i<permissions.length;i++){
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "请开启麦克风权限", Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    initView();
                }
            }
        }
    }

    /**
     * Does nothing without a share entity. Once sharing ends, a non-empty share callback gets
     * status 1 with the success text or status 0 with the failure text.
     */
    final void shareWeb() {
        if (mShareEntity == null) {
            return;
        }
        final String callback = mShareEntity.callback;

        ShareManager.show(this.mContext, mShareEntity, mShareEntity.shareType, new ShareManager.OnShareResultListener() {
            @Override
            public void onResult(int status, String data) {
                if (mWebview != null && !TextUtils.isEmpty(callback)) {
                    JSONObject bfRst = new JSONObject();
                    try {
                        bfRst.put("status", status == 1 ? 1 : 0);
                        bfRst.put("message", status == 1 ? "分享成功" : "分享失败");
                        bfRst.put("data", "{}");
                    } catch (Exception e) {
                    }
                    mWebview.callJavascript(callback, bfRst.toString());
                }

            }
        });

        KPILog.sendClickLogForWebView("share_clk", "分享", mShareEntity.tab, mShareEntity.tag, mShareEntity.mLinkUrl);
    }

    /**
     * The four actions here are the ones mBroadcastReceiver handles; the receiver is removed in
     * onDestroy.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_login");
        filter.addAction("action_refresh_share");
        filter.addAction("action_callback_share_result");
        filter.addAction("action_callback_live_buytbean_result");
        Application.get().registerHao123LocalReceiver(mBroadcastReceiver, filter);
    }

    private void unregisReceiver() {
        Application.get().unregisterHao123LocalReceiver(mBroadcastReceiver);
    }
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Late broadcasts after destroy are dropped before touching the WebView.
            if (isDestoyed) {
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                if ("action_refresh_login".equals(action)) {
                    // For a logged-in user, a non-empty refresh callback wins. Otherwise refresh
                    // type "1" reloads the current page, and any other type loads the stored
                    // refresh URL if there is one.
                    if (UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClickOne()) {
                        String callback = CoinUtils.getRefreshUrl();
                        String refreshType = CoinUtils.getRefreshType();
                        String reFreshCallback = CoinUtils.getRefreshCallback();
                        if (!UrlUtils.isEmpty(reFreshCallback)) {
                            loginCallBack(intent, reFreshCallback);
                        } else {
                            if ("1".equals(refreshType)) {
                                if (mWebview != null && mWebview.getmWebview() != null) {
                                    mWebview.getmWebview().reload();
                                }
                            } else {
                                if (!UrlUtils.isEmpty(callback)) {
                                    if (mWebview != null && mWebview.getmWebview() != null) {
                                        mWebview.getmWebview().loadUrl(callback);
                                    }
                                }
                            }
                        }
                    } else if (!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                        String reFreshCallback = CoinUtils.getRefreshCallback();
                        loginCallBack(intent, reFreshCallback);
                    }
                } else if ("action_refresh_share".equals(action)) {
                    // A share refresh reloads the page only when the stored refresh type is "1".
                    String refreshType = CoinUtils.getRefreshType();
                    if ("1".equals(refreshType)) {
                        if (mWebview != null && mWebview.getmWebview() != null) {
                            mWebview.getmWebview().reload();
                        }
                    }
                } else if ("action_callback_share_result".equals(action)) {
                    if (intent.hasExtra("status")) {
                        int status = intent.getIntExtra("status", 0);
                        String reFreshCallback = intent.getStringExtra("callback");
                        if (mWebview != null && !TextUtils.isEmpty(reFreshCallback)) {
                            JSONObject bfRst = new JSONObject();
                            try {
                                // Status 1 maps to 1 with the success text; every other value maps
                                // to 0 with the failure text.
                                bfRst.put("status", status == 1 ? 1 : 0);
                                bfRst.put("message", status == 1 ? "分享成功" : "分享失败");
                                bfRst.put("data", "{}");
                            } catch (Exception e) {
                            }
                            mWebview.callJavascript(reFreshCallback, bfRst.toString());
                        }
                    }
                } else if ("action_callback_live_buytbean_result".equals(action)) {
                    if (intent.hasExtra("status")) {
                        int status = intent.getIntExtra("status", 0);
                        String message = intent.getStringExtra("message");
                        if (message == null) {
                            message = "";
                        }
                        String reFreshCallback = intent.getStringExtra("callback");
                        if (mWebview != null && !TextUtils.isEmpty(reFreshCallback)) {
                            JSONObject bfRst = new JSONObject();
                            try {
                                // The live purchase result passes the raw status and message
                                // through, and echoes the callback name instead of a data field.
                                bfRst.put("status", status);
                                bfRst.put("message", message);
                                bfRst.put("callback", reFreshCallback);
                            } catch (Exception e) {
                            }
                            LogUtils.d("VoiceActivity", "@@ receiver result = " + bfRst.toString());
                            mWebview.callJavascript(reFreshCallback, bfRst.toString());
                        }
                    }
                }
            }
        }
    };

    /**
     * Needs both a non-empty callback and a status extra; the default of 1 never applies because
     * the extra has to be there.
     */
    final void loginCallBack(Intent intent, String reFreshCallback) {
        if (!UrlUtils.isEmpty(reFreshCallback) && intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", 1);
            if (mWebview != null && !TextUtils.isEmpty(reFreshCallback)) {
                try {
                    JSONObject bfRst = new JSONObject();
                    bfRst.put("login_type", CoinUtils.getLoginType());
                    mWebview.handleJsCallback(status, bfRst, reFreshCallback);
                } catch (Exception e) {
                }
            }
        }
    }

    private static final String SHARE_URL_KEY = "url_key";
    private static final String IMAGE_URL_KEY = "image_url";
    private static final String CONTENT_KEY = "content";
    private static final String SHARE_TYPE_KEY = "type";
    private static final String SHARE_TAB_KEY = "tab";
    private static final String SHARE_TAG_KEY = "tag";
    private static final String SHARE_SRC_KEY = "source";
    private static final String SHARE_CALLBACK_KEY = "callback";
    private static final String SHARE_TYPE_SHOWTYPE = "share_type";
    private static final String SHARE_WB_TITLE = "wbtitle";
    private static final String SHARE_WB_CONTENT = "wbcontent";
    private static final String SHARE_SHOW_SHARE = "show_share";

    /**
     * Parses share JSON into an entity and fills defaults for title, link, image and summary. A
     * missing link falls back to the current mUrl, and mLongUrl copies the final link. Empty or
     * invalid JSON gives null and turns sharing off. The show_share key sets mShowShare as a side
     * effect.
     */
    private ShareEntity createShareEntity(String shareContent) {
        if (!TextUtils.isEmpty(shareContent)) {
            try {
                JSONObject json = new JSONObject(shareContent);
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.title = json.optString(KEY_TITLE);
                if (TextUtils.isEmpty(shareEntity.title)) {
                    shareEntity.title = "超多好看视频在这里，我只偷偷告诉你";
                }
                shareEntity.mLinkUrl = json.optString(SHARE_URL_KEY, mUrl);
                if (TextUtils.isEmpty(shareEntity.mLinkUrl)) {
                    shareEntity.mLinkUrl = mUrl;
                }
                shareEntity.imgDownUrl = json.optString(IMAGE_URL_KEY);
                if (TextUtils.isEmpty(shareEntity.imgDownUrl)) {
                    shareEntity.imgDownUrl = "https://images.example/pic/item/f2deb48f8c5494ee14609ef421f5e0fe98257e99.jpg";
                }
                shareEntity.mSummary = json.optString(CONTENT_KEY);
                if (TextUtils.isEmpty(shareEntity.mSummary)) {
                    shareEntity.mSummary = "打开有惊喜，不信你就试试看~";
                }
                shareEntity.mLongUrl = shareEntity.mLinkUrl;

                // Type defaults to "5" and share_type to "0" when the keys are absent.
                shareEntity.type = json.optString(SHARE_TYPE_KEY, "5");

                shareEntity.shareType = json.optString(SHARE_TYPE_SHOWTYPE, "0");
                shareEntity.tab = json.optString(SHARE_TAB_KEY, "");
                shareEntity.tag = json.optString(SHARE_TAG_KEY, "");
                shareEntity.source = json.optString(SHARE_SRC_KEY, "");
                shareEntity.callback = json.optString(SHARE_CALLBACK_KEY, "");
                shareEntity.wbtitle = json.optString(SHARE_WB_TITLE, "");
                shareEntity.wbcontent = json.optString(SHARE_WB_CONTENT, "");

                mShowShare = json.optBoolean(SHARE_SHOW_SHARE, false);
                shareEntity.activeId = json.optString("active_id");

                return shareEntity;
            } catch (Exception e) {
            }
        }
        mShowShare = false;
        return null;
    }

    /**
     * Lets the page replace the share content at runtime; the button is refreshed right away.
     */
    public void setShareContent(String shareContent) {
        mShareEntity = createShareEntity(shareContent);
        refreshShareBtn();
    }

    public void refreshShareBtn() {
        if (mRightBtn != null) {
            // Shown only when sharing is on and an entity exists, so an invalid share JSON hides
            // it even if show_share was true.
            mRightBtn.setVisibility((mShowShare && mShareEntity != null) ? View.VISIBLE : View.GONE);
        }
    }

    public void hideShareBtn() {
        mShowShare = false;
        mShareEntity = null;
        refreshShareBtn();
    }

    public void onLeftBackClick() {
        // goBackIfNeed returns false when there is no history to go back to, and then the activity
        // finishes.
        if (!mWebview.goBackIfNeed()) {
            finish();
        }
        mCanShowClose = true;
    }

    public WebViewWithState.WebViewClientCallback viewClientCallback = new WebViewWithState.WebViewClientCallback() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page load hides the voice view, so the result page takes over the screen
            // until reAnswer shows the view again.
            if (digitalHumanSimpleView != null) {
                digitalHumanSimpleView.setVisibility(View.GONE);
            }
            if (mShouldSendLog) {
                mShouldSendLog = false;
                if (mBefore > 0) {
                    // Elapsed time from onPageStarted to the first finish. For example, a start at
                    // 1000 ms and a finish at 1350 ms report 350, and later finishes without a new
                    // start report nothing.
                    long use = System.currentTimeMillis() - mBefore;
                    mBefore = 0;
                    List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
                    list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, url));
                    list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_TIME, String.valueOf(use)));
                    list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.WEBVIEW, "WebView"));
                    UbcEventReporter.reportDownloadSuccess(UbcEventReporter.H5, list);
                }
            }

            if (mCloseTV != null && view != null && mCanShowClose) {
                // The close button appears only when there is history to close past and the intent
                // allowed it.
                if (view.canGoBack()) {
                    mCloseTV.setVisibility(!mNeedShowClose ? View.INVISIBLE : View.VISIBLE);
                } else {
                    mCloseTV.setVisibility(View.INVISIBLE);
                }
            }

            if (mLoadKillAdJs && view != null) {
                view.loadUrl("javascript: function _remove(){ var obj = document.getElementById('j_sport'); if(obj){obj.parentNode.removeChild(obj)}; } document.addEventListener('DOMSubtreeModified', _remove, false);");
                view.loadUrl("javascript: function _remove(){ var obj = document.getElementsByClassName('o-page-ad2')[0]; if(obj){obj.parentNode.removeChild(obj)}; } document.addEventListener('DOMSubtreeModified', _remove, false);");
            }

            // Tracks the latest loaded URL, which later share fallbacks and logs read.
            mUrl = url;
            if (view != null) {
                mWebTitle = view.getTitle();

                if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
                    String webUrl = view.getUrl();
                    // The page title is used only when it is not part of the page URL. A title
                    // that is just the address text is cleared, so the title bar shows nothing
                    // instead. An explicit title from the intent is never overwritten.
                    if (!TextUtils.isEmpty(mWebTitle) && (TextUtils.isEmpty(webUrl) || (!TextUtils.isEmpty(webUrl) && !webUrl.contains(mWebTitle)))) {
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

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mUrl = url;
            mWebTitle = view.getTitle();

            mShouldSendLog = true;
            // Starts the timing window reported by onPageFinished or onReceivedError.
            mBefore = System.currentTimeMillis();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failure reported before any finish closes the timing window, so the same load is
            // not also reported as a success.
            if (mShouldSendLog) {
                mShouldSendLog = false;
                mBefore = 0;
                List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
                list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.KEY_URL, failingUrl));
                list.add(new AbstractMap.SimpleEntry<String, String>(UbcEventReporter.WEBVIEW, "WebView"));
                UbcEventReporter.reportDownloadFail(UbcEventReporter.H5, list);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true only when the intent set can_jump to "0".
            return !mCanJumpScheme;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (tvTitle != null && TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(title);
            }

            // The script taken from the scheme handler is injected each time a title arrives, with
            // a javascript prefix added if missing.
            if(!TextUtils.isEmpty(mAdBlockJs)) {
                view.loadUrl(SchemeUtils2.ensureJavascriptPrefix(mAdBlockJs));
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            fixWidth();
            // After a configuration change, the width cap is worked out again for the new
            // orientation before the WebView is resumed.
            mWebview.resume();
        }
    }

    // 宽屏时将 WebView 宽度限制为屏幕高度的 0.625 倍
    private void fixWidth() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        float height = this.getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = mWebview.getLayoutParams();
        // Integer width over float height gives a float ratio. Width 1080 by height 1920 is
        // 0.5625, so the full width is used. Width 1600 by height 2000 is 0.8, so the WebView is
        // capped at 1250 with a black background.
        if (width / height > 0.625f) {
            layoutParams.width = (int) (0.625f * height);
            mRoot.setBackgroundColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        } else {
            layoutParams.width = width;
            mRoot.setBackgroundColor(getResources().getColor(R.color.color_bg1));
        }
        mWebview.setLayoutParams(layoutParams);
    }

    public String getPreTab() {
        return mPreTab;
    }

    public void handleTitleBar(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        applySkin();
    }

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

    @Override
    public boolean supportHotAdSplash() {
        // Pages opened from a data URI carry the web_come tab and do not support the hot ad
        // splash.
        return !TextUtils.equals(WEB_COME, mPageTab);
    }

    private static final String WEB_COME = "web_come";
    private static final String HK_CENTS_NOTICE = "http://portal.example/h5/goods/notice";
    public View titleBar;

    /**
     * Runs only after the microphone grant. If any step in the try block throws, the activity
     * finishes; the voice view is then looked up and started from the new layout.
     */
    private void initView() {

        try {
            JSONObject obj = new JSONObject();
            obj.put("activity", "answer");
            KPILog.sendAccessLog("answer_mainpage", "", "", obj);

            setContentView(R.layout.activity_voice_answer);

            // A toast is shown when the device is not on Wi-Fi and the data-saving status is on.
            if(!NetworkMonitor.getInstance().isWifi(Application.get())
                    && SaveFlowManager.getInstance().getSaveFlowStatus(mContext)) {
                showToastMessage(R.string.saveflow_not_save);
            }

            registReceiver();
            // 设置web的cookie
            WebCookiesUtils.synWebCookies();//同步登录状态到webview的cookie里
            WebCookiesUtils.setWebZid(this);
            WebCookiesUtils.setWebCUID(this);
            setSwipeAnyWhere(false);
            // The download bridge is given the inner WebView here and detached in onDestroy.
            DownloadBridge.getInstance(getApplicationContext()).updateWebView(mWebview.getmWebview());
            if (mWebview.getmWebview().getSettings() != null) {
                mWebview.getmWebview().getSettings().setGeolocationEnabled(true);
            }
            ActivityCollector.notifyStart(this, mIsFromLive);
        } catch (Exception e) {
            finish();
        }


        digitalHumanSimpleView = findViewById(R.id.digital_human_cloud_view);

        DigitalHumanSimpleSettings settings = DigitalHumanSimpleSettings.builder()
                .setDebugMode(false)
                .setMode(0)
                .setSocketUrl("wss://avatar.example:8490/ws/v1/dh/exam")
                .setServerUrl("https://avatar.example:8490/cloud/app")
                .build();

        digitalHumanSimpleView.start2(settings, new DigitalHumanCallback() {
            @Override
            public void onMessage(String s) {
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onInit() {


            }

            @Override
            public void onResult(String message) {
                // Each answer replaces the page URL with the stored result_url, or an empty string
                // if none is stored, and keeps the answer text for setCallback.
                mUrl = MMKV.defaultMMKV().getString("result_url","");
                mMessage = message;
                if (mWebview != null) {
                    mWebview.setDataSource(mUrl);
                }
            }
        });
    }

    public DigitalHumanSimpleView digitalHumanSimpleView;

    /**
     * The message is URL-encoded here, put as data into a status 0 JSON, and the whole JSON is
     * encoded again in handleJsCallback. For example, "a b" becomes "a+b" inside the data field
     * before the outer encoding.
     */
    public void setCallback(String reFreshCallback) {
        String encodeResult = null;
        try {
            encodeResult = URLEncoder.encode(mMessage, "utf-8");
            handleJsCallback(0,encodeResult,reFreshCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 gives status 1 with the text 失败; any other value gives 0 with 成功. The data field is
     * added only for a non-null message, and the page gets the URL-encoded JSON string.
     */
    public void handleJsCallback(int status, String message, String callback) {
        if (!UrlUtils.isEmpty(callback)) {
            if (mWebview != null) {
                try {
                    JSONObject bfRst = new JSONObject();
                    bfRst.put("status", status == 1 ? 1 : 0);
                    bfRst.put("message", status == 1 ? "失败" : "成功");
                    if (message != null) {
                        bfRst.put("data", message);
                    }
                    String encodeResult = URLEncoder.encode(bfRst.toString(), "utf-8");
                    mWebview.callJavascript(callback, encodeResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the voice view and restarts its session; the next onResult loads a new result page,
     * whose load hides the view again.
     */
    public void reAnswer() {
        if (digitalHumanSimpleView != null) {
            digitalHumanSimpleView.setVisibility(View.VISIBLE);
            digitalHumanSimpleView.restart();
        }

    }
}
