// Stand-in for the maker's sign-in SDK (sapi2): its sign-in pages. Each sign-in here succeeds at
// once with this install's account (see SapiAccountManager), which becomes the session; the
// callbacks come on the main thread, as the SDK's pages would give them.
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.share.ShareStorage;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.SocialType;

public class PassportSDK {
    private static final PassportSDK INSTANCE = new PassportSDK();
    static Context appContext;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    private static void remember(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public void startLogin(Context context, WebAuthListener listener, WebLoginDTO dto) {
        remember(context);
        signIn(listener, dto == null ? null : dto.preSetUserName);
    }

    public void invokeV2ShareLogin(Context context, WebAuthListener listener, ShareStorage.StorageModel model) {
        remember(context);
        signIn(listener, model == null ? null : model.displayname);
    }

    public void loadThirdPartyLogin(WebAuthListener listener, SocialType type) {
        signIn(listener, null);
    }

    public void loadOneKeyLogin(Context context, String sign, final OneKeyLoginCallback callback) {
        remember(context);
        final SapiAccount account = SapiAccountManager.getInstance().newAccount(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SapiAccountManager.getInstance().validate(account);
                OneKeyLoginResult result = new OneKeyLoginResult();
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * There is no account center page: it closes at once with the account as it is.
     */
    public void loadAccountCenter(final AccountCenterCallback callback, AccountCenterDTO dto) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AccountCenterResult result = new AccountCenterResult();
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        });
    }

    private void signIn(final WebAuthListener listener, String name) {
        final SapiAccount account = SapiAccountManager.getInstance().newAccount(name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.beforeSuccess(account);
                }
                SapiAccountManager.getInstance().validate(account);
                WebAuthResult result = new WebAuthResult();
                result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                result.setResultMsg("ok");
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * The binding page. There is no number to bind on this machine, so it ends as the SDK's page
     * ends when the user leaves it without binding.
     */
    public void loadBindWidget(final WebBindWidgetCallback callback, WebBindWidgetDTO dto) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    WebBindWidgetResult result = new WebBindWidgetResult();
                    result.setResultCode(SapiResult.ERROR_CODE_PROCESSED_END);
                    result.setResultMsg("not bound");
                    callback.onFinish(result);
                }
            }
        });
    }

    /**
     * Face verification needs the camera and the SDK's liveness service, neither of which this
     * machine has: the check never passes, and the callback hears a failure.
     */
    public void verifyUserFaceId(Activity activity, final com.baidu.sapi2.callback.VerifyUserFaceIDCallback callback,
                                 com.baidu.sapi2.dto.FaceIDVerifyDTO dto) {
        remember(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    SapiResult result = new SapiResult();
                    result.setResultCode(SapiResult.ERROR_CODE_PROCESSED_END);
                    result.setResultMsg("face verification unavailable");
                    callback.onFailure(result);
                }
            }
        });
    }
}
