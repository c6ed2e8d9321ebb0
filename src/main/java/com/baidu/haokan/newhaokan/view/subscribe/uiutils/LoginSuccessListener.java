/*
 * Login listener used when the user is not logged in. On success it notifies the callback,
 * continues to the contacts permission check for the same activity, then logs the login with its
 * source. Cancelling does nothing, so the flow stops.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.app.Activity;

import com.baidu.haokan.external.login.ILoginListener;

public final class LoginSuccessListener implements ILoginListener {
    public final Activity activity;
    public final ContactPermissionHelper.ContactPermissionCallback callback;
    public final String source;

    public LoginSuccessListener(ContactPermissionHelper.ContactPermissionCallback callback, Activity activity, String source) {
        this.callback = callback;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onSuccess() {
        if (this.callback != null) {
            this.callback.onLoginSuccess();
        }
        // Runs even with a null callback, so the request or dialog still appears.
        ContactPermissionHelper.checkContactPermission(this.activity, this.callback);
        ContactPermissionHelper.sendLoginSuccessLog(this.source);
    }

    @Override
    public void onCancel() {
    }
}
