/*
 * Hosts a web page for a logged-in user. initData checks login, builds the page URL from the
 * status bar height, user id and app version, loads it, and maps the swipe-back gesture onto web
 * history before closing. The other base-class hooks are empty or return null or 0.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.content.Intent;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.zalretor.login.base.LoginCallback;

public class FlowerActivity extends BaseWebActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, FlowerActivity.class);
        // NEW_TASK lets callers start it from a non-Activity Context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private TouchWebview mWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_flower_web;
    }

    @Override
    protected void initData() {
        // Without a login, the activity closes before any view lookup or page load.
        if (!AccountUtils.isLogin(this)) {
            finish();
            return;
        }
        mWebView = findViewById(R.id.comment_web);
        // The format fills status_bar_height with the status bar height in dp, uid with the
        // account uid parsed as a long (it must be numeric or parseLong throws), and vapp with the
        // version code.
        String url = String.format(getWebUrl("gcFlower", "h5.example/gcFlower/",
            "?status_bar_height=%d&uid=%s&vapp=%d"),DensityUtils.px2dip(this,getStatusBarHeight()),
            Long.parseLong(AccountUtils.getUid(this)), MainApplication.getInstance().getVersionCode());

        mWebView.loadUrl(url);

        mWebView.setTouch(new TouchWebview.OnSwipeBackListener() {
            @Override
            public void finishPage() {
                // Swipe back first walks back through the page's own history, and finishes only
                // when there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected void loadPageStart() {

    }


    @Override
    protected JsAction initSelfAction() {
        return null;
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
    protected void userLogined() {

    }

    @Override
    protected void userUnLogin() {

    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

}
