// Stand-in for the maker's sign-in SDK (sapi2): the callback of the portrait upload.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SetPortraitResult;

public abstract class SetPortraitCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(SetPortraitResult result);

    public abstract void onFailure(SetPortraitResult result);

    public abstract void onBdussExpired(SetPortraitResult result);
}
