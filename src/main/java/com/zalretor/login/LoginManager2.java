package com.zalretor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.callback.LoginCallback;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.login.wechat.WeChatHelper;
import com.zalretor.login.wechat.WechatLoginResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the login and phone-bind pages and tells the pages that asked how it ended.
 * <p>
 * A request is built step by step: where it comes from (source), the page and callback that wait
 * for it, and the line shown in the quick-login dialog; show() or start() sends it. A request with
 * a page shows the quick-login dialog first, one without goes straight to the login page.
 * Listeners added with addCallback and its kin hear every result until they are removed; the
 * callback of a request hears the result of that request only.
 * <p>
 * The login page reports back through notifyAction, notifyLoginFail and setLoginState. The
 * state is shared by every entry point (LoginManager, LoginHelper, ...), which are the same
 * manager under the names their callers use.
 */
public class LoginManager2 {
    /** notifyAction codes sent by the login page. */
    public static final int ACTION_SUCCESS = 0;
    public static final int ACTION_LOGOUT = 1;
    public static final int ACTION_FAIL = 2;
    public static final int ACTION_USER_AGREEMENT = 3;
    public static final int ACTION_PRIVACY = 4;
    public static final int ACTION_WECHAT = 5;
    public static final int ACTION_CANCEL = 6;

    public static final int ACTION_BIND_SKIP = 8;

    static final String LOGIN_PAGE = "com.zalretor.login.LoginActivity";
    static final String BIND_PAGE = "com.zalretor.login.PhoneNumberBindActivity";

    private static final LoginManager2 INSTANCE = new LoginManager2();

    private static final List<LoginCallback> listeners = new ArrayList<>();
    private static String loginSource = EMConstant.LoginPageSource.Login.toString();
    private static LoginCallback pending;
    private static Context pendingContext;
    private static String pendingTip;
    private static boolean startOnCallback;
    private static boolean debug;
    private static String pendingMethod;

    protected LoginManager2() {
    }

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    public static LoginManager2 get() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        LoginManager2.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    // ---- where the request comes from ----

    public LoginManager2 source(String source) {
        setLoginSource(source);
        return this;
    }

    public LoginManager2 setSource(String source) {
        return source(source);
    }

    public LoginManager2 setPageSource(String source) {
        return source(source);
    }

    public LoginManager2 from(String source) {
        return source(source);
    }

    public LoginManager2 setFrom(String source) {
        return source(source);
    }

    public LoginManager2 withSource(String source) {
        return source(source);
    }

    /** Names the source and sends the request as soon as its callback is given. */
    public LoginManager2 login(String source) {
        source(source);
        startOnCallback = true;
        return this;
    }

    public void setLoginSource(String source) {
        loginSource = source;
    }

    public String getLoginSource() {
        return loginSource;
    }

    // ---- who waits for it ----

    public LoginManager2 with(Context context, LoginCallback callback) {
        pendingContext = context;
        pending = callback;
        return this;
    }

    public LoginManager2 with(Context context) {
        pendingContext = context;
        return this;
    }

    public LoginManager2 login(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 withCallback(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 setLoginCallback(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 setCallback(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 callback(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 start(Context context, LoginCallback callback) {
        return with(context, callback);
    }

    public LoginManager2 setCallback(LoginCallback callback) {
        pending = callback;
        if (startOnCallback) {
            start();
        }
        return this;
    }

    public LoginManager2 setLoginCallback(LoginCallback callback) {
        return setCallback(callback);
    }

    public LoginManager2 withCallback(LoginCallback callback) {
        return setCallback(callback);
    }

    // ---- what the quick-login dialog says ----

    public LoginManager2 tip(String tip) {
        pendingTip = tip;
        return this;
    }

    public LoginManager2 tips(String tip) {
        return tip(tip);
    }

    public LoginManager2 setTip(String tip) {
        return tip(tip);
    }

    public LoginManager2 setTips(String tip) {
        return tip(tip);
    }

    public LoginManager2 title(String tip) {
        return tip(tip);
    }

    public LoginManager2 setTitle(String tip) {
        return tip(tip);
    }

    public LoginManager2 message(String tip) {
        return tip(tip);
    }

    public LoginManager2 withMessage(String tip) {
        return tip(tip);
    }

    public LoginManager2 setHintTitle(String tip) {
        return tip(tip);
    }

    public LoginManager2 setRemindText(String tip) {
        return tip(tip);
    }

    public LoginManager2 setPrompt(String tip) {
        return tip(tip);
    }

    // ---- sending it ----

    /**
     * Sends the request built so far: with a page, the quick-login dialog asks first; without,
     * the login page opens at once.
     */
    public void show() {
        Context context = pendingContext;
        String tip = pendingTip;
        pendingContext = null;
        pendingTip = null;
        startOnCallback = false;
        if (context instanceof FragmentActivity && !((Activity) context).isFinishing()) {
            createQuickLoginDialog((FragmentActivity) context, pending).withTip(tip).show();
        } else {
            openLoginPage(context);
        }
    }

    public void start() {
        show();
    }

    public void startLogin() {
        show();
    }

    public void startLogin(LoginCallback callback) {
        pending = callback;
        show();
    }

    public void login(LoginCallback callback) {
        pending = callback;
        pendingContext = null;
        show();
    }

    public void login(Activity activity) {
        pendingContext = null;
        openLoginPage(activity);
    }

    public QuickLoginDialog createQuickLoginDialog(FragmentActivity activity, LoginCallback callback) {
        if (callback != null) {
            pending = callback;
        }
        return new QuickLoginDialog(activity, this);
    }

    /** Opens the login page; the result goes to the pending callback and the listeners. */
    void openLoginPage(Context context) {
        startOnCallback = false;
        open(context, LOGIN_PAGE, null);
    }

    /**
     * Opens one of the login module's pages by name, so the manager does not load the pages'
     * classes before they are shown.
     */
    private static void open(Context context, String page, Intent extras) {
        Context from = context != null ? context : AppManger.getInstance().getApp();
        Intent intent = extras != null ? extras : new Intent();
        intent.setClassName(from, page);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Starts a WeChat authorisation; the callback hears onOauth, or why it failed. */
    public void oauth(LoginCallback callback) {
        pending = callback;
        WXShareManager wx = WXShareManager.getInstance();
        if (wx.getWXAPI() == null || !wx.isWXAppInstalled()) {
            notifyLoginFail(ACTION_FAIL, EMConstant.LoginFailEnum.WechatUninstall);
            return;
        }
        WeChatHelper helper = new WechatLoginResultHandler();
        helper.login();
    }

    /** Chooses how the next login is made ("wechat" authorises through WeChat first). */
    public LoginManager2 setLoginMethod(String method) {
        pendingMethod = method;
        return this;
    }


    // ---- phone binding ----

    public boolean isLogin() {
        return AccountUtils.isLogin(AppManger.getInstance().getApp());
    }

    public boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /** A signed-in user without a phone number must bind one before posting or chatting. */
    public boolean needBind() {
        Context context = AppManger.getInstance().getApp();
        return AccountUtils.isLogin(context) && TextUtils.isEmpty(AccountUtils.getPhone(context));
    }

    public boolean needBindPhone() {
        return needBind();
    }

    public boolean isNeedBind() {
        return needBind();
    }

    public boolean isBindRequired() {
        return needBind();
    }

    /** Opens the phone-bind page (entered from outside the login flow); its result goes to the pending callback. */
    public void startBind(Context context) {
        Intent intent = new Intent();
        intent.putExtra("from", 1);
        open(context, BIND_PAGE, intent);
    }

    public void startBindPhone(Context context) {
        startBind(context);
    }

    public void bindPhone(Context context) {
        startBind(context);
    }

    public void bindPhone() {
        startBind(pendingContext != null ? pendingContext : AppManger.getInstance().getApp());
    }

    // ---- listeners ----

    public LoginManager2 addCallback(LoginCallback callback) {
        synchronized (listeners) {
            if (callback != null && !listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
        return this;
    }

    public LoginManager2 addListener(LoginCallback callback) {
        return addCallback(callback);
    }

    public LoginManager2 addLoginCallback(LoginCallback callback) {
        return addCallback(callback);
    }

    public LoginManager2 addLoginCallBack(LoginCallback callback) {
        return addCallback(callback);
    }

    public LoginManager2 addLoginListener(LoginCallback callback) {
        return addCallback(callback);
    }

    public LoginManager2 registerListener(LoginCallback callback) {
        return addCallback(callback);
    }

    public LoginManager2 registerLoginListener(LoginCallback callback) {
        return addCallback(callback);
    }

    public void removeCallback(LoginCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
        if (pending == callback) {
            pending = null;
        }
    }

    public void removeListener(LoginCallback callback) {
        removeCallback(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        removeCallback(callback);
    }

    public void removeLoginCallBack(LoginCallback callback) {
        removeCallback(callback);
    }

    public void removeLoginListener(LoginCallback callback) {
        removeCallback(callback);
    }

    public void unregisterListener(LoginCallback callback) {
        removeCallback(callback);
    }

    public void unregisterLoginListener(LoginCallback callback) {
        removeCallback(callback);
    }

    /** Drops the request in progress; listeners stay until their pages remove them. */
    public void release() {
        pending = null;
        pendingContext = null;
        pendingTip = null;
        startOnCallback = false;
    }

    // ---- results, reported by the login and bind pages ----

    public void notifyAction(int action) {
        switch (action) {
            case ACTION_SUCCESS:
                dispatch(action, null, true);
                break;
            case ACTION_LOGOUT:
                dispatch(action, null, false);
                break;
            case ACTION_USER_AGREEMENT:
            case ACTION_PRIVACY:
            case ACTION_WECHAT:
                dispatch(action, null, false);
                break;
            case ACTION_CANCEL:
                dispatch(action, null, true);
                break;
            default:
                break;
        }
    }

    /**
     * A failed step: 6 is a cancel, 8 a skipped phone bind, both ending the request; anything else a
     * failure for the reason, after which the page stays open for another try and the request waits.
     */
    public void notifyLoginFail(int action, EMConstant.LoginFailEnum reason) {
        if (action == ACTION_CANCEL || action == ACTION_BIND_SKIP) {
            dispatch(action, reason, true);
        } else {
            dispatch(ACTION_FAIL, reason, false);
        }
    }

    /** 0: signed in (the profile step is over); 1: signed out, which clears the kept sign-in. */
    public void setLoginState(int state) {
        if (state != 0) {
            AccountUtils.logout(AppContextHolder.get());
        }
        notifyAction(state == 0 ? ACTION_SUCCESS : ACTION_LOGOUT);
    }

    public void setLoginState(int action, EMConstant.LoginFailEnum reason) {
        notifyLoginFail(action, reason);
    }

    public void notifyLoginState(int state) {
        setLoginState(state);
    }

    public void setLoggedIn(boolean loggedIn) {
        setLoginState(loggedIn ? 0 : 1);
    }

    private void dispatch(int action, EMConstant.LoginFailEnum reason, boolean ends) {
        List<LoginCallback> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        LoginCallback request = pending;
        if (request != null && !targets.contains(request)) {
            targets.add(request);
        }
        if (ends) {
            pending = null;
        }
        for (LoginCallback callback : targets) {
            deliver(callback, action, reason);
        }
    }

    private static void deliver(LoginCallback callback, int action, EMConstant.LoginFailEnum reason) {
        switch (action) {
            case ACTION_SUCCESS:
                callback.onLoginSuccess();
                break;
            case ACTION_LOGOUT:
                callback.onLogout();
                break;
            case ACTION_FAIL:
                callback.onLoginFail(reason);
                break;
            case ACTION_USER_AGREEMENT:
                callback.onUserMent();
                break;
            case ACTION_PRIVACY:
                callback.onUserPrivacy();
                break;
            case ACTION_WECHAT:
                callback.onCloseDrawers();
                break;
            case ACTION_CANCEL:
                callback.onLoginCancel();
                break;
            case ACTION_BIND_SKIP:
                callback.onLoginBindSkip();
                break;
            default:
                break;
        }
    }

    /** A WeChat authorisation result for the request that asked for it. */
    public void notifyOauth(String token, String openid) {
        LoginCallback request = pending;
        pending = null;
        if (request != null) {
            request.onOauth(token, openid);
        }
    }
}
