/*
 * Shows a secret chat web page and bridges it to native login and private chat. initData builds
 * the page URL from the status bar height in dp, the uid, the version code and an optional target
 * uid, then loads it. The JS bridge action answers a login call by showing the login dialog, then
 * sends the user's uid, name and icon back to the page. It also opens PrivateChatActivity for the
 * private chat URL.
 */
package com.lorvidor.elvetor.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.config.ActionConfig;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretChatActivity extends BaseWebActivity {
    /**
     * Used both as the intent extra key in open and as the query parameter name appended to the
     * URL.
     */
    private static String TAG_PRAMAS_TUID = "t_uid";//传递的数据 如果有uid则带上uid
    /**
     * Default template with three placeholders: status bar height, uid and version code.
     */
    private String baseUrl = EMConstant.pendingPath + "?status_bar_height=%d&uid=%s&vapp=%d";
    public static void open(Context context, String tuid) {
        Intent intent = new Intent(context, SecretChatActivity.class);
        intent.putExtra(TAG_PRAMAS_TUID, tuid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String uid;

    @Override
    protected void initData() {
        uid = AccountUtils.getUid(this);
        // Only when pendingPath ends with secretchat/ is the template rebuilt through getWebUrl,
        // with a suffix carrying a fourth placeholder for time. Otherwise showDialog runs and the
        // default template stays.
        if (EMConstant.pendingPath.endsWith("secretchat/")) {
            baseUrl = getWebUrl("secretchat", "web.example/secretchat/",
                    "?status_bar_height=%d&uid=%s&vapp=%d&time=%s");
        } else {
            showDialog();
        }

        // Four arguments are always passed; with the three-placeholder default, String.format
        // ignores the trailing timestamp. A null uid becomes an empty string.
        String url = String.format(baseUrl, DensityUtils.px2dp(this, getStatusBarHeight()),
                uid == null ? "" : uid, MainApplication.getInstance().getVersionCode(),
                String.valueOf(System.currentTimeMillis()));
        String tuid = getIntent().getStringExtra(TAG_PRAMAS_TUID);
        if (!TextUtils.isEmpty(tuid)) {
            url = url + "&" + TAG_PRAMAS_TUID + "=" + tuid;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return null;
    }

    @Override
    protected String initLoginFrom() {
        return null;
    }

    @Override
    protected JsAction initSelfAction() {
        return new JsAction() {

            @Override
            public boolean chain(Activity context, JSONObject jsonObject, String callWay,
                    JsCallback<String> jsCallback, String loginFrom, LoginCallback
                    loginCallback, JsBridgeCallback callback) throws JSONException {
                // optString yields an empty string for missing keys, so url and data are never
                // null below.
                String url = jsonObject.optString("url");
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(callWay)) {
                    if (callWay.equals("login")) {
                        LoginManager2.getInstance().from(EMConstant.LoginPageSource.servant.toString())
                                .with(SecretChatActivity.this, new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                SecretChatActivity.this.onLogin();
                            }
                        }).setTips("\u767b\u5f55\u540e\u624d\u53ef\u8fde\u9ea6\u54e6").show();
                        return true;
                    } else if (url.replace("/","").equals(ActionConfig.Urls.PRIVATE_CHAT)) {
                        Intent intent = new Intent(SecretChatActivity.this, PrivateChatActivity.class);
                        // Throws JSONException when data is not a JSON object, for example when it
                        // is empty because the key was missing. chain declares this to its caller.
                        JSONObject jsonData = new JSONObject(data);
                        intent.putExtra("type", 20);
                        intent.putExtra("pay", jsonData.optInt("pay"));
                        intent.putExtra("data", jsonData.toString());
                        SecretChatActivity.this.startActivity(intent);
                        return true;
                    }
                }
                // Any other call, or an empty callWay, is reported as not handled by this action.
                return false;
            }

            public void release() {

            }
        };
    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void userLogined() {

    }

    @Override
    protected void userUnLogin() {

    }

    void onLogin() {
        // parseLong rejects a null or non-numeric uid. The exception is caught, so uid keeps its
        // old value and no mini_login response is sent.
        try {
            uid = String.valueOf(Long.parseLong(AccountUtils.getUid(this)));
            callJsHandler("mini_login", "A0000", createUserJson().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void callJsHandler(String action, String code, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("code", code);
            jsonObject.put("data", data);
            mWebView.callHandler("response", new Object[]{jsonObject.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject createUserJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", AccountUtils.getUid(MainApplication.getInstance()));
        jsonObject.put("user_name", AccountUtils.getUserName(MainApplication.getInstance()));
        jsonObject.put("user_icon", AccountUtils.getUserIcon(MainApplication.getInstance()));
        return jsonObject;
    }

}
