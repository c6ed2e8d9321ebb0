// Stand-in for the maker's sign-in SDK (sapi2): the callback of the one-key sign-in and its query.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.OneKeyLoginResult;

public abstract class OneKeyLoginCallback {
    public void available(OneKeyLoginResult result) {
    }

    public void unAvailable(OneKeyLoginResult result) {
    }

    public void onSuccess(OneKeyLoginResult result) {
    }

    public void onGuideProcess(OneKeyLoginResult result) {
    }

    public void onFail(OneKeyLoginResult result) {
    }
}
