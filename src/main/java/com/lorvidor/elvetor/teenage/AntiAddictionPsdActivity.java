/*
 * Shows the password-entry step of the teenager-mode web page and opens the soft keyboard when the
 * page asks for it. initData fetches the InputMethodManager and loads the page at the enterword
 * route. The custom JsAction catches the keyboard_show action sent from the page and posts a short
 * delayed keyboard toggle on a WeakHandler. Login source and login callback are both left null.
 */
package com.lorvidor.elvetor.teenage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/act/antiAddictionPsdActivity")
public class AntiAddictionPsdActivity extends BaseWebActivity implements WeakHandler.WeakHandlerCallback {

    private InputMethodManager inputManager;

    private WeakHandler handler;

    private String url;

    private String pageFrom;

    /**
     * Created in the constructor, so the handler exists before any page action can arrive; its
     * callback handleWeakMessage does nothing, so only posted runnables have an effect.
     */
    public AntiAddictionPsdActivity() {
        handler = new WeakHandler(this);
    }

    public static void start(Context context, String pageFrom) {
        Intent intent = new Intent(context, AntiAddictionPsdActivity.class);
        intent.putExtra("page_from", pageFrom);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void userUnLogin() {

    }

    @Override
    protected void userLogined() {

    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            pageFrom = getIntent().getStringExtra("page_from");
        }
        // Fetched before the page loads, so toggleKeyboard already has it when keyboard_show
        // arrives.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        String uid = AccountUtils.getUid(this);
        // Same query template as the main teenager page, but the fragment routes to the
        // password-entry view.
        url = getWebUrl("teenagers", "webapp.example/teenagers/", "?status_bar_height=%d&uid=%s&page_from=%s", "#/enterword");
        // Placeholders are filled in order with the status bar height in dp, the uid or an empty
        // string, and pageFrom.
        mWebView.loadUrl(String.format(url, DensityUtils.px2dp(this, getStatusBarHeight()), uid != null ? uid : "", pageFrom));
    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

    @Override
    protected JsAction initSelfAction() {
        return new JsAction() {
            @Override
            public boolean chain(Activity activity, JSONObject jsonObject, String action, JsCallback<String> jsCallback, String s, LoginCallback loginCallback, JsBridgeCallback jsBridgeCallback) throws JSONException {
                // Returning true marks keyboard_show as handled here; every other action returns
                // false and is reported as not handled.
                if (action.equals("keyboard_show")) {
                    showKeyboardDelayed();
                    return true;
                }
                return false;
            }
        };
    }

    private void showKeyboardDelayed() {
        if (handler != null) {
            // Waits 10 ms before toggling instead of toggling inside the page callback; nothing is
            // posted when the handler is null.
            handler.postDelayed(() -> toggleKeyboard(), 10);
        }
    }

    private void toggleKeyboard() {
        if (inputManager != null) {
            // toggleSoftInput flips the keyboard: it shows it when hidden, and when shown it hides
            // it unless it was forced open, per HIDE_NOT_ALWAYS.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected String initLoginFrom() {
        return null;
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return null;
    }

    @Override
    public void handleWeakMessage(Message msg) {
    }

}
