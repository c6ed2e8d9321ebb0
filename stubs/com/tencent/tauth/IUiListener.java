// Stand-in for the QQ open SDK's IUiListener (Tencent tauth, not served): what a share or login
// through QQ reports back.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
