/*
 * Login-gated entry point registered under a route path. init keeps the application context and
 * builds and initialises the real implementation. startStream delegates to that implementation
 * only when the user is logged in, and otherwise opens login first.
 */
package com.zalretor.live;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

@Route(path = "/live/service")
public class LiveServiceProxy implements LiveService {

  private LiveService implementation;
  private Context appContext;

  @Override
  public void init(Context context) {
    this.appContext = context.getApplicationContext();
    implementation = new LiveServiceImpl();
    implementation.init(context);
  }

  @Override
  public void startStream(FragmentActivity activity) {
    // Requires init to have run first, because both this context and the delegate are set there.
    if (AccountUtils.isLogin(appContext)) {
      implementation.startStream(activity);
    } else {
      LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.stream.toString()).login(new LoginCallback(){
        @Override
        public void onLoginSuccess() {
          // Calls this method again rather than the delegate, so the login state is checked once
          // more before streaming.
          startStream(activity);
        }
      });
    }
  }
}
