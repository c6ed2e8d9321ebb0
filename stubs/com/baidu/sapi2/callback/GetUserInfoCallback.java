// Stand-in for the maker's sign-in SDK (sapi2): the callback of the user-info query.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

public abstract class GetUserInfoCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(GetUserInfoResult result);

    public abstract void onFailure(GetUserInfoResult result);

    public abstract void onBdussExpired(GetUserInfoResult result);
}
