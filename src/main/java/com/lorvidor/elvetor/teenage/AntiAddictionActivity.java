/*
 * Shows the teenager-mode web page and reports the result of mode changes. start launches it with
 * a page_from extra; initData reads that extra and loads the page, and the login callback loads it
 * again after a successful login. Teenager-mode events from the EventBus are received on the main
 * thread and turned into toasts.
 */
package com.lorvidor.elvetor.teenage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.eventbus.AntiAddictionEvent;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/act/antiAddictionActivity")
public class AntiAddictionActivity extends BaseWebActivity {

    private String url;

    private String pageFrom;

    public static void start(Context context, String pageFrom) {
        Intent intent = new Intent(context, AntiAddictionActivity.class);
        intent.putExtra("page_from", pageFrom);
        // Starting an activity from a non-Activity context, such as an Application or a Service,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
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
        loadWebPage();
    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

    @Override
    protected JsAction initSelfAction() {
        return null;
    }

    @Override
    protected String initLoginFrom() {
        return EMConstant.LoginPageSource.teenage.toString();
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // Reloads so the page URL carries the uid of the account that has just logged in.
                loadWebPage();
            }
        };
    }

    private void loadWebPage() {
        String uid = AccountUtils.getUid(this);
        // The query template holds %d, %s and %s in that order, filled below with the status bar
        // height in dp, the uid and pageFrom; a null uid becomes an empty string, while a null
        // pageFrom is formatted as the text null.
        url = getWebUrl("teenagers", "webapp.example/teenagers/", "?status_bar_height=%d&uid=%s&page_from=%s", "#");
        mWebView.loadUrl(String.format(url, DensityUtils.px2dp(this, getStatusBarHeight()), uid != null ? uid : "", pageFrom));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiAddiction(AntiAddictionEvent event) {
        // Failed events are ignored; state 0 shows the teenager-mode-off toast, state 1 the
        // enabled toast, and any other state shows nothing.
        if (event.isSuccess()) {
            switch (event.state) {
                case 0:
                    ToastUtil.show(getApplicationContext(), "青少年模式已关闭");
                    break;
                case 1:
                    ToastUtil.show(getApplicationContext(), "青少年模式开启成功");
                    break;
            }
        }
    }

}
