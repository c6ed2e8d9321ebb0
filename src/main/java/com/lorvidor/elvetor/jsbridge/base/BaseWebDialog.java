/*
 * Shows a full-screen, bottom-anchored dialog that hosts a TouchWebview and connects the page's
 * JavaScript to a JsBridge presenter through an ordered list of JsAction interceptors. Setup
 * starts in initDialog: initViews installs a view converter that, once the layout is bound, finds
 * the views and calls initPresenter. If the network is up, it then calls readArguments followed by
 * initWebView; otherwise it shows the error view and retries on tap. Subclasses supply the cache
 * directory, base URL, query, title keyword and an optional first interceptor. Page calls come in
 * through jsCallback and run on the main looper. The JsBridgeCallback methods let the bridge drive
 * the web view and the dialog, and releaseResources undoes what initDialog registered.
 */
package com.lorvidor.elvetor.jsbridge.base;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.eventbus.ClosePageEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.action.ActionInterceptor;
import com.lorvidor.elvetor.jsbridge.action.BaseJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.DefaultJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.jsbridge.util.JsBridgeUtils;
import com.lorvidor.elvetor.jsbridge.callback.JsApiCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.util.ScreenUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明： 父Dialog ,继承AbsWebDialog 从{@link #initDialog()}启动，
 * 释放资源为 {@link #releaseResources()}
 * 添加一些web相关的功能
 */
public abstract class BaseWebDialog extends AbsWebDialog implements JsBridgeCallback {

    /**
     * Bound to the main looper, so jsCallback can hand every page call to the UI thread whatever
     * thread it arrives on.
     */
    protected Handler mainHandler;
    protected TouchWebview webView;
    protected ViewGroup errorView;
    protected View rootView;
    /**
     * Interceptors handed to the bridge, in the order they are tried; filled in initWebView and
     * cleared in releaseResources.
     */
    private List<JsAction> bridgeActions;
    /**
     * Application context taken from AppManger in the constructor, so network checks, package name
     * and screen height work before the dialog is attached.
     */
    private Context appContext;

    /**
     * 是否启用errorView，默认开启
     */
    protected boolean errorViewEnabled = true;
    /**
     * 画中画
     */
    protected Pip pip;


    /**
     * The constructor only prepares shared helpers; no view or web view exists until initDialog
     * and the layout binding run.
     */
    public BaseWebDialog() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
        bridgeActions = new ArrayList<>();
        appContext = AppManger.getInstance().getApp();
    }

    /**
     * The presenter is the bridge itself, and initWebView relies on this by casting presenter to
     * JsBridge.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createBridge();
    }


    /**
     * Registers with EventBus and adds a pause tag keyed by the concrete class's simple name;
     * releaseResources removes both with the same key, so the two must stay paired.
     */
    @Override
    protected void initDialog() {
        super.initDialog();
        initViews();
        EventBus.getDefault().register(this);
        AutoPlayManager.getInstance().addPauseTag(this.getClass().getSimpleName());
    }


    /**
     * Applies the full-screen dialog style after the superclass onCreate has run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    /**
     * Hides the navigation bar at once, then puts the immersive flags back each time the system
     * changes the UI visibility, for example when a swipe reveals the bars.
     */
    private void setImmersiveMode(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // KitKat and later get IMMERSIVE_STICKY, so bars shown by a swipe hide
                        // again on their own; older versions fall back to LOW_PROFILE.
                        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
    }

    /**
     * Window settings go here rather than in onCreate because getDialog().getWindow() is only
     * usable once the dialog exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        setImmersiveMode(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        // Width matches the parent and height is the full screen height, so together with bottom
        // gravity the page covers the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(appContext));

        // The back key goes to the page only while the global EMConstant.interceptBackKey is set
        // and ClickUtil allows the click; otherwise returning false leaves the key to the dialog's
        // own handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                //返回键交给H5页面处理
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && EMConstant.interceptBackKey
                        && ClickUtil.isClickAllowed()) {
                    // The page is sent {"action":"key_back","code":"A0000"} through its "response"
                    // handler, and the key is consumed only when that JSON was built.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "key_back");
                        jsonObject.put("code", "A0000");
                        webView.callHandler("response", new Object[]{jsonObject.toString()});
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the key is not back, interception is off, the click is throttled,
                // or building the JSON failed.
                return false;
            }
        });
    }

    /**
     * 初始化webview
     */
    protected void initWebView() {
        // Remote debugging of web contents is switched on only when the application info carries
        // FLAG_DEBUGGABLE.
        JsBridgeWebView.setWebContentsDebuggingEnabled(
                (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The subclass action goes first so it sees each page message before BaseJsInterceptor,
        // ActionInterceptor and DefaultJsInterceptor, which follow in that order.
        if (null != presenter) {
            ((JsBridge) presenter).setBridgeCallback(this);
            //将子类可能拦截处理的JsAction拦截放到最前头执行
            JsAction selfAction = createSelfAction();
            if (selfAction != null) {
                bridgeActions.add(selfAction);
            }
            //框架基本的JsAction放其后
            bridgeActions.add(new BaseJsInterceptor());
            bridgeActions.add(new ActionInterceptor());
            bridgeActions.add(new DefaultJsInterceptor());
            ((JsBridge) presenter).setActions(bridgeActions);
        }

        // The web view is given a transparent background, so the dialog window shows through it.
        if (null != webView){
            webView.setBackgroundColor(0);
            webView.setReceiveTitle(new JsBridgeWebView.ReceiveTitleListener() {
                @Override
                public void onReceiveTitle(String title) {
                    String keyword = getErrorKeyword();
                    // An empty keyword turns the check off; otherwise any page title that lacks
                    // the keyword is treated as a failed load.
                    if (!TextUtils.isEmpty(keyword) && !title.contains(keyword)) {
                        showLoadError();
                    }
                }
            });

            // Exposes JsApi to the page under a null namespace; it forwards page calls to
            // jsCallback.
            webView.addJavascriptObject(createJsBridgeObject(), null);
            webView.setiLoadData(new JsBridgeWebView.ILoadData() {
                @Override
                public void onLoadFinish() {
                }

                @Override
                public void onLoadProgress() {
                }

                @Override
                public void onLoadStart() {
                    onPageLoadStart();
                }

                // A load error first calls the subclass's onPageLoadSuccess hook, then closes the
                // dialog with a toast through showLoadError.
                @Override
                public void onLoadError() {
                    onPageLoadSuccess();
                    showLoadError();
                }
            });
            // The URL is loaded last, after the bridge, title listener and load callbacks are in
            // place, so the first page events reach them.
            loadPageUrl();
        }
    }

    /**
     * Uses dismissAllowingStateLoss, so closing still goes through if the host's state has already
     * been saved.
     */
    private void showLoadError() {
        dismissAllowingStateLoss();
        ToastUtil.show("页面加载失败，请稍候重试");
    }

    private Object createJsBridgeObject() {
        return new com.lorvidor.elvetor.jsbridge.api.JsApi(jsCallback);
    }

    /**
     * Only configures the dialog; the converter body runs later, when the layout
     * R.layout.dialog_common_web is bound.
     */
    protected void initViews() {
        pip = MainApplication.getInstance().getPip();
        setLayoutId(R.layout.dialog_common_web);
        setConvertListener(new ViewConverter() {
            @Override
            protected void convertView(DialogViewHolder holder, DialogFragment dialog) {
                rootView = holder.getView(R.id.root);
                webView = (TouchWebview) holder.getView(R.id.comment_web);
                // With errorViewEnabled false, errorView stays null, and an offline start then
                // neither loads the page nor shows a retry.
                if (errorViewEnabled) {
                    errorView = (ViewGroup) holder.getView(R.id.comment_web_error);
                }
                // initPresenter runs before loadWebContent because initWebView needs the presenter
                // to attach the bridge callback and actions.
                initPresenter();
                if (NetworkUtils2.isAvailable(appContext)) {
                    loadWebContent();
                } else {
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                        // Tapping the error view retries only when the network has come back;
                        // while offline the tap does nothing and the view stays visible.
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtils2.isAvailable(appContext)) {
                                    errorView.setVisibility(View.GONE);
                                    loadWebContent();
                                }
                            }
                        });
                    }
                }
            }
        });
        setAnimStyle(R.style.CommonDialogAnim);
        // Taps outside the dialog and the default cancel are turned off.
        setOutCancel(false);
        setShowBottom(false);
        setCancelable(false);
        setHeight(ScreenUtils.getScreenHeight(appContext));
        setDimAmount(0.5f);
    }

    /**
     * Arguments must be read before initWebView, because loadPageUrl builds the URL from the
     * values readArguments stores.
     */
    private void loadWebContent() {
        readArguments();
        initWebView();
    }

    /**
     * Builds the bridge on the host activity returned by getActivity.
     */
    protected JsBridge createBridge() {
        return JsBridge.create(getActivity());
    }

    /**
     * Called just before initWebView and must set up whatever the page path, URL and query getters
     * return.
     */
    protected abstract void readArguments();

    /**
     * 获取本地缓存页面的目录名
     */
    protected abstract String getPagePath();

    /**
     * 获取页面url
     */
    protected abstract String getPageUrl();

    /**
     * 获取页面参数
     */
    protected abstract String getPageQuery();

    /**
     * 获取错误关键字词
     */
    protected abstract String getErrorKeyword();

    /**
     * 页面加载出错时回调
     */
    protected abstract void onPageLoadSuccess();

    /**
     * 开始加载
     */
    protected abstract void onPageLoadStart();

    /**
     * 获取登录回调处理
     */
    protected abstract LoginCallback getLoginCallback();

    /**
     * 获取页面拦截方法
     */
    protected abstract JsAction createSelfAction();

    /**
     * Passed to JsBridge.handle with each page call; subclasses may return null.
     */
    protected abstract String getPageTag();

    /**
     * 页面加载url
     */
    public void loadPageUrl() {
        // The cache directory, base URL and query map to buildUrl's pageTag, baseUrl and path
        // parameters in that order.
        webView.loadUrl(buildUrl(getPagePath(), getPageUrl(), getPageQuery()));
    }

    /**
     * 构建url
     */
    private String buildUrl(String pageTag, String baseUrl, String path) {
        // An empty base URL dismisses the dialog and yields an empty string, which loadPageUrl
        // still passes to loadUrl.
        if (TextUtils.isEmpty(baseUrl)) {
            dismiss();
            return "";
        }
        return buildUrl(pageTag, baseUrl, path, null);
    }
    
    /**
     * 构建url，有本地缓存页面时优先加载本地页面
     */
    private String buildUrl(String pageTag, String baseUrl, String path, String param) {
        if (TextUtils.isEmpty(baseUrl)) {
            dismiss();
            return "";
        }
        // Example: path "?vid=42" gives "?vid=42&package_name=P&pkg_name=P", where P is the app's
        // package name, and an empty path gives "?package_name=P&pkg_name=P".
        String url;
        if (TextUtils.isEmpty(path)) {
            url = "?package_name=" + appContext.getPackageName()
                    + "&pkg_name="
                    + appContext.getPackageName();
        } else {
            // A non-empty path must already start with "?", since the package parameters are
            // appended with "&".
            url = path
                    + "&package_name="
                    + appContext.getPackageName()
                    + "&pkg_name="
                    + appContext.getPackageName();
        }
        if (!TextUtils.isEmpty(param)) {
            url += param;
        }
        StringBuilder sb = new StringBuilder();

        if (AppConfig2.getH5Mode() != 0) {
            String packagePath = H5Path.ROOT_DIR + File.separator + pageTag + File.separator + "index.html";
            File pkgFile = new File(packagePath);
            if (pkgFile.exists()) {
                DebugLog.log("LM", "-----baseWebDialog缓存");
                sb.append("file://").append(packagePath).append(url);
            } else {
                sb.append("https://h5.").append(baseUrl).append(url);
            }
        } else {
            sb.append("https://h5.").append(baseUrl).append(url);
        }

        return sb.toString();
    }

    /**
     * Any posted ClosePageEvent closes every registered instance; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(ClosePageEvent e) {
        dismissAllowingStateLoss();
    }

    /**
     * Silently does nothing once releaseResources has set webView to null.
     */
    @Override
    public void callWebView(final String jsString, final Object[] params) {
        if (webView != null) {
            webView.callHandler(jsString, params);
        }
    }

    @Override
    public void callWebView(final String jsString, final JsCallback<String> returnValueCallback) {
        // The web view is not called here; the callback receives jsString itself.
        returnValueCallback.onResult(jsString);
    }

    /**
     * Steps back through the page history when there is any; otherwise, or if the check throws,
     * the dialog closes.
     */
    @Override
    public void callWebViewBack() {
        try {
            if (webView == null) {
                return;
            }
            if (JsBridgeUtils.canGoBack(webView)) {
                webView.goBack();
            } else {
                dismiss();
            }

        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public void callWebViewClose() {
        dismiss();
    }

    @Override
    public void callWebViewReload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Clears the web view cache, including disk files, and its history.
     */
    @Override
    public void callWebViewClearCache() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        releaseResources();
    }

    /**
     * Resets the global back-key flag so later pages do not send back presses to a page that is
     * gone.
     */
    protected void releaseResources() {
        EMConstant.interceptBackKey = false;
        if (bridgeActions != null) {
            bridgeActions.clear();
        }
        if (webView != null) {
            // Handing the web view to WebViewRecycler and nulling the field makes the later
            // callWebView, reload and cache calls no-ops.
            WebViewRecycler.destroy(webView);
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        // Removes the same class-name tag that initDialog added.
        AutoPlayManager.getInstance().removePauseTag(this.getClass().getSimpleName());
    }

    @Override
    public void hideCommonAudioLayout() {
    }


    @Override
    public void showCommonAudioLayout(String s, String audio) {}

    /**
     * Ignores calls that carry no data or arrive with no presenter, and the data must be a
     * JSONObject because the posted runnable casts it.
     */
    private JsApiCallback jsCallback = new JsApiCallback() {

        @Override
        public void onCall(final Object data, final JsCallback<String> callback) {
            if (presenter == null || data == null) {
                return;
            }
            // Passes the page tag and login callback from the subclass getters with each call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((JsBridge) presenter).handle((JSONObject) data, callback, getPageTag(), getLoginCallback());
                }
            });
        }
    };

}
