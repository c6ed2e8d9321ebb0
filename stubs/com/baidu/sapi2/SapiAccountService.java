// Stand-in for the maker's sign-in SDK (sapi2): the account queries. There is no carrier here, so
// one-key sign-in is never available.
package com.baidu.sapi2;

import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.dto.GetOneKeyLoginStateDTO;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.result.SapiResult;

public class SapiAccountService {
    public void getOneKeyLoginIsAvailable(GetOneKeyLoginStateDTO dto, final OneKeyLoginCallback callback) {
        if (callback == null) {
            return;
        }
        final OneKeyLoginResult result = new OneKeyLoginResult();
        result.enable = false;
        result.setResultCode(OneKeyLoginResult.ONE_KEY_LOGIN_CODE_UNAVAILABLE);
        result.setResultMsg("no carrier");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.unAvailable(result);
            }
        });
    }

    /**
     * Takes a BDUSS that a web page signed in with as the session. Every account here is this
     * install's, so the session keeps the install's uid and name with the page's BDUSS.
     */
    public void web2NativeLogin(String bduss) {
        if (bduss == null || bduss.length() == 0) {
            return;
        }
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccount current = manager.getSession();
        SapiAccount account = manager.newAccount(current == null ? null : current.displayname);
        account.bduss = bduss;
        manager.validate(account);
    }

    /**
     * The info of the session whose BDUSS is given: the session's account when it matches, an
     * expired BDUSS otherwise. Answers on the main thread.
     */
    public void getUserInfo(final GetUserInfoCallback callback, final String bduss) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                SapiAccount session = SapiAccountManager.getInstance().getSession();
                GetUserInfoResult result = new GetUserInfoResult();
                if (session == null || bduss == null || !bduss.equals(session.bduss)) {
                    result.setResultCode(400021);
                    result.setResultMsg("bduss expired");
                    callback.onBdussExpired(result);
                } else {
                    result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                    result.uid = session.uid;
                    result.username = session.username;
                    result.displayname = session.displayname;
                    result.portrait = session.portrait;
                    callback.onSuccess(result);
                }
                callback.onFinish();
            }
        });
    }
}
