/*
 * Guards routes whose extras carry login=true. When the account is not logged in, it cancels the
 * navigation, opens login with the extras' loginFrom as source, and replays the same postcard
 * after a successful login. Any other route continues unchanged.
 */
package com.lorvidor.elvetor.arouter.interceptors;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

@Interceptor(name = "login", priority = 1)
public class LoginInterceptor implements IInterceptor {
    private static final String TAG = "LoginInterceptor";
    private Context appContext;

    @Override
    public void process(final Postcard postcard, InterceptorCallback callback) {
        boolean needLogin = false;
        if (postcard.getExtras() != null) {
            needLogin = postcard.getExtras().getBoolean("login", false);
        }
        if (needLogin && !AccountUtils.isLogin(appContext)) {
            // Interrupting first ends the current attempt. Extras are non-null here, because
            // needLogin can only be true when they exist.
            callback.onInterrupt(new RuntimeException("need login"));
            String loginFrom = postcard.getExtras().getString("loginFrom");
            LoginManager2.getInstance().from(loginFrom).login(new LoginCallback() {

                @Override
                public void onLoginSuccess() {
                    // Resetting the tag before navigation() lets the replay run through the
                    // interceptor chain again, where the login check now passes.
                    postcard.setTag(null);
                    postcard.navigation();
                }
            });
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
