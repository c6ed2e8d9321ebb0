/*
 * Hosts a JS-bridge web page. onCreate inflates the subclass layout, and initView wires the web
 * view, the presenter's ordered list of JsAction interceptors and the JsApi object; data loads
 * only once the network is available. Calls from page script arrive through JsApi, are posted to
 * the main thread and handled by the presenter, which is given this activity as its
 * JsBridgeCallback to navigate, reload, close, show the loading dialog or show the audio recorder.
 * Native events such as keyboard height, the back key and recording results go back to the page as
 * JSON passed to the script function "response". Page URLs get device, status bar, version and
 * package parameters, plus user parameters when logged in.
 */
package com.lorvidor.elvetor.jsbridge.base;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.eventbus.ClosePageEvent;
import com.lorvidor.elvetor.fragment.CommonAudioRecordFragment;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.api.JsApi;
import com.lorvidor.elvetor.jsbridge.action.ActionInterceptor;
import com.lorvidor.elvetor.jsbridge.action.BaseJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.DefaultJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.jsbridge.util.ActivityResultDispatcher;
import com.lorvidor.elvetor.jsbridge.util.JsBridgeUtils;
import com.lorvidor.elvetor.jsbridge.callback.JsApiCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * web公用基类
 */
public abstract class BaseWebActivity extends BaseMVPActivity<JsBridge> implements JsBridgeCallback {

    private static final String WEB_LOADING = "web_loading";
    protected ViewGroup audioRoot;
    /**
     * Bound to the main looper: it moves JsApi calls onto the UI thread and defers the audio
     * layout height report until the current main-thread work is done.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected TouchWebview mWebView;
    /**
     * Order is the subclass action (if any), then BaseJsInterceptor, ActionInterceptor and
     * DefaultJsInterceptor; the presenter receives the list in that order, and onDestroy clears
     * it.
     */
    private List<JsAction> interceptors = new ArrayList<>();
    private SimpleDialog webProgressDialog;
    /**
     * Non-null while a loading dialog is showing; its dismiss listener resets it to null, and only
     * then can showLoadingDialog create another.
     */
    private SimpleDialog loadingDialog;
    protected ViewGroup netError;
    /**
     * Read in initView during onCreate, so a subclass must set this and isSupportNetError before
     * then, for example in a field initializer or in beforeViewInit.
     */
    protected boolean isHavaRecordFeature = false;
    protected boolean isSupportNetError = true;
    /**
     * Holds the last style given to showCommonAudioLayout; the value "spring" turns on failure
     * reporting in the audio listener.
     */
    protected String mTheme = "red";

    protected View root;

    protected Pip pip;


    protected abstract int getContentView();
    protected abstract String initLoginFrom();
    protected abstract LoginCallback initLoginCallback();
    protected abstract void initData();
    protected abstract void loadDataError();
    protected void loadDataSuccess(){};
    protected abstract void userLogined();
    protected abstract void userUnLogin();
    protected abstract JsAction initSelfAction();
    protected abstract void loadPageStart();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "cancelAnim" extra turns the enter transition off.
        if (getIntent().getBooleanExtra("cancelAnim",false)) {
            overridePendingTransition(0, 0);
        }
        setStatusBarTransparent();
        beforeViewInit();
        // Inflated with no parent; setContentView then attaches it as the whole content view.
        root = LayoutInflater.from(this).inflate(getContentView(), null);
        setContentView(root);
        DisplayUtil.setWindowFlags(getWindow());
        // Lets closePage receive ClosePageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before the network check, because it sets mWebView and netError, which initData
        // and the retry click use.
        initView();

        // When offline without a netError view (isSupportNetError false or the id is missing),
        // initData is not called here at all. With the view, a tap retries only if the network has
        // come back; otherwise the error stays visible.
        if (!NetworkUtils2.isAvailable(this)) {
            if (netError != null) {
                netError.setVisibility(View.VISIBLE);
                netError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils2.isAvailable(BaseWebActivity.this)) {
                            netError.setVisibility(View.GONE);
                            initData();
                        }
                    }
                });
            }
        } else {
            initData();
        }
        // Runs on every layout pass of the root and sends the current keyboard height to the page
        // each time, including 0 when the keyboard is hidden.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int statusBarHeight;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // Example: a root view 2400px high with a visible frame from 0 to 1500 gives
                // 900px.
                int keyboardHeight = screenHeight - (visibleFrame.bottom - visibleFrame.top);
                if (keyboardHeight > 100) {
                    statusBarHeight = 0;
                }

                // Reads the framework status bar dimen through reflection; if that fails,
                // statusBarHeight keeps whatever value it already had (initially 0).
                try {
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimens = dimenClass.newInstance();
                    Field field = dimenClass.getField("status_bar_height");
                    int statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
                    statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: a keyboard of 900px and a status bar of 80px give 820px, which is
                // converted to dp; any difference of 100px or less is sent as 0.
                float tempHeight = keyboardHeight - statusBarHeight > 100 ? (float) keyboardHeight - statusBarHeight : 0;
                try {
                    JSONObject data = new JSONObject();
                    data.put("keyboard_height", DensityUtils.px2dp(BaseWebActivity.this, tempHeight));
                    callJsHandler("keyboard_change", "A0000", data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends {action, code, data} to the page's "response" function, with data as a string field
     * rather than a nested object. Every exception is printed and dropped, including the one
     * thrown when mWebView is already null after onDestroy.
     */
    protected void callJsHandler(String action, String code, String data) {
        try {
            JSONObject response = new JSONObject();
            response.put("action", action);
            response.put("code", code);
            response.put("data", data);
            mWebView.callJs("response", new Object[]{response.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void initView() {
        // The layout from getContentView must contain comment_web; comment_web_error and
        // comment_audio_root are looked up only when their flags are on.
        mWebView = findViewById(R.id.comment_web);
        if (isSupportNetError) {
            netError = findViewById(R.id.comment_web_error);
        }
        if (isHavaRecordFeature) {
            audioRoot = findViewById(R.id.comment_audio_root);
        }
        // Remote WebView debugging is on only in debuggable builds.
        JsBridgeWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (mPresenter != null) {
            mPresenter.attachView(this);
            // The subclass action goes first so that it comes ahead of the three shared
            // interceptors in the list the presenter gets.
            JsAction action = initSelfAction();
            if(action != null) {
                interceptors.add(action);
            }
            interceptors.add(new BaseJsInterceptor());
            interceptors.add(new ActionInterceptor());
            interceptors.add(new DefaultJsInterceptor());
            mPresenter.setInterceptors(interceptors);
            // The actions reach this screen (close, back, loading...) through the bridge callback.
            mPresenter.setCallback(this);
        }
        mWebView.addJsInterface(attachApi(), null);
        // With isRegistKeyBack set, a swipe-back is passed to the page as key_back instead of
        // finishing the activity.
        mWebView.setTouch(new TouchWebview.OnSwipeBackListener() {
            @Override
            public void finishPage() {
                if (isRegistKeyBack) {
                    backOption();
                } else {
                    finish();
                }
            }
        });
        // Each load outcome except onPageStart dismisses the loading dialogs before calling the
        // subclass hook; a successful login also calls loadDataSuccess.
        mWebView.setiLoadData(new JsBridgeWebView.ILoadData() {
            @Override
            public void onUnLogin() {
                dismissDialog();
                userUnLogin();
            }

            @Override
            public void onPageStart() {
                loadPageStart();
            }

            @Override
            public void onLogin() {
                dismissDialog();
                userLogined();
                loadDataSuccess();
            }

            @Override
            public void onLoadError() {
                dismissDialog();
                loadDataError();
            }
        });
    }

    /**
     * Calls are ignored before a presenter exists or when data is null; data is cast to
     * JSONObject, so JsApi must pass one. Posting puts the handling on the main thread, whatever
     * thread JsApi calls from.
     */
    private JsApiCallback apiCallBack = new JsApiCallback() {
        @Override
        public void onApiCall(Object data, JsCallback<String> callback) {
            if (mPresenter == null || data == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.handleApi((JSONObject)data, callback, initLoginFrom(), initLoginCallback());
                }
            });
        }
    };

    private Object attachApi() {
        return new JsApi(apiCallBack);
    }


    /**
     * Runs before the layout is inflated; an override that skips super leaves pip null.
     */
    protected void beforeViewInit() {
        pip = MainApplication.getInstance().getPip();
    }


    @Override
    protected JsBridge createPresenter() {
        return JsBridge.create(this);
    }

    /**
     * The web view is resumed before super and the presenter is unpaused after it; onPause mirrors
     * this order. Both methods use mPresenter without a null check.
     */
    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
        mPresenter.setPaused(false);
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        mPresenter.setPaused(true);

    }


    /**
     * An empty url finishes the activity, but the caller still gets "" back and goes on.
     */
    protected String getActivityUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            finish();
            return "";
        }
        return getActivityUrl(url, null);
    }

    protected String getActivityUrl(String url, String from) {
        if (TextUtils.isEmpty(url)) {
            finish();
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("udid=");
        builder.append(MainApplication.getInstance().getUdid2());
        builder.append("&status_bar_height=");
        builder.append(DensityUtils.px2dp(this, getStatusBarHeight()));
        builder.append("&vapp=");
        builder.append(MainApplication.getInstance().getVersionCode());
        if (!TextUtils.isEmpty(from)) {
            builder.append("&page_from=");
            builder.append(from);
        }

        if (AccountUtils.isLogin(this)) {
            String userIcon = AccountUtils.getUserIcon(this);
            if (userIcon == null) {
                userIcon = "";
            }
            // Name and icon are URL-encoded with the platform default charset; uid is appended as
            // is.
            builder.append("&user_name=").append(URLEncoder.encode(AccountUtils.getUserName(this)))
                    .append("&").append("user_icon=").append(URLEncoder.encode(userIcon))
                    .append("&").append("uid=").append(AccountUtils.getUid(this));
        }
        builder.append("&package_name=").append(getPackageName())
                .append("&pkg_name=").append(getPackageName())
                .append("&brand=v84");
        return builder.toString();
    }


    /**
     * The template is formatted with one argument, and package parameters are added with "&", so
     * the template must already contain a query string.
     */
    protected void loadUrl(String template, Object arg) {
        if (TextUtils.isEmpty(template)) {
            finish();
            return;
        }
        String url = String.format(template, arg);
        if (url != null) {
            url = url + "&package_name=" + this.getPackageName() + "&pkg_name=" + this.getPackageName();
        }
        mWebView.loadUrl(url);
    }


    protected String getWebUrl(String folder, String target, String params) {
        if (TextUtils.isEmpty(target)) {
            finish();
            return "";
        }
        return getWebUrl(folder, target, params, null);
    }

    /**
     * A null params becomes "?package_name=p&pkg_name=p"; "?a=1" becomes
     * "?a=1&package_name=p&pkg_name=p". extParams is appended unchanged, so it must start with
     * "&". A non-empty target also shows the loading dialog.
     */
    protected String getWebUrl(String folder, String target, String params, String extParams) {
        if (TextUtils.isEmpty(target)) {
            finish();
            return "";
        }
        if(TextUtils.isEmpty(params)) {
            params = "?package_name=" + this.getPackageName() + "&pkg_name=" + this.getPackageName();
        }else{
            params = params + "&package_name=" + this.getPackageName() + "&pkg_name=" + this.getPackageName();
        }
        if(!TextUtils.isEmpty(extParams)){
            params = params + extParams;
        }
        showLoadingDialog();
        StringBuilder sb = new StringBuilder();
        // Environment type 0 always uses the remote page. Other types use the local index.html
        // under H5Path.basePath/folder when that file exists, and the remote page otherwise.
        if (AppConfig2.getEnvType() == 0) {
            sb.append("https://h5.").append(target).append(params);
            return sb.toString();
        }

        String filePath = H5Path.basePath + File.separator + folder + File.separator + "index.html";
        File file = new File(filePath);
        if (!file.exists()) {
            sb.append("https://h5.").append(target).append(params);
            return sb.toString();
        } else {
            sb.append("file://").append(filePath).append(params);
            return sb.toString();
        }
    }

    protected void showDialog() {
        showLoadingDialog();
    }

    /**
     * Dismisses both dialogs; exceptions from either are ignored.
     */
    protected void dismissDialog() {
        try {
            if (webProgressDialog != null) {
                webProgressDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
    }

    /**
     * Keeps at most one loading dialog; calls made while one is showing do nothing, even with a
     * different cancelable flag.
     */
    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = LoadingDialogFactory.create(getSupportFragmentManager())
                .setCancelable(cancelable)
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        loadingDialog = null;
                    }
                }).build();
    }


    @Override
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Leaves loadingDialog set; the dismiss listener clears it. Errors are swallowed.
     */
    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }

        try {
            loadingDialog.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Uses the public framework dimen; returns 0 when the resource is not found.
     */
    @Override
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //输入框获得焦点之后，软键盘弹出，遮挡输入框
    protected void controlKeyboardLayout(final View root, final View scrollToView) {
        // Each call adds another listener, so calling twice for the same root scrolls twice per
        // layout.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 计算root view 和activity root的可视区域的大小
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 如果rootInvisibleHeight高度大于100，则说明当前视图上移了,说明软键盘被弹出了.

                if (rootInvisibleHeight > 100) {
                    // Example: a view at y=1400 with height 200 and a visible bottom of 1500
                    // scrolls by 100, plus the root's own scrollY when that is non-zero.
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算滚动高度，使scrollToView在可见区域
                    float scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    if (root.getScrollY() != 0) {
                        scrollHeight = scrollHeight + root.getScrollY();
                    }
                    scrollToView.scrollTo(0, (int) scrollHeight);
                } else {
                    scrollToView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 响应关闭页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(final ClosePageEvent event) {
        // The presenter gets the first chance to handle the close; the activity finishes only if
        // it returns false.
        if(!mPresenter.handleClose()){
            finish();
        }
    }


    @Override
    public void callWebView(String method, Object[] params) {
        if(mWebView != null){
            mWebView.callJs(method, params);
        }
    }

    /**
     * Returns the url straight to the callback without touching the web view.
     */
    @Override
    public void callWebView(String url, JsCallback<String> jsCallback){
        jsCallback.onResult(url);

    }



    /**
     * Goes back in web history when possible and finishes otherwise; any exception also finishes.
     */
    @Override
    public void callWebViewBack() {
        try {
            if (mWebView == null) {
                return;
            }
            if (JsBridgeUtils.canGoBack(mWebView)) {
                mWebView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }



    @Override
    public void callWebViewClose() {
        finish();
    }

    @Override
    public void callWebViewReload() {
        if(mWebView != null){
            mWebView.reload();
        }
    }

    @Override
    public void callWebViewClearCache() {
        if(mWebView != null){
            // clearCache(true) removes disk cache files as well as memory cache.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the ActivityResultDispatcher singleton.
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
    }

    /**
     * When true, both the back key and swipe-back are sent to the page as key_back instead of
     * closing the activity.
     */
    public boolean isRegistKeyBack= false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && isRegistKeyBack){
            backOption();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends key_back with code A0000 and no data field; unlike callJsHandler, it catches only
     * JSONException.
     */
    private void backOption() {
        JSONObject response = new JSONObject();
        try {
            response.put("action", "key_back");
            response.put("code", "A0000");
            mWebView.callJs("response", new Object[]{response.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * mWebView is recycled and set to null, so later callbacks with null checks skip it; EventBus
     * is unregistered before super.
     */
    @Override
    protected void onDestroy() {
        isRegistKeyBack = false;
        if(interceptors != null){
            interceptors.clear();
        }
        if(mWebView != null){
            WebViewRecycler.recycle(mWebView);
            mWebView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returning 0 means there is no audio container, and the recorder is never shown.
     */
    public abstract int getCommonAudioResId();
    FrameLayout commonAudioLayout;
    CommonAudioRecordFragment commonAudioRecordFragment;

    /**
     * The first call creates the fragment, and later calls only restyle it. If no container is
     * found, nothing is shown. The height report is posted so that it runs after the current
     * main-thread work.
     */
    @Override
    public void showCommonAudioLayout(String activityName, String style) {
        mTheme = style;
        if ( commonAudioLayout==null) {
            initCommonAudioFragment(style);
        }else{
            commonAudioRecordFragment.setStyle(style);
        }

        if(commonAudioLayout!=null){
            commonAudioLayout.setVisibility(View.VISIBLE);
            commonAudioRecordFragment.trackShow();
            if(!TextUtils.isEmpty(activityName)){
                commonAudioRecordFragment.setDefaultText(activityName);
            }
            if (!TextUtils.isEmpty(style)){
                commonAudioRecordFragment.applyTheme(style);
            }
           mainHandler.post(new Runnable() {
               @Override
               public void run() {
                   try {
                        JSONObject response = new JSONObject();
                        response.put("height", commonAudioRecordFragment.getBottomOffset() );
                        callJsHandler("common_record_show", "A0000",response.toString());
                   } catch (Exception e){
                       e.printStackTrace();
                   }
               }
           });
        }
    }

    @Override
    public void hideCommonAudioLayout(){
        if (commonAudioLayout!=null){
            commonAudioLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Turns recorder events into page messages; upload failure and cancel are only logged to
     * EventLogger, and only when mTheme is "spring".
     */
    CommonAudioRecordFragment.AudioStatusListener onAudioStatusListener = new CommonAudioRecordFragment.AudioStatusListener() {
        @Override
        public void onUploadSucceeded(JSONObject detail) {
            callJsHandler("common_record_success", "A0000", detail.toString());
        }

        @Override
        public void onUploadFailed() {
            if("spring".equals(mTheme)){
                EventLogger.getInstance().report("sf_home_page_audio_sent_fail","send_fail");
            }
        }

        @Override
        public void onRecordCancelled(int type) {
            if("spring".equals(mTheme)){
                EventLogger.getInstance().report("sf_home_page_audio_sent_fail","cancel_"+type);
            }
        }

        @Override
        public void onRecordStart() {
            callJsHandler("recording", "A0000", new JSONObject().toString());
        }

        @Override
        public void onLoginResume() {
            JSONObject jsonObject = JsBridgeUtils.getUserInfo();
            callJsHandler("login_success", "A0000", jsonObject.toString());
        }
    };

    /**
     * Lets the FragmentManager tell whether the recorder fragment is already attached.
     */
    private final String fragmentTag="common_tag";
    /**
     * Returns with nothing created when the res id is 0 or the view is missing. commitNow adds the
     * fragment synchronously, before its listener and the activity name are applied.
     */
    public void initCommonAudioFragment(String style) {

        if(getCommonAudioResId() != 0){
            commonAudioLayout = findViewById(getCommonAudioResId());
        }
        if(commonAudioLayout == null){
            return;
        }
        if (commonAudioRecordFragment != null && getSupportFragmentManager().findFragmentByTag(fragmentTag) != null){
            return;
        }
        commonAudioRecordFragment = createCommonAudioRecordFragment();
        commonAudioRecordFragment.setStyle(style);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(getCommonAudioResId(), commonAudioRecordFragment, fragmentTag)
                .commitNowAllowingStateLoss();
        commonAudioRecordFragment.setOnAudioStatusListener(onAudioStatusListener);
        setAudioActivityName();

    }

    /**
     * A subclass can override this to supply its own fragment.
     */
    protected CommonAudioRecordFragment createCommonAudioRecordFragment() {
        return new CommonAudioRecordFragment();
    }

    /**
     * Sent to the fragment through reportEvent right away if it exists, or when
     * initCommonAudioFragment creates it.
     */
    String activityName;
    private void setAudioActivityName() {
        if (!TextUtils.isEmpty(activityName) && commonAudioRecordFragment != null) {
            commonAudioRecordFragment.reportEvent(activityName);
        }
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
        setAudioActivityName();
    }

    public String getReloadUrl(String url) {
        Uri uri = Uri.parse(url);

        StringBuilder sb = new StringBuilder(uri.getScheme());
        sb.append("://");
        sb.append(uri.getEncodedAuthority() == null ? "" : uri.getEncodedAuthority());
        sb.append(uri.getPath());
        sb.append("?");
        sb.append(getParams(uri.getEncodedQuery()));
        if (uri.getFragment() != null) {
            sb.append("#" + uri.getFragment());
        }
        return sb.toString();
    }

    /**
     * Splitting on "=" keeps only the first two parts, so "a=b=c" gives a=b. With duplicate keys
     * the last value wins but keeps the first position; this is also how existing user fields are
     * replaced in place. substring(1) drops the leading "&".
     */
    private String getParams(String query) {
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        String[] params = query.split("&");
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        for (String param : params) {
            String[] item = param.split("=");
            if (item.length > 1) {
                paramsMap.put(item[0], item[1]);
            } else {
                paramsMap.put(item[0], "");
            }
        }
        if (AccountUtils.isLogin(this)) {
            String userIcon = AccountUtils.getUserIcon(this);
            if (userIcon == null) {
                userIcon = "";
            }
            paramsMap.put("user_name", URLEncoder.encode(AccountUtils.getUserName(this)));
            paramsMap.put("user_icon", URLEncoder.encode(userIcon));
            paramsMap.put("uid", AccountUtils.getUid(this));
        }
        StringBuilder paramsStr = new StringBuilder();
        for (Map.Entry<String, String> entrySet : paramsMap.entrySet()) {
            paramsStr.append("&" + entrySet.getKey() + "=" + entrySet.getValue());
        }
        return paramsStr.toString().substring(1);
    }

    /**
     * 通过反射让根视图的父级在窗口动画期间继续绘制
     */
    public void setDrawDuringWindowsAnimating(View mWebView) {

        // Only API levels JELLY_BEAN_MR1 through M get past this check. The hidden method is
        // looked up on the root view's parent, and failures are printed and ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            handleDispatchDoneAnimating(mWebView);
        } else {
            try {
                ViewParent root = mWebView.getRootView().getParent();

                Method fields = root.getClass().getDeclaredMethod("setDrawDuringWindowsAnimating", boolean.class);
                fields.setAccessible(true);
                fields.invoke(root, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the no-argument hidden method on the root view's parent through reflection; failures
     * are printed and ignored.
     */
    private void handleDispatchDoneAnimating(View mWebView) {
        try {
            ViewParent root = mWebView.getRootView().getParent();
            Method fields = root.getClass().getDeclaredMethod("handleDispatchDoneAnimating");
            fields.setAccessible(true);
            fields.invoke(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fixed prefix that subclasses can override.
     */
    protected String getDebugUrlHead() {
        return "http://qa.";
    }
}
