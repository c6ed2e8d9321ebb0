/*
 * Checks free storage and whether a login token (bduss) is still valid. hasEnoughStorage turns the
 * free blocks on the data partition into megabytes and compares the result with 200. validateBduss
 * posts the token to "user/v1/session". When the reply marks the session invalid, it tells
 * registered login-status listeners false, shows a toast, logs the user out and opens the login
 * screen. The static bdussChecking flag is 1 while a request is outstanding and returns to 0 on
 * failure or on any success reply, including a null one.
 */
package com.baidu.haokan.swan.callback;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.http.ResponseCallback;
import com.baidu.haokan.swan.model.SwanSession;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.a.c;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SwanSessionChecker {
    /**
     * 1 means a validation request is in flight, and 0 means idle.
     */
    public static int bdussChecking = 0;

    public static boolean hasEnoughStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Integer division rounds down. For example, 51,200 free blocks of 4096 bytes give
        // 209,715,200 bytes, which is 200 MB and passes; one block fewer gives 199 and fails.
        long availableSize = (availableBlocks * blockSize) / 1024 / 1024;
        com.baidu.rm.utils.LogUtils.d("SwanHostImpl", "availableSize: " + availableSize);
        return availableSize >= 200;
    }

    public static void validateBduss(final String bduss,final Context context) {
        // A call made while a request is pending returns without queuing, so its bduss and context
        // are dropped.
        if (bdussChecking == 1) {
            return;
        }
        bdussChecking = 1;

        LogUtils.d("SwanHostImpl", "校验 bduss 是否失效");

        HashMap<String, String> params = new HashMap<>();
        params.put("bduss", bduss);
        HttpPoolManager.request("user/v1/session", params, new ResponseCallback<SwanSession>() {
            @Override
            public void onSuccess(SwanSession jsonResponse) {
                checkSession(jsonResponse);
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.d("SwanHostImpl", "校验 bduss 是否失效 -> errorMsg: " + errorMsg);
                bdussChecking = 0;
            }

            public void checkSession(SwanSession session) {
                // The flag is cleared before the null check, so a null reply still allows the next
                // validation.
                bdussChecking = 0;
                if (session == null) {
                    return;
                }

                LogUtils.d("SwanHostImpl", "SwanUtils : 校验 bduss 是否失效 -> Session: " + session.toString());

                // Any value other than 1 counts as still valid.
                if (session.sessionInvalid == 1) {
                    LogUtils.d("SwanHostImpl", "校验 bduss 是否失效 -> bduss 失效! 通知小程序框架");
                    // Listeners hear false first, then the toast, logout and login screen follow
                    // in that order.
                    List<c> listeners = UserEntity.get().getRegisterLoginStatusListeners();
                    if (listeners.size() > 0) {
                        for (c listener : listeners) {
                            listener.lo(false);
                        }
                    }
                    MToast.showToastMessage(R.string.aiapp_please_login);
                    UserEntity.get().logout();
                    // context is the one captured from the validateBduss call.
                    LoginManager.openMainLogin(context);
                } else {
                    LogUtils.d("SwanHostImpl", "校验 bduss 是否失效 -> 未失效，sessionInvalid: " + session.sessionInvalid);
                }
            }
        });
    }
}
