/*
 * Thin static entry point to DangerousPermissionManager: both methods get the manager and call it
 * with the application-wide context from Application.get(). The request method wraps the caller's
 * callback and forwards each permission event to it only when one was supplied.
 */
package com.baidu.searchbox.permission;

import android.content.Context;

import com.baidu.haokan.Application;

public class DangerousPermissionUtils {

    public static final boolean DEBUG = false;
    public static final String TAG = "DangerousPermissionUtils";

    /**
     * The granted answer for the whole array comes straight from the manager, checked against the
     * application context.
     */
    public static boolean isPermissionGroupGranted(Context context, String[] permissionArray) {
        return DangerousPermissionManager.getInstance(Application.get()).isPermissionGroupGranted(Application.get(), permissionArray);
    }

    public static void requestPermissionsDialog(String from, Context context, String[] permissionArray, final DangerousPermissionManager.RequestPermissionCallBack callBack) {
        // Wrapping lets callers pass a null callback; without the null checks below, each event
        // would throw a NullPointerException.
        DangerousPermissionManager.getInstance(Application.get()).requestPermissionsDialog(Application.get(), permissionArray, new DangerousPermissionManager.RequestPermissionCallBack() {
            @Override
            public void requestResult(final String permission, Boolean isGrant) {
                if (callBack != null) {
                    callBack.requestResult(permission, isGrant);
                }

            }

            @Override
            public void isAllAgree(Boolean isAllAgree) {
                if (callBack != null) {
                    callBack.isAllAgree(isAllAgree);
                }
            }

            @Override
            public void isShow(String permission, Boolean isShow) {
                if (callBack != null) {
                    callBack.isShow(permission, isShow);
                }
            }
        });
    }
}
