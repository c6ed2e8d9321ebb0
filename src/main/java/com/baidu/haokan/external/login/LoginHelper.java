/*
 * Static helpers that drive the Passport SDK for web login and the account center. startLogin
 * builds a login request with the username prefilled, then configures the shared title bar.
 * openAccountCenter checks the current session's bduss before delegating to showAccountCenter;
 * without one it shows a login toast. showAccountCenter loads the center with a callback that can
 * re-enter startLogin through loginWithListener, and reports a destroyed or frozen account to an
 * optional AccountStateListener. ENABLE_LOG is shared static state that gates every debug log
 * here.
 */
package com.baidu.haokan.external.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.PassportViewManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.TitleBtnCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class LoginHelper {
    /**
     * Defaults to false and is checked before each debug log, so log strings are only built when
     * it is on.
     */
    public static boolean ENABLE_LOG;

    /**
     * Optional hook, told when the account center reports the account as destroyed or frozen.
     */
    public interface AccountStateListener {
        void onAccountUnusable();
    }

    /**
     * 执行登录流程
     */
    public static void startLogin(Context context, String name, final WebAuthListener webAuthListener) {
        PassportSDK passportSDK = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        // Asks for the username login page with the given name prefilled; the name goes to the SDK
        // unchecked.
        webLoginDTO.loginType = "extra_login_with_username";
        webLoginDTO.preSetUserName = name;
        webLoginDTO.extraParams.add(SapiWebView.EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER);
        passportSDK.startLogin(context, webAuthListener, webLoginDTO);
        // Runs after the login is launched and writes to the PassportViewManager singleton, not to
        // this request.
        configureTitleBar(context);
    }

    /**
     * 打开百度账号中心
     */
    public static void openAccountCenter(final Context context, final AccountStateListener stateListener) {
        // 有session时跳转至账号管理，否则提示先登录
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Needs both a session and a non-empty bduss; a null session or an empty token falls
        // through to the toast.
        if (sapiAccount != null && !TextUtils.isEmpty(sapiAccount.bduss)) {
            showAccountCenter(context, sapiAccount, AccountCenterDTO.REFER_ACCOUNT_CENTER, stateListener);
        } else {
            MToast.showToastMessage("请先登录", Toast.LENGTH_LONG);
        }
    }

    /**
     * The account must be non-null because its bduss is read directly; pageRefer is stored on the
     * DTO as given.
     */
    public static void showAccountCenter(final Context context,
                                         SapiAccount sapiAccount,
                                         String pageRefer,
                                         final AccountStateListener stateListener) {
        // 根据用户session组成用户账号中心dto
        AccountCenterDTO dto = new AccountCenterDTO();
        dto.refer = pageRefer;
        dto.bduss = sapiAccount.bduss;
        dto.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA);
        dto.logoutAfterBdussInvalid = false;

        // Final alias that the callback reads to check handleLogin when the center finishes.
        final AccountCenterDTO accountCenterDTO = dto;
        PassportSDK.getInstance().loadAccountCenter(
            new AccountCenterCallback() {
                @Override
                public void onBdussChange() {
                    super.onBdussChange();
                    // Reads the session again at log time, so the log shows the session after the
                    // change.
                    if (ENABLE_LOG) LogUtils.d("AccountCenter", "onBdussChange()" + SapiAccountManager.getInstance().getSession().toString());
                }

                @Override
                public void onFinish(final AccountCenterResult result) {

                    // Starts a relogin only when the DTO asks to handle login and the result code
                    // is exactly -10001. The name from the result is prefilled, and a successful
                    // login calls loginSuc on the same result object. Failures are only logged.
                    if (accountCenterDTO.handleLogin && result.getResultCode() == -10001) {
                        loginWithListener(context, result.preSetUserName, new WebAuthListener() {
                            @Override
                            public void beforeSuccess(SapiAccount sapiAccount) {
                                if (ENABLE_LOG) LogUtils.d("AccountCenter", "login beforeSuccess()" + "session" + sapiAccount.bduss);
                            }

                            @Override
                            public void onSuccess(WebAuthResult webAuthResult) {
                                result.loginSuc();
                                if (ENABLE_LOG) LogUtils.d("AccountCenter", "login onSuccess() " + String.format("登录成功（%d:%s）", webAuthResult.getResultCode(), webAuthResult.getResultMsg()) + "account type" + webAuthResult.accountType);
                            }

                            @Override
                            public void onFailure(WebAuthResult webAuthResult) {
                                if (ENABLE_LOG) LogUtils.d("AccountCenter", "login onFailed()" + String.format("登录失败（%d:%s）", webAuthResult.getResultCode(), webAuthResult.getResultMsg()));
                            }
                        });
                    }
                    if (ENABLE_LOG) LogUtils.d("AccountCenter", "loadAccountCenter()" + "onFinish()" + "是否帐号注销" + result.isAccountDestory + "是否帐号冻结" + result.isAccountFreeze);
                    // Runs on every finish, whether or not the relogin branch ran; a null listener
                    // is skipped.
                    if (result.isAccountDestory || result.isAccountFreeze) {
                        if (stateListener != null) {
                            stateListener.onAccountUnusable();
                        }
                    }
                }

                @Override
                public void onSocialBind(String socialBindParams) {
                }
            },
            dto);
    }

    public static void configureTitleBar(Context context) {

        PassportViewManager passportViewManager = PassportViewManager.getInstance();
        PassportViewManager.TitleViewModule titleModule = new PassportViewManager.TitleViewModule();
        titleModule.titleText = "账号管理";
        // ARGB ints: opaque blue background and opaque white title text.
        titleModule.bgColor = 0xFF0000FF;
        titleModule.titleTextColor = 0xFFFFFFFF;

        titleModule.leftBtnImgVisible = View.VISIBLE;

        passportViewManager.configTitle(titleModule);

        // Both title button handlers only return false and take no action of their own.
        passportViewManager.setTitleBtnCallback(new TitleBtnCallback() {
            @Override
            public boolean onLeftBtnClick() {
                return false;
            }

            @Override
            public boolean onRightClick() {
                return false;
            }
        });
    }

    /**
     * Delegates to startLogin, so each relogin from the account center configures the title bar
     * again.
     */
    public static void loginWithListener(Context context, String preSetUserName, WebAuthListener webAuthListener) {
        startLogin(context, preSetUserName, webAuthListener);
    }
}
