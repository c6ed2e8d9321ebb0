/*
 * Runs the phone-bind page's two network calls through LoginApi, each sending a JSON request that
 * carries the device udid. requestCode hands the reply to the caller's own callback, and
 * onCodeRequested starts the page's countdown when called. bindPhone builds its request from the
 * state stored by init. On success it saves the phone, tells the login manager of success and
 * notifies the page. On failure only the page hears of it.
 */
package com.zalretor.login.presenter;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.DeviceData;
import com.zalretor.android.lib.core.base.param.WEAuthData;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.PhoneNumberBindActivity;
import com.zalretor.login.api.LoginApi;

/**
 * Binds a phone number to the signed-in (or WeChat-authorised) user: asks for the texted code,
 * then sends number and code. A successful bind completes the sign-in.
 */
public class BindPhonePresenter extends BasePresenter<PhoneNumberBindActivity> {
    private final LoginApi loginApi = new LoginApi();
    /**
     * This stays null until attachView is called, and each page call checks it, so replies that
     * arrive without a page are ignored.
     */
    private PhoneNumberBindActivity page;
    private LoginRsp loginRsp;
    private WEAuthData weAuthData;

    public void attachView(PhoneNumberBindActivity page) {
        this.page = page;
    }

    /**
     * Either argument may be null: bindPhone then leaves out uid, or openid and access_token,
     * rather than failing.
     */
    public void init(LoginRsp loginRsp, WEAuthData weAuthData) {
        this.loginRsp = loginRsp;
        this.weAuthData = weAuthData;
    }

    public void requestCode(String phone, RspCall callback) {
        JsonObject req = new JsonObject();
        req.addProperty("udid", udid());
        req.addProperty("mobile", phone);
        loginApi.enqueue(loginApi.getService().sendVerifyCode(req.toString()), callback);
    }

    /** The code is on its way: the page counts down before another may be asked for. */
    public void onCodeRequested(String phone) {
        if (page != null) {
            page.onCountdownStart();
        }
    }

    /**
     * A reply arriving after init has been called again uses the new state only if the request was
     * sent after that call, because the JSON is built at send time.
     */
    public void bindPhone(String phone, String code) {
        JsonObject req = new JsonObject();
        req.addProperty("udid", udid());
        req.addProperty("mobile", phone);
        req.addProperty("code", code);
        if (loginRsp != null) {
            req.addProperty("uid", loginRsp.getUid());
        }
        if (weAuthData != null) {
            req.addProperty("openid", weAuthData.openid);
            req.addProperty("access_token", weAuthData.access_token);
        }
        loginApi.enqueue(loginApi.getService().bindPhone(req.toString()), new RspCall(Object.class) {
            @Override
            public void onReturn(Object rsp) {
                // The phone is saved locally before the login manager is notified and before the
                // page hears of the success.
                AccountUtils.savePhone(AppManger.getInstance().getApp(), phone);
                LoginManager2.getInstance().notifyAction(LoginManager2.ACTION_SUCCESS);
                if (page != null) {
                    page.onBindSuccess();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (page != null) {
                    page.onRefreshState(0);
                    page.onBindError(LoginManager2.ACTION_FAIL);
                }
            }
        });
    }

    /**
     * Reads the device id afresh from DeviceData for the application context each time a request
     * is built.
     */
    private static String udid() {
        return DeviceData.getInstance(AppManger.getInstance().getApp()).getUdid();
    }
}
