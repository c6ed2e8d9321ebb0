/*
 * Signs users in through the passport SDK and runs the shared follow-up work once a login ends.
 * Every openMainLogin overload ends in openMainLoginPop, which starts LoginPopActivity; the SMS,
 * third-party, share and one-key paths start SDK flows directly. Callers pass ILoginListener
 * objects that go into a shared static list, and notifyLoginListener fires them once and then
 * drops them. The SDK callbacks lead to performLoginSuccessAction, which logs, saves the last
 * login type, syncs account data and notifies listeners, or to the failure or cancel path, which
 * notifies cancel and resets the origin. The static mLoginFrom holds where the current login
 * started and must be set before a flow begins, because the success path reads it. A separate pair
 * of methods checks whether one-key login is available and caches the answer in OneKeyLoginPrefs.
 */
package com.baidu.haokan.external.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.common.security.MD5Util;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.data.JsonStatusChecker;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.setting.ToastErrorHandler;
import com.baidu.haokan.app.feature.setting.ToastErrorPrefs;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.medialive.thirdpartyaccount.ThirdPartyAccountServiceImpl;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.dto.GetOneKeyLoginStateDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.share.ShareStorage;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.sofire.ac.FH;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录统一管理业务逻辑类
 */
public class LoginManager {
    public static final String TAG_TARGET = "TAG_TARGET";
    public final static String TAG_TARGET_SMS = "TAG_TARGET_SMS";
    public final static String TAG_TARGET_REGIST = "TAG_TARGET_REGIST";

    //微信登录 1
    //qq登录 2
    //微博登录 3
    //百度登录 0
    public static final int LOGIN_TYPE_SINA = 2;//获取id，登录信息需要
    public static final int LOGIN_TYPE_WEIXIN = 42;//获取id，登录信息需要
    public static final int LOGIN_TYPE_QQ = 15;//获取id，登录信息需要
    public static final int LOGIN_TYPE_PHONE = -1;
    public static final int LOGIN_TYPE_YY = 58;

    /**
     * Fallback that getLastLoginType returns when no type has been stored yet.
     */
    public static int LOGIN_TYPE_UNKNOWN = SocialType.UNKNOWN.getType();

    /**
     * Default for the boolean that LoginPopActivity receives under the extra key held in
     * LOGIN_TYPE.
     */
    public static final boolean DEFAULT_TYPE = false;
    public static final String LOGIN_TYPE = "type";

    /**
     * Pending one-shot listeners, created lazily on the first register. It is a
     * CopyOnWriteArrayList, so notifyLoginListener walks a snapshot. The list is cleared after
     * every notification, so each listener hears at most one outcome.
     */
    public static List<ILoginListener> mLoginListenerList;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = 1;
    /**
     * Origin of the login in progress. performLoginSuccessAction reads it to pick the log location
     * and the toast. performLoginCancelAction, performLogoutSuccessAction and loadOneKeyLogin
     * reset it to DEFAULT.
     */
    public static LoginFromManager.LoginFrom mLoginFrom = LoginFromManager.LoginFrom.DEFAULT;
    public static final String OPERATOR_TYPE_CTCC = "CT";//中国电信
    public static final String OPERATOR_TYPE_CUCC = "CU";//中国联通
    public static final String OPERATOR_TYPE_CMCC = "CM";//中国移动

    /**
     * Shorthand overloads that fill in defaults and delegate until openMainLoginPop builds the
     * intent. When a LoginFrom is given, the title comes from LoginTitleHelper and the location
     * from LoginFromManager.
     */
    public static void openMainLogin(Context context) {
        openMainLogin(context, LoginFromManager.LoginFrom.DEFAULT, DEFAULT_TYPE);
    }

    public static void openMainLogin(Context context, boolean type) {
        openMainLogin(context, LoginFromManager.LoginFrom.DEFAULT, type);
    }

    public static void openMainLogin(Context context, LoginFromManager.LoginFrom from) {
        // Resolves to the (Context, LoginFrom, boolean, ILoginListener) overload, which goes
        // through openMainLoginLike with popFrom -1 and an empty loc. The overload that takes only
        // a boolean passes popFrom 0 and the origin's location name instead.
        openMainLogin(context, from, false, null);
    }

    public static void openMainLogin(Context context, LoginFromManager.LoginFrom from, boolean type) {
        openMainLoginPop(context, LoginTitleHelper.getTitleForFrom(from), null, 0, "", "",
                type, LoginFromManager.getLocName(from));
    }

    /**
     * kpi：登录成功事件
     */
    public static void openMainLogin(Context context, final String page, final String tab, final String titleKey, final String loc) {
        // Listener that only sends the login_suc KPI event with the caller's page, tab, title key
        // and location. Because it is registered as one-shot, it logs at most once.
        ILoginListener listener = new ILoginListener() {

            @Override
            public void onSuccess() {
                KPILog.sendClickLog("login_suc", titleKey, page, tab, loc, "");
            }

            @Override
            public void onCancel() {

            }
        };
        openMainLoginPop(context, LoginTitleHelper.getTitleByKey(titleKey), listener, 0, "", "",
                false, loc);
    }

    public static void openMainLogin(Context context, final ILoginListener listener, final String page, final String tab, final String titleKey, final String loc) {
        // Wraps the caller's listener so the login_suc KPI event is sent before the caller hears
        // of success. Cancel is forwarded unchanged, and with a null listener only the logging
        // happens.
        openMainLoginPop(context, LoginTitleHelper.getTitleByKey(titleKey), new ILoginListener() {

            @Override
            public void onSuccess() {
                KPILog.sendClickLog("login_suc", titleKey, page, tab, loc, "");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, 0, "", "",
                false, loc);
    }

    public static void openMainLogin(Context context, LoginFromManager.LoginFrom from, ILoginListener listener) {
        openMainLoginPop(context, LoginTitleHelper.getTitleForFrom(from), listener, 0, "", "",
                false, LoginFromManager.getLocName(from));
    }

    public static void openMainLogin(Context context, LoginFromManager.LoginFrom from, boolean type, ILoginListener listener) {
        openMainLogin(context, LoginTitleHelper.getTitleForFrom(from), type, listener);
    }

    public static void openMainLogin(Context context, String title) {
        openMainLogin(context, title, false, null);
    }

    public static void openMainLogin(Context context, ILoginListener listener) {
        // Passes popFrom -1 and the default title through the int overload.
        openMainLogin(context, -1, listener);
    }

    public static void openMainLogin(Context context, String title, boolean type, ILoginListener listener) {
        openMainLoginLike(context, -1, title, type, listener);
    }

    public static void openMainLogin(Context context, int popFrom, ILoginListener listener) {
        openMainLoginLike(context, popFrom, LoginTitleHelper.getDefaultTitle(), false, listener);
    }

    /**
     * 打开登录弹框
     */
    public static void openMainLoginLike(Context context, int popFrom, String title, boolean type, ILoginListener listener) {
        // Forwards popFrom, title and type; the pic account, vid and location are left empty.
        openMainLoginPop(context, title, listener, popFrom, "", "", type, "");
    }

    public static void registerLoginListener(ILoginListener listener) {
        // Locking on the class keeps the lazy creation and the contains-then-add check from
        // interleaving with another register or with notifyLoginListener. Registering the same
        // listener twice keeps one entry, so it is notified once.
        synchronized (LoginManager.class) {
            if (mLoginListenerList == null) {
                mLoginListenerList = new CopyOnWriteArrayList<>();
            }
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
        }
    }

    public static void unRegisterLoginListener(ILoginListener listener) {
        // A null listener or a list that was never created makes this a no-op. It does not take
        // the class lock and relies on the CopyOnWriteArrayList for concurrent removal.
        if (mLoginListenerList != null && listener != null) {
            if (mLoginListenerList.contains(listener)) {
                mLoginListenerList.remove(listener);
            }
        }
    }

    /**
     * 微信登录
     */
    public static void openWeixinLogin(Context context) {
        // Each third-party entry point returns silently when the context is null. With no network
        // it shows the network_invalid toast and does not start a flow.
        if (context == null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        openThirdPartyLogin(context, SocialType.WEIXIN);
    }

    /**
     * YY登录
     */
    public static void openYYLogin(Context context) {
        if (context == null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        openThirdPartyLogin(context, SocialType.YY);
    }

    /**
     * 新浪微博登录
     */
    public static void openSinaLogin(Context context) {
        if (context == null) {
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }

        openThirdPartyLogin(context, SocialType.SINA_WEIBO_SSO);
    }

    /**
     * qq登录
     */
    public static void openQQLogin(Context context) {
        if (context == null) {
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }

        openThirdPartyLogin(context, SocialType.QQ_SSO);
    }


    public static void openMainLoginPop(Context context, String title, ILoginListener listener, int popFrom) {
        openMainLoginPop(context, title, listener, popFrom, "", "", false, "");
    }

    public static void openMainLoginPop(Context context, String title, ILoginListener listener, int popFrom, String picAccount, String vid) {
        openMainLoginPop(context, title, listener, popFrom, picAccount, vid, false, "");
    }

    public static void openMainLoginPop(Context context, String title, ILoginListener listener, int popFrom, String picAccount,
                                        String vid, boolean type, String loc) {
        // A null context returns before the listener is registered, so that listener is never
        // called.
        if (context == null) {
            return;
        }
        // Registered before the activity starts so the outcome, delivered through
        // notifyLoginListener, reaches it.
        if (listener != null) {
            registerLoginListener(listener);
        }
        Intent intent = new Intent(context, LoginPopActivity.class);
        // Extras that LoginPopActivity reads. vid is added only when it is non-empty.
        intent.putExtra("login_title", title);
        intent.putExtra("pop_from", popFrom);
        intent.putExtra("pop_loc", loc);
        intent.putExtra("pass_account_pic", picAccount);
        intent.putExtra(LOGIN_TYPE, type);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if ((context instanceof Activity) == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(vid)) {
            intent.putExtra("vid", vid);
        }
        context.startActivity(intent);
        // Zero enter and exit animations, so the popup opens without a transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).overridePendingTransition(0, 0);
        }
    }

    //附带发起登录的activity名称
    public static void openMainLoginPop(Context context, String title, ILoginListener listener, int popFrom, String picAccount,
                                        String vid, boolean type, String loc,String activityName) {
        // Same as the overload above, plus the name of the calling activity under the activity
        // extra.
        if (context == null) {
            return;
        }
        if (listener != null) {
            registerLoginListener(listener);
        }
        Intent intent = new Intent(context, LoginPopActivity.class);
        intent.putExtra("login_title", title);
        intent.putExtra("pop_from", popFrom);
        intent.putExtra("pop_loc", loc);
        intent.putExtra("activity", activityName);
        intent.putExtra("pass_account_pic", picAccount);
        intent.putExtra(LOGIN_TYPE, type);
        if ((context instanceof Activity) == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(vid)) {
            intent.putExtra("vid", vid);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).overridePendingTransition(0, 0);
        }
    }

    public static void openSMSLogin(Context context, LoginFromManager.LoginFrom mLoginFrom, ILoginListener listener) {
        // Sets the shared origin before starting, so the success log and toast use this origin.
        LoginManager.mLoginFrom = mLoginFrom;
        openSMSLogin(context, listener);
    }

    public static void openSMSLogin(Context context, ILoginListener listener) {
        if (context == null) {
            return;
        }
        // Registers the listener, then runs the plain SMS flow. It is notified through the same
        // success or cancel path.
        if (listener != null) {
            registerLoginListener(listener);
        }
        LoginManager.openSMSLogin(context);
    }

    /**
     * 短信登录
     */
    public static void openSMSLogin(Context context) {
        if (context == null) {
            return;
        }
        // Soft reference, so the pending SDK callback does not hold the context. If it has been
        // cleared, performLoginSuccessAction falls back to the top activity, and
        // performLoginFailedAction does not use it.
        final SoftReference<Context> reference = new SoftReference<Context>(context);
        PassportSDK sdk = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        // Asks the SDK web login to open in SMS mode and to accept overseas phone numbers.
        webLoginDTO.loginType = "extra_login_with_sms";
        webLoginDTO.extraParams.add(SapiWebView.EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER);
        sdk.startLogin(context, new WebAuthListener() {

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                // -1 equals LOGIN_TYPE_PHONE, so the success log records phone and the coin report
                // gets 0.
                performLoginSuccessAction(reference.get(), -1);
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {

            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                // On failure, listeners are told of cancel and mLoginFrom is reset before the
                // toast appears.
                performLoginFailedAction(reference.get(), -1);
                //登录失败原因的Toast展示
                String dutTxt = ToastErrorPrefs.getLoginTip();
                String url = ToastErrorPrefs.getLoginUrl();
                String txt = "";
                String errcode = "";
                // For a null result or result code -301, the text and errcode stay empty.
                // Otherwise the SDK message is used, or the default failure text if the message is
                // empty. For example, code -2 with no message gives the default text and errcode
                // "-2".
                if (webAuthResult != null) {
                    if (webAuthResult.getResultCode() != -301) {
                        txt = TextUtils.isEmpty(webAuthResult.getResultMsg()) ? "登录失败" : webAuthResult.getResultMsg();
                        errcode = "" + webAuthResult.getResultCode();
                    }
                }

                // Shown for 2500 along with the configured tip text and link.
                ToastErrorHandler.getInstance().showTipToastFromNav(txt, dutTxt, url, "login", errcode, true, 2500);
            }
        }, webLoginDTO);
        // Reports event code 5 to the third-party account service right after the flow is started.
        ThirdPartyAccountServiceImpl.onEventCallback(5);
    }

    public static void openBaiduLogin(Context context) {
        openMainLogin(context);
    }


    /**
     * 弹框互通分享登录
     */
    public static void shareLogin(Activity activity, final String page, final String loc, final DialogActionModel dialogModel, final ShareStorage.StorageModel model) {
        // A null activity is replaced with the top activity on the stack.
        if (activity == null) {
            activity = (Activity) ActivityStack.getInstance().getTopActivity();
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }

        // Weak reference, so the SDK callback does not keep the activity alive; a cleared
        // reference is handled by the perform methods.
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        PassportSDK.getInstance().invokeV2ShareLogin(activity, new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                // With a dialog model, success is logged as a popup event, and any exception from
                // that logging is swallowed so the success handling still runs. Without one, a
                // one-key success event is logged with source hutong.
                if (dialogModel != null) {
                    try {
                        KPILog.sendLoginPopLog(dialogModel.getId(), String.valueOf(dialogModel.getLogId()), dialogModel.getPopupName(),
                                "login_suc", "login_popup_window", loc, page, "hutong");
                    } catch (Exception e) {
                    }
                } else {
                    KPILog.sendOneKeyLoginSuccess("hutong", page);
                }
                // Passes -1, so this login is logged as phone.
                performLoginSuccessAction(reference.get(), -1);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                performLoginFailedAction(reference.get(), -1);

                String dutTxt = ToastErrorPrefs.getLoginTip();
                String url = ToastErrorPrefs.getLoginUrl();
                String txt = "";
                String errcode = "";
                if (webAuthResult != null) {
                    if (webAuthResult.getResultCode() != -301) {
                        txt = TextUtils.isEmpty(webAuthResult.getResultMsg()) ? "登录失败" : webAuthResult.getResultMsg();
                        errcode = "" + webAuthResult.getResultCode();
                    }
                }

                // Uses the same failure text rules as the SMS flow, but shows it through
                // showTipToast instead of showTipToastFromNav.
                ToastErrorHandler.getInstance().showTipToast(txt, dutTxt, url, "login", errcode, true, 2500);
            }
        }, model);
    }

    /**
     * 用户登录后执行的一系列操作
     */
    public static void performLoginSuccessAction(Context context,int loginType) {
        // A null or collected context falls back to the top activity. If there is none, the whole
        // success sequence is skipped, including listener notification.
        if (context == null) {
            context = (Context) ActivityStack.getInstance().getTopActivity();
        }
        if (context == null) {
            return;
        }
        // Logged first, using the origin still held in mLoginFrom.
        sendLoginSucLog(loginType,mLoginFrom);
        LoginManager.setLastLoginType(loginType);
        String displayName = LoginController.getDisplayName();
        // SHORT_TO_LONG shows no toast. SPLASH or a missing display name shows the generic success
        // toast, and any other origin shows a welcome with the name.
        if(mLoginFrom!= LoginFromManager.LoginFrom.SHORT_TO_LONG){
            if (!TextUtils.isEmpty(displayName) && mLoginFrom != LoginFromManager.LoginFrom.SPLASH) {
                MToast.showToastMessage(context.getString(R.string.login_welcome, displayName));
            } else {
                MToast.showToastMessage(R.string.login_succ);
            }
        }
        // Passes the BDUSS from LoginController to both web login helpers.
        LoginController.webLogin(context, LoginController.getBDUSS());
        LoginController.webSailorLogin(context, LoginController.getBDUSS());
        // For example, loginType 42 (LOGIN_TYPE_WEIXIN) reports "1", and -1 reports "0".
        CoinUtils.reportLoginType(getLoginType(loginType));
        // The user entity is marked logged in before the server requests and the listeners run.
        UserEntity.get().login();
        sendUserInfo(context);
        sendSyncHistoryRequset(context);
        // Listeners are told of success and then removed from the list.
        notifyLoginListener(true);
        // Subscription and favorite sync run only while their preference flags say they have not
        // synced yet.
        if (!Preference.getHasSyncSubscribeState()) {
            SubscribeModel.syncSubscribeState(context);
        }
        if (!Preference.getHasSyncFavoriteState()) {
            FavoriteSync.syncFavorites(context);
        }
        // The gold toast needs three things: the unlogged popup was not shown, the context is an
        // Activity, and an amount, with "6" used when none is stored. The shown flag is cleared
        // afterwards in every case.
        if(!PopupManager.getInstance().isUnloginPopShown()){
            String gold = CoinUtils.getCoin();
            // Shown for the default 3 s on an activity's window, as the other gold toasts are.
            if (context instanceof Activity) {
                SettingsManager.getInstance().showGoldAddToast((Activity) context, "", TextUtils.isEmpty(gold) ? "6" : gold, "",
                        3000, "", "", "", "");
            }
        }
        PopupManager.getInstance().setUnloginPopShown(false);
    }

    /**
     * 用户登录失败后执行的一系列操作
     */
    public static void performLoginFailedAction(Context context, int loginType) {

        // Reports "0" unless loginType is the WeChat, QQ or Sina code; context is not used.
        CoinUtils.reportLoginType(getLoginType(loginType));
        UserEntity.get().loginFailed();
        // Failure ends the same way as cancel.
        performLoginCancelAction();
    }

    /**
     * 用户登录取消后的执行的一系列操作
     */
    public static void performLoginCancelAction() {
        // Tells listeners of cancel, which empties the list, then resets the origin so the next
        // login starts from DEFAULT.
        notifyLoginListener(false);
        mLoginFrom = LoginFromManager.LoginFrom.DEFAULT;
    }

    //登出
    public static void performLogoutSuccessAction() {
        // Logout only resets the origin.
        mLoginFrom = LoginFromManager.LoginFrom.DEFAULT;
    }

    /**
     * true calls onSuccess and false calls onCancel on every registered listener, then the list is
     * cleared. Callbacks run on the calling thread while the class lock is held. A listener
     * registered from inside a callback is not in the snapshot being walked, and the clear removes
     * it without calling it.
     */
    public static void notifyLoginListener(boolean flag) {
        synchronized (LoginManager.class) {
            if (mLoginListenerList != null) {
                for (ILoginListener listener : mLoginListenerList) {
                    if (flag) {
                        listener.onSuccess();
                    } else {
                        listener.onCancel();
                    }
                }
                mLoginListenerList.clear();
            }
        }
    }

    /**
     * 发送同步历史记录请求
     */
    public static void sendSyncHistoryRequset(final Context context) {

        // Fire-and-forget GET with data "method=get"; neither callback acts on the reply.
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("data", "method=get");
        HttpPoolManager.get(ApiConstant.getApiBase("user/v1/login_sync"), parmas, new JsonListener() {
            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onLoad(JSONObject js) {
            }
        });
    }

    /**
     * 上传关注列表
     */
    public static void uploadFollowIds() {
        // Returns early when no ids are stored. If the stored string is X, data becomes
        // "method=get&pid=X&act=1".
        String idsStr = Preference.getFollowIds();
        if (TextUtils.isEmpty(idsStr)) {
            return;
        }
        String data = "method=get&pid=" + idsStr + "&act=1";

        HttpPoolManager.get(ApiConstant.getApiBase("channel/publishSub"), ApiParams.of("data", data), new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonResponse) {

                // A null reply or a failed status changes nothing; a success saves an empty string
                // through saveOneKeyFollowIds.
                if (jsonResponse == null) {
                    return;
                }
                if (new JsonStatusChecker().isSuccess(jsonResponse)) {
                    Preference.saveOneKeyFollowIds("");
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * 注册用户信息
     */
    public static void sendUserInfo(final Context context) {
        if (context == null) {
            return;
        }

        // The FH.gzfi result is appended as zid only when it is non-empty. phone is always
        // appended, even when it is empty.
        String zid = FH.gzfi(context, LoginController.getUID(), 2002, null);
        String phone = NotchUtils.getPhoneNumber(Application.get());
        String data = "method=get&phone=" + phone;
        if (!TextUtils.isEmpty(zid)) {
            data = data + "&zid=" + zid;
        }

        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("data", data);
        HttpPoolManager.get(ApiConstant.getApiBase("user/v1/getregister"), parmas, new JsonListener() {
            @Override
            public void onLoad(JSONObject js) {
                if (js.has("user/v1/getregister")) {
                    try {
                        js.getJSONObject("user/v1/getregister");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    public static void openThirdPartyLogin(Context context, final SocialType type) {
        // Weak reference to the context for the SDK callbacks. The SocialType's numeric type
        // becomes loginType, so the success log and the coin report name it only if it equals one
        // of the LOGIN_TYPE_ constants.
        final WeakReference<Context> reference = new WeakReference<Context>(context);
        PassportSDK.getInstance().loadThirdPartyLogin(new WebAuthListener() {
            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                performLoginSuccessAction(reference.get(), type.getType());
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {

            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                // Failure reports the social type, notifies cancel, and shows the same toast text
                // rules as the SMS flow.
                performLoginFailedAction(reference.get(), type.getType());

                String dutTxt = ToastErrorPrefs.getLoginTip();
                String url = ToastErrorPrefs.getLoginUrl();
                String txt = "";
                String errcode = "";
                if (webAuthResult != null) {
                    if (webAuthResult.getResultCode() != -301) {
                        txt = TextUtils.isEmpty(webAuthResult.getResultMsg()) ? "登录失败" : webAuthResult.getResultMsg();
                        errcode = "" + webAuthResult.getResultCode();
                    }
                }

                ToastErrorHandler.getInstance().showTipToastFromNav(txt, dutTxt, url, "login", errcode, true, 2500);

            }
        }, type);
        // Reports the social type to the third-party account service right after the flow is
        // started.
        ThirdPartyAccountServiceImpl.onEventCallback(type.getType());
    }

    /**
     * 保存最近一次的登录类型
     */
    public static void setLastLoginType(int type) {
        // Stored under last_login_type on every successful login; the phone-style paths store -1.
        PreferenceUtils2.putInt("last_login_type", type);
    }

    /**
     * 获取最近一次的登录类型
     *
     * @return
     */
    public static int getLastLoginType() {
        return PreferenceUtils2.getInt("last_login_type", LOGIN_TYPE_UNKNOWN);
    }

    public static void thirdPartyLoginNoDialog(String id, Context context) {
        // Maps string ids "1" to "4" to WeChat, QQ, Weibo and YY. Any other id leaves -1, which
        // matches no case, so nothing opens and nothing is logged. The click log is sent even if
        // the open call returned early because of a missing network or context.
        int loginType = -1;
        switch (id) {
            case "1":
                loginType = 0;
                break;
            case "2":
                loginType = 1;
                break;
            case "3":
                loginType = 2;
                break;
            case "4":
                loginType = 3;
                break;
        }
        switch (loginType) {
            case 0:
                openWeixinLogin(context);
                KPILog.sendLoginClick("login_popup_window", "click_weixin_login", "0");
                break;
            case 1:
                openQQLogin(context);
                KPILog.sendLoginClick("login_popup_window", "click_qq_login", "0");
                break;
            case 2:
                openSinaLogin(context);
                KPILog.sendLoginClick("login_popup_window", "click_weibo_login", "0");
                break;
            case 3:
                openYYLogin(context);
                KPILog.sendLoginClick("login_popup_window", "click_yy_login", "0");
                break;
        }
    }

    /**
     * 登录成功
     */
    public static void sendLoginSucLog(int type,LoginFromManager.LoginFrom loginFrom) {
        // Types other than the five constants are logged as "other"; loc is the location name of
        // the origin passed in.
        String loc = LoginFromManager.getLocName(loginFrom);
        String loginType = "other";
        switch (type) {
            case LOGIN_TYPE_SINA:
                loginType = "weibo";
                break;
            case LOGIN_TYPE_WEIXIN:
                loginType = "weixin";
                break;
            case LOGIN_TYPE_QQ:
                loginType = "qq";
                break;
            case LOGIN_TYPE_PHONE:
                loginType = "phone";
                break;
            case LOGIN_TYPE_YY:
                loginType = "yy";
                break;
        }

        // Extra key/value pairs, in the order loc then type.
        List<AbstractMap.SimpleEntry<String, String>> valueList = new ArrayList<>();
        valueList.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        valueList.add(new AbstractMap.SimpleEntry<String, String>("type", loginType));

        KPILog.sendClickLog("login_suc", "登录", "login",
                "", valueList);
    }

    /**
     * 查询一键登录是否可用
     */
    public static void getOneKeyLoginIsAvailable(final Context context) {
        // onekeyRun allows only one availability query at a time; a call made while a query is
        // running returns at once.
        if (onekeyRun) {
            return;
        }
        // On API 19 and below, the cached one-key data is cleared, the reason is logged, and the
        // flag is never set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            OneKeyLoginPrefs.clearData();
            OneKeyLoginPrefs.setOneKeyErrorLog("api <= 19");
            return;
        }
        onekeyRun = true;
        GetOneKeyLoginStateDTO getOneKeyLoginStateDTO = new GetOneKeyLoginStateDTO();
        // 5 * 1000 = 5000 for the connect timeout.
        getOneKeyLoginStateDTO.connectTimeout = 5 * 1000;
        SapiAccountManager.getInstance().getAccountService().getOneKeyLoginIsAvailable(getOneKeyLoginStateDTO,
                new OneKeyLoginCallback() {

                    @Override
                    public void available(OneKeyLoginResult result) {
                        // Each callback clears the flag first, so a later call can query again.
                        onekeyRun = false;
                        // A null or disabled result leaves the cache as it was. An enabled result
                        // is cached only when both the reworked sign and the encrypted number are
                        // non-empty; otherwise the cache is cleared.
                        if (null != result && result.enable) {
                            String s = machiningSignWithCuid(context, result.sign);
                            String encryptPhoneNum = result.encryptPhoneNum;
                            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(encryptPhoneNum)) {
                                OneKeyLoginPrefs.setOneKeyLoginEnable(true);
                                OneKeyLoginPrefs.setOneKeyLoginNum(encryptPhoneNum);
                                OneKeyLoginPrefs.setOneKeyLoginSign(s);
                                OneKeyLoginPrefs.setOneKeyLoginOperator(result.operator);
                            } else {
                                OneKeyLoginPrefs.clearData();
                            }
                        }
                    }

                    @Override
                    public void unAvailable(OneKeyLoginResult result) {
                        onekeyRun = false;
                        // Result code -110 returns and leaves the cache untouched. Any other
                        // result, or null, clears it, and a non-null result logs "code:message";
                        // for example, code 3 with no message logs "3:".
                        if (null != result && result.getResultCode() == -110) {
                            return;
                        }
                        OneKeyLoginPrefs.clearData();
                        if (null == result) {
                            return;
                        }
                        OneKeyLoginPrefs.setOneKeyErrorLog(result.getResultCode() + ":" + (TextUtils
                                .isEmpty(result.getResultMsg()) ? "" : result.getResultMsg()));

                    }
                });
    }

    /**
     * Set while a query started by getOneKeyLoginIsAvailable is outstanding.
     */
    public static boolean onekeyRun = false;

    //出现风险协议时，客户端进行为判断
    public static void setAgreeDangerousProtocol(boolean status) {
        // Forwards the user's choice to the SDK configuration.
        SapiAccountManager.getInstance().getConfignation().setAgreeDangerousProtocol(status);
    }


    /**
     * 保留签名前8位，其余部分拼接cuid的MD5后再取MD5
     */
    public static String machiningSignWithCuid(Context context, String sign) {

        // Needs at least 8 characters, otherwise returns null. The result is the first 8
        // characters followed by MD5(rest + MD5(upper-cased client id)). For example, a sign of
        // exactly 8 characters gives those 8 characters followed by the MD5 of the client id's
        // MD5.
        if (!TextUtils.isEmpty(sign) && sign.length() > 7) {

            String addSalt8 = sign.substring(0, 8);

            String md5AddSaltCuid = sign.substring(8, sign.length())
                    + MD5Util.toMd5(SapiUtils.getClientId(context).toUpperCase().getBytes(), false);

            return addSalt8 + MD5Util.toMd5(md5AddSaltCuid.getBytes(), false);
        }

        return null;
    }

    /**
     * 加载一键登录
     */
    public static void loadOneKeyLogin(final Context context, String relfrom, ILoginListener listener) {
        // The listener is registered before the SDK starts so it hears the success or cancel that
        // follows.
        if (listener != null) {
            registerLoginListener(listener);
        }
        // The origin is reset to DEFAULT before the SDK flow starts.
        mLoginFrom = LoginFromManager.LoginFrom.DEFAULT;
        // Weak reference for the success callback. The failure path uses the captured context
        // directly for the SMS fallback.
        final WeakReference<Context> reference = new WeakReference<Context>(context);
        PassportSDK.getInstance().loadOneKeyLogin(context, relfrom, new OneKeyLoginCallback() {

            @Override
            public void onSuccess(OneKeyLoginResult result) {
                performLoginSuccessAction(reference.get(), -1);
            }

            @Override
            public void onGuideProcess(OneKeyLoginResult result) {

            }

            @Override
            public void onFail(OneKeyLoginResult result) {

                // On failure: toast, clear the one-key cache, and mark the login failed without a
                // coin report. It then notifies cancel, which clears the listeners, before falling
                // back to SMS login. So the listener passed here is not told the SMS result.
                MToast.showToastMessage(R.string.one_key_login_fail);
                //万一出错，清除登录数据
                OneKeyLoginPrefs.clearData();
                //通知登录失败
                UserEntity.get().loginFailed();
                performLoginCancelAction();
                openSMSLogin(context);
            }
        });
        // Reports event code 7 to the third-party account service right after the flow is started.
        ThirdPartyAccountServiceImpl.onEventCallback(7);
    }

    public static String getLoginType(int type) {
        // Maps the WeChat, QQ and Sina codes to "1", "2" and "3"; everything else, including -1,
        // gives "0".
        if (type == LOGIN_TYPE_WEIXIN) {
            return "1";
        } else if (type == LOGIN_TYPE_QQ) {
            return "2";
        } else if (type == LOGIN_TYPE_SINA) {
            return "3";
        } else {
            return "0";
        }
    }

    public static void setLoginFrom(LoginFromManager.LoginFrom from) {
        // Call this before starting a flow that takes no LoginFrom, because the success path reads
        // the value for its log and toast.
        mLoginFrom = from;
    }

}
