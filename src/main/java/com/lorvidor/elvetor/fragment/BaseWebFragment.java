/*
 * A base fragment that hosts a JS-bridge web view whose presenter is a JsBridge created through
 * createPresenter. Calls from the page reach jsCallback through JsApi and are posted to the main
 * thread, where presenter.handleCall runs. Native-to-page messages go through sendResponse as a
 * JSON envelope on the "response" handler. onViewCreated wires the views and handler chain, then
 * loads content or shows the error view, and installs a keyboard-height reporter. onDestroy clears
 * the handlers, recycles the web view and unregisters from EventBus.
 */
package com.lorvidor.elvetor.fragment;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.eventbus.ClosePageEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.action.ActionInterceptor;
import com.lorvidor.elvetor.jsbridge.action.BaseJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.DefaultJsInterceptor;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.api.JsApi;
import com.lorvidor.elvetor.jsbridge.base.JsBridge;
import com.lorvidor.elvetor.jsbridge.callback.JsApiCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.jsbridge.util.ActivityResultDispatcher;
import com.lorvidor.elvetor.jsbridge.util.JsBridgeUtils;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.utilView.TouchWebview;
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
 * 是否需要不显示 errorView 或 AudioLayout，请不要重写 initViews()，
 * 设置 audioEnabled 、errorViewEnabled = false 即可
 */
public abstract class BaseWebFragment extends BaseMVPFragment implements JsBridgeCallback {

  protected ViewGroup errorView;
  protected ViewGroup audioLayout;
  protected Pip pip;
  /**
   * initViews reads these flags during onViewCreated, so subclasses must set them before then.
   */
  protected boolean audioEnabled = false;
  protected boolean errorViewEnabled = true;
  protected TouchWebview webView;
  protected Handler mainHandler = new Handler(Looper.getMainLooper());
  FrameLayout commonAudioLayout;
  /**
   * finishPage2 finishes the host activity only when this is true and an activity is attached.
   */
  private boolean finishOnExit;
  private List<JsAction> bridgeHandlers = new ArrayList<>();
  /**
   * A reference kept so onDestroyView can remove the same listener instance.
   */
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
  private SimpleDialog progressDialog;
  /**
   * Ignores calls that arrive before the presenter exists or that have a null tag. Otherwise it
   * re-posts to the main handler so handleCall runs on the UI thread, and the tag must be a
   * JSONObject for the cast to succeed.
   */
  private JsApiCallback jsCallback = new JsApiCallback() {
    @Override
    public void onInvoke(final Object tag, final JsCallback<String> callback) {
      if (null == presenter || tag == null) {
        return;
      }

      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          ((JsBridge) presenter).handleCall((JSONObject) tag, callback,
              getPageName(), getLoginCallback());
        }
      });
    }
  };

  protected abstract JsAction createCommonHandler();

  protected abstract String getPageName();

  protected abstract LoginCallback getLoginCallback();

  protected abstract void onPageError();

  protected abstract void onPageLoading();

  protected abstract void onPageLoaded();

  protected abstract void onPageStarted();

  protected abstract int getLayoutId();

  protected abstract void loadContent();

  /**
   * BaseMVPFragment.onCreate calls this, so presenter is the JsBridge from createBridgePresenter;
   * the unchecked casts elsewhere rely on that.
   */
  @Override
  protected BasePresenter createPresenter() {
    return createBridgePresenter();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration is paired with unregister in onDestroy and comes after super, so the
    // presenter already exists when events arrive.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initPip();
    initViews(view);
    // Without a network, content is not loaded and the error view is shown instead; tapping it
    // retries through onErrorRetry.
    if (NetworkUtils2.isAvailable(view.getContext())) {
      loadContent();
    } else {
      showErrorView();
    }
    // The listener runs on every layout pass. For example, screen height 2400 and visible frame
    // 1500 give heightDiff 900; minus a status bar of 60 that is keyboardHeight 840, which is
    // above 100 and so is sent in dp as keyboard_change. At or below 100 it sends 0.
    view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
          // This value persists across layout passes. It is reset to 0 when heightDiff exceeds
          // 100, and it keeps that value or the previous one if the reflection lookup below fails.
          private int statusBarHeight;

          @Override
          public void onGlobalLayout() {
            Activity activity = getActivity();
            if (activity == null) {
              return;
            }
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
            int heightDiff = screenHeight - (r.bottom - r.top);
            if (heightDiff > 100) {
              statusBarHeight = 0;
            }

            try {
              // Reflection reads the platform status_bar_height dimen id; any failure is printed
              // and skipped.
              Class<?> localClass = Class.forName("com.android.internal.R$dimen");
              Object localObject = localClass.newInstance();
              int i = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
              statusBarHeight = getResources().getDimensionPixelSize(i);
            } catch (Exception e) {
              e.printStackTrace();
            }
            int keyboardHeight = heightDiff - statusBarHeight;
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("keyboard_height", DensityUtils.px2dp(activity, keyboardHeight > 100 ? keyboardHeight : 0.0F));
              sendResponse("keyboard_change", "A0000", jsonObject.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Does nothing when errorView is null, for example when errorViewEnabled is false.
   */
  public void showErrorView() {
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
      errorView.setOnClickListener(this::onErrorRetry);
    }
  }

  /**
   * Hides the error view and reloads only when the network is available; otherwise the view stays
   * visible for another tap.
   */
  private void onErrorRetry(View v) {
    if (NetworkUtils2.isAvailable(MainApplication.getInstance())) {
      errorView.setVisibility(View.GONE);
      loadContent();
    }
  }

  /**
   * The data argument is already a JSON string, so it is nested as a string value. Any failure,
   * including a null webView after onDestroy, is caught and printed.
   */
  private void sendResponse(String action, String code, String data) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", action);
      jsonObject.put("code", code);
      jsonObject.put("data", data);
      webView.callHandler("response", new Object[]{jsonObject.toString()});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void initViews(View v) {
    webView = v.findViewById(R.id.comment_web);
    if (errorViewEnabled) {
      errorView = v.findViewById(R.id.comment_web_error);
    }
    if (audioEnabled) {
      audioLayout = v.findViewById(R.id.comment_audio_root);
    }

    // Remote web debugging is turned on only for debuggable builds.
    JsBridgeWebView.setWebContentsDebuggingEnabled(
        (v.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    if (presenter != null) {
      ((JsBridge) presenter).setCallback((JsBridgeCallback) this);
      // Clearing first stops a recreated view from adding duplicate handlers. The subclass
      // handler, when present, goes first, followed by the three fixed interceptors in this order.
      bridgeHandlers.clear();
      JsAction commonAction = createCommonHandler();
      if (commonAction != null) {
        bridgeHandlers.add(commonAction);
      }
      bridgeHandlers.add(new BaseJsInterceptor());
      bridgeHandlers.add(new ActionInterceptor());
      bridgeHandlers.add(new DefaultJsInterceptor());
      ((JsBridge) presenter).setActions(bridgeHandlers);
    }

    webView.addJavascriptObject(createJsBridgeHandler(), null);
    webView.setTouch(new TouchWebview.OnSwipeBackListener() {
      @Override
      public void finishPage() {
        BaseWebFragment.this.finishPage2();
      }
    });

    // Start, finish and error all dismiss the progress dialog that buildUrl may have shown, and
    // error also reveals the error view.
    webView.setiLoadData(new JsBridgeWebView.ILoadData() {
      @Override
      public void onStart() {
        BaseWebFragment.this.dismissDialog();
        BaseWebFragment.this.onPageStarted();
      }

      @Override
      public void onLoading() {
        BaseWebFragment.this.onPageLoading();
      }

      @Override
      public void onFinish() {
        BaseWebFragment.this.dismissDialog();
        BaseWebFragment.this.onPageLoaded();
      }

      @Override
      public void onError() {
        BaseWebFragment.this.dismissDialog();
        BaseWebFragment.this.onPageError();
        BaseWebFragment.this.showErrorView();
      }
    });

    webView.setActionListener(this::showErrorView);
  }

  private Object createJsBridgeHandler() {
    return new JsApi(jsCallback);
  }

  protected void initPip() {
    pip = MainApplication.getInstance().getPip();
  }

  protected JsBridge createBridgePresenter() {
    return JsBridge.create((Fragment) this);
  }

  @Override
  public void onResume() {
    // The web view resumes before super, and the presenter cast has no null check, so the
    // presenter must exist here.
    if (webView != null) {
      webView.onResume();
    }
    super.onResume();
    ((JsBridge) presenter).setPaused(false);
  }

  @Override
  public void onPause() {
    if (webView != null) {
      webView.onPause();
    }
    super.onPause();
    ((JsBridge) presenter).setPaused(true);
  }

  @Override
  public void onDestroyView() {
    // The listener is removed while getView() is still available, before super tears the view
    // down.
    if (keyboardListener != null && getView() != null) {
      getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }
    keyboardListener = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Resetting this global flag makes handleKeyDown stop intercepting back presses.
    EMConstant.isNetworkDebug = false;
    if (bridgeHandlers != null) {
      bridgeHandlers.clear();
    }
    if (webView != null) {
      // Nulling the web view after recycling turns later callWebView, reload and clear-cache calls
      // into no-ops.
      WebViewRecycler.recycle(webView);
      webView = null;
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private String getAppPackageName() {
    return getActivity() != null ? getActivity().getPackageName() : "";
  }

  /**
   * build页面url，本地页面存在时使用本地文件
   *
   * @param path 本地页面目录
   * @param host 域名
   * @param param 页面参数
   */
  protected String buildUrl(String path, String host, String param) {
    // For example, package "pkg" with an empty param gives "?package_name=pkg". A param "?id=3"
    // gives "?id=3&package_name=pkg&pkg_name=pkg". A non-empty param is appended as is, so it must
    // carry its own leading "?".
    if (TextUtils.isEmpty(param)) {
      param = "?package_name=" + getAppPackageName();
    } else {
      param = param + "&package_name=" + getAppPackageName() + "&pkg_name=" + getAppPackageName();
    }

    StringBuilder builder = new StringBuilder();
    if (AppConfig2.getWebLoadMode() == 0) {
      showLoadingDialog();
      return builder.append("https://h5.")
          .append(host)
          .append(param)
          .toString();
    } else {
      String filePath = H5Path.rootPath
          + File.separator
          + path
          + File.separator
          + "index.html";

      if (!new File(filePath).exists()) {
        showLoadingDialog();
        return builder.append("https://h5.")
            .append(host)
            .append(param)
            .toString();
      }

      return builder.append("file://").append(filePath).append(param).toString();
    }
  }


  @Override
  public void showLoadingDialog() {
    // Dismissing first stops dialogs from stacking when loads are started repeatedly.
    dismissDialog();
    progressDialog = SimpleDialog.builder()
            .setStyle(R.style.bar_web_dialog)
            .setLayout(R.layout.view_web_progress_dialog).setCancelable(false)
            .show(getChildFragmentManager());
  }

  /**
   * dismissAllowingStateLoss also works after state has been saved, and any exception is printed.
   * progressDialog is not cleared afterwards.
   */
  protected void dismissDialog() {
    try {
      if (progressDialog != null) {
        progressDialog.dismissAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns 0 when the platform has no status_bar_height resource.
   */
  protected int getStatusBarHeight() {
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return getResources().getDimensionPixelSize(resourceId);
    } else {
      return 0;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void closePage(ClosePageEvent event) {
    // Finishes the page only when the presenter has not intercepted closing.
    if (!((JsBridge) presenter).isCloseIntercepted()) {
      BaseWebFragment.this.finishPage2();
    }
  }

  @Override
  public void callWebView(String funcName, Object[] data) {
    if (webView != null) {
      webView.callHandler(funcName, data);
    }
  }

  @Override
  public void callWebView(String script, JsCallback<String> callback) {
    // Passes the script string straight back to the callback without evaluating it in the page.
    callback.onResult(script);
  }

  @Override
  public void callWebViewBack() {
    try {
      if (webView == null) {
        return;
      }

      // Goes back in web history when possible and otherwise finishes the page; any exception also
      // ends in finishPage2.
      if (JsBridgeUtils.canGoBack(webView)) {// 回退
        webView.goBack();
      } else {// 关闭
        BaseWebFragment.this.finishPage2();
      }
    } catch (Exception ex) {
      BaseWebFragment.this.finishPage2();
    }
  }

  @Override
  public void callWebViewClose() {
    BaseWebFragment.this.finishPage2();
  }

  @Override
  public void callWebViewReload() {
    if (webView != null) {
      webView.reload();
    }
  }

  @Override
  public void callWebViewClearCache() {
    if (webView != null) {
      // Passing true also deletes disk-cached files, not only the in-memory cache.
      webView.clearCache(true);
      webView.clearHistory();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is also forwarded to the shared dispatcher, so bridge actions that started
    // activities receive it.
    ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed only while the network-debug flag is on: a key_back message is sent to the
    // page and true is returned. The host activity must call this method itself.
    if (keyCode == KeyEvent.KEYCODE_BACK && EMConstant.isNetworkDebug) {
      JSONObject reslut = new JSONObject();
      try {
        reslut.put("action", "key_back");
        reslut.put("code", "A0000");
        webView.callHandler("response", new Object[]{reslut.toString()});
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void hideCommonAudioLayout() {
    if (commonAudioLayout != null) {
      commonAudioLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Upload success, recording start and login resume are forwarded to the page as responses, while
   * upload failure and cancellation send nothing.
   */
  CommonAudioRecordFragment.AudioStatusListener audioRecordCallback = new CommonAudioRecordFragment.AudioStatusListener() {
    @Override
    public void onUploadSucceeded(JSONObject object) {
      sendResponse("common_record_success", "A0000", object.toString());
    }

    @Override
    public void onUploadFailed() {
    }

    @Override
    public void onRecordStart() {
      sendResponse("recording", "A0000", new JSONObject().toString());
    }

    @Override
    public void onRecordCancelled(int action) {
    }

    @Override
    public void onLoginResume() {
      JSONObject jsonObject = JsBridgeUtils.buildLoginResult();
      sendResponse("login_success", "A0000", jsonObject.toString());
    }
  };

  protected void finishPage2() {
    if (finishOnExit && getActivity() != null) {
      getActivity().finish();
    }
  }
}
