// Stand-in for the sign-in SDK's face verification callback (com.baidu.sapi2), which no registry serves.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public abstract class VerifyUserFaceIDCallback {
    public abstract void onSuccess(SapiResult result);

    public abstract void onFailure(SapiResult result);
}
