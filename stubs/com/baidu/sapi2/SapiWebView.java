// Stand-in for the maker's sign-in SDK (sapi2): its sign-in web page. There is no page to load:
// loadLogin signs in this install's account at once (see PassportSDK).
package com.baidu.sapi2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class SapiWebView extends WebView {
    public static final String EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER = "extra_support_overseas_phone_number";

    private OnFinishCallback finishCallback;
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SapiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void loadLogin() {
        final SapiAccount account = SapiAccountManager.getInstance().newAccount(null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SapiAccountManager.getInstance().validate(account);
                // Only one callback is told, and always of success: this stub never calls
                // onFailed, unlike the SDK's sign-in page, which reports a failed sign-in there.
                if (authorizationListener != null) {
                    authorizationListener.onSuccess();
                } else if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }

    public interface OnFinishCallback {
        void onFinish();
    }
}
