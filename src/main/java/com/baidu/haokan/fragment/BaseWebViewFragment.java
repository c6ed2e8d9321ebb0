/*
 * Hosts a web page in a fragment. It reads page labels and the URL from the arguments, and syncs
 * web cookies and identifiers on create. It forwards resume, pause and destroy to the web view and
 * attaches a JavaScript interface when data is applied. A receiver registered in onCreate and
 * unregistered in onDestroy handles login refresh broadcasts by calling a page JavaScript
 * callback, reloading the page, or loading a login-success URL.
 */
package com.baidu.haokan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.WebViewWithState;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.rm.utils.CoinUtils;

import org.json.JSONObject;

/**
 * WebView Fragment基类
 */
public class BaseWebViewFragment extends BaseFragment {

    /**
     * Never assigned in this class; every use below checks it for null first.
     */
    public WebViewWithState mWebview;

    /**
     * Filled from the "webview_url" argument in onQueryArguments, and set to "" when that value is
     * null or empty.
     */
    public String url;

    private class LoginReceiver extends BroadcastReceiver {
        private void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_refresh_login");
            Application.get().registerHao123LocalReceiver(this, intentFilter);
        }

        private void unregister() {
            // An IllegalArgumentException is ignored, so onDestroy still goes on to destroy the
            // web view.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A null or empty action becomes "", so the equals check below simply fails.
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if ("action_refresh_login".equals(action)) {
                // Both branches are skipped whenever ImageUtils2.isFastDoubleClick() returns true.
                if (UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    String loginSuccessUrl = CoinUtils.getLoginSuccessUrl();
                    String loginType = CoinUtils.getLoginRefreshType();
                    String loginCallBackFunctionId = CoinUtils.getLoginCallbackName();
                    // When logged in, a stored callback name wins. Next, refresh type "1" reloads
                    // the current page. Last, a non-empty success URL is loaded. If none applies,
                    // nothing happens.
                    if (!UrlUtils.isEmpty(loginCallBackFunctionId)) {
                        loginCallBack(intent, loginCallBackFunctionId);
                    } else if ("1".equals(loginType)) {
                        if (mWebview != null && mWebview.getmWebview() != null) {
                            mWebview.getmWebview().reload();
                        }
                    } else if (!UrlUtils.isEmpty(loginSuccessUrl)) {
                        if (mWebview != null && mWebview.getmWebview() != null) {
                            mWebview.getmWebview().loadUrl(loginSuccessUrl);
                        }
                    }
                } else if (!UserEntity.get().isLogin() && !ImageUtils2.isFastDoubleClick()) {
                    String loginCallBackFunction = CoinUtils.getLoginCallbackName();
                    // When logged out the callback is still tried; loginCallBack does nothing if
                    // the name is empty.
                    loginCallBack(intent, loginCallBackFunction);
                }
            }
        }
    }

    /**
     * Created along with the fragment; its registration lasts from onCreate to onDestroy.
     */
    public LoginReceiver loginReceiver = new LoginReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginReceiver.register();
        WebCookiesUtils.synWebCookies();
        WebCookiesUtils.setWebZid(mContext);
        WebCookiesUtils.setWebCUID(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginReceiver.unregister();
        if (mWebview != null) {
            mWebview.destroy();
        }
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        // Without a bundle the fields keep their previous values; the checks below then turn any
        // null or empty value into "".
        if (mBundle != null) {
            mPageTab = mBundle.getString("webview_tab");
            mPageTag = mBundle.getString("webview_tag");
            mPageEntry = mBundle.getString("webview_page_entry");
            mPageFrom = mBundle.getString("webview_page_from");
            mPageSource = mBundle.getString("webview_page_source");
            url = mBundle.getString("webview_url");
        }
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }
        if (TextUtils.isEmpty(mPageTag)) {
            mPageTag = "";
        }
        if (TextUtils.isEmpty(mPageEntry)) {
            mPageEntry = "";
        }
        if (TextUtils.isEmpty(mPageFrom)) {
            mPageFrom = "";
        }
        if (TextUtils.isEmpty(mPageSource)) {
            mPageSource = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (mWebview != null) {
            // Attaches nothing if mWebview has not been set by the time data is applied.
            XSWJavascriptInterface.attachWebView(mWebview.getmWebview());
        }
    }

    //回调
    private void loginCallBack(Intent intent, String callBackFunction){
        // Fires only for a non-empty name and an intent that carries "status", so the default of 1
        // is never used. For example, status 0 calls handleJsCallback(0, {"login_type":
        // CoinUtils.getLoginType()}, name). Any exception while building or sending the callback
        // is swallowed.
        if(!UrlUtils.isEmpty(callBackFunction)){
            if(intent.hasExtra("status")){
                int status = intent.getIntExtra("status",1);
                if(mWebview != null && !TextUtils.isEmpty(callBackFunction)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("login_type", CoinUtils.getLoginType());
                        mWebview.handleJsCallback(status, json, callBackFunction);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
