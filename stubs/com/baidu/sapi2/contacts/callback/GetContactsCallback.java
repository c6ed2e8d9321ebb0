// Stand-in for the maker's sign-in SDK (sapi2): the callback of the address-book query.
package com.baidu.sapi2.contacts.callback;

import com.baidu.sapi2.result.SapiResult;

public interface GetContactsCallback {
    default void onStart() {
    }

    default void onFinish() {
    }

    void onSuccess(SapiResult result);

    void onFailure(SapiResult result);
}
