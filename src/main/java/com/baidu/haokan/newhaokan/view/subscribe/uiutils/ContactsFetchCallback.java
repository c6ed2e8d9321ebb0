/*
 * Adapts the account service's contacts callback to ContactPermissionCallback. Each SapiResult is
 * cast to GetContactsResult, success goes to onContactsLoaded and failure to onContactsFailed. A
 * null callback drops both outcomes, and start and finish do nothing.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import com.baidu.sapi2.contacts.callback.GetContactsCallback;
import com.baidu.sapi2.contacts.result.GetContactsResult;
import com.baidu.sapi2.result.SapiResult;

public final class ContactsFetchCallback implements GetContactsCallback {
    public final ContactPermissionHelper.ContactPermissionCallback callback;

    public ContactsFetchCallback(ContactPermissionHelper.ContactPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SapiResult sapiResult) {
        // A result of any other type throws ClassCastException here.
        onContactsSuccess((GetContactsResult) sapiResult);
    }

    @Override
    public void onFailure(SapiResult sapiResult) {
        onContactsFailure((GetContactsResult) sapiResult);
    }

    public void onContactsSuccess(GetContactsResult getContactsResult) {
        if (this.callback != null) {
            this.callback.onContactsLoaded(getContactsResult);
        }
    }

    public void onContactsFailure(GetContactsResult getContactsResult) {
        if (this.callback != null) {
            this.callback.onContactsFailed(getContactsResult);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
