/*
 * Shows an earnings web page in a JS-bridge WebView and feeds it native data. onCreate registers
 * for bus events and builds the view, which shows a blocking loading dialog and loads the page
 * with status bar height, version code and a timestamp. When the page signals a data load, user
 * info is fetched, and the user type decides the expert flag sent with the earning data to the
 * "getEarningData" handler. Bus events from the page either finish the screen or start a login
 * that refetches user info. onDestroy unregisters, dismisses the dialog and destroys the WebView.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.eventbus.UserExpertEvent;
import com.lorvidor.elvetor.jsbridge.DefaultJsAction;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.network.user.GetExpertReq;
import com.lorvidor.elvetor.network.user.GetExpertRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.user.UserInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.JsonUtils;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/act/myExpertActivity")
public class MyExpertActivity extends BaseActivity {

  private SimpleDialog loadingDialog;
  private JsBridgeWebView webView;
  /**
   * Taken from the application object, it supplies both the API calls and the enqueue used for
   * each request.
   */
  private Pip pip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarTransparent();
    setContentView(R.layout.activity_my_expert);
    pip = MainApplication.getInstance().getPip();
    webView = findViewById(R.id.jw_userexpert);
    // This registration is paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
    initWebView();
  }

  public void initWebView() {
    DisplayUtil.adjustWindow(this.getWindow());
    // Because cancelable is false, back cannot close the dialog. Only dismissLoadingDialog2 does,
    // called on page finish, on data load or on destroy.
    loadingDialog = SimpleDialog.builder()
        .theme(R.style.bar_web_dialog)
        .layout(R.layout.view_web_progress_dialog)
        .cancelable(false)
        .show(getSupportFragmentManager());
    webView.addJavascriptObject(new DefaultJsAction(), null);
    // The time parameter makes each load's URL distinct. The status bar height goes in as dp, e.g.
    // 72 px at density 3 becomes 24.
    webView.loadUrl(String.format(
        "https://h5.app.example/earning/?status_bar_height=%d&vapp=%d&time=%s&brand=v82",
        DensityUtils.px2dip(this, getStatusBarHeight()),
        MainApplication.getInstance().getVersionCode(),
        String.valueOf(System.currentTimeMillis())
    ));
    webView.setiLoadData(new JsBridgeWebView.ILoadData() {
      @Override
      public void onPageFinished() {
        dismissLoadingDialog2();
        // The null check matters because onDestroy sets webView to null while callbacks may still
        // arrive.
        if (webView != null) {
          webView.callHandler("getLoginState", new Object[]{""});
        }
      }

      @Override
      public void onPageStarted() {
      }

      @Override
      public void onLoadData() {
        // Either this callback or onPageFinished may close the dialog first. The second dismiss
        // goes through the same guarded helper.
        dismissLoadingDialog2();
        loadUserInfo();
      }

      @Override
      public void onLoadError() {
      }
    });
  }

  /**
   * Any exception from dismissing, such as one after the activity's state is lost, is printed and
   * ignored.
   */
  private void dismissLoadingDialog2() {
    try {
      if (loadingDialog != null) {
        loadingDialog.dismissAllowingStateLoss();
      }
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  /**
   * If this request fails, onError does nothing and the page receives no earning data.
   */
  private void loadEarningData(final boolean expert) {
    String request = JsonUtils.toJson(new GetExpertReq(7));
    Call<BaseRsp> baseRspCall = pip.getApi().getExpert(request);
    RspCall<RealRsp<GetExpertRsp>> call = new RspCall<RealRsp<GetExpertRsp>>(GetExpertRsp.class) {
      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onReturn(RealRsp<GetExpertRsp> realRsp) {
        GetExpertRsp data = realRsp.data;
        // A null payload or a destroyed WebView drops the response silently. The expert flag is
        // passed as the second handler argument.
        if (data != null && webView != null) {
          String jsonData = JsonUtils.toJson(data);
          webView.callHandler("getEarningData", new Object[]{jsonData, expert});
        }
      }
    };
    pip.enqueue(baseRspCall, call);
  }

  private void loadUserInfo() {
    UserInfoReq userInfoReq = new UserInfoReq();
    String docListReq = new Gson().toJson(userInfoReq);
    Call<BaseRsp> baseRspCall = pip.getApi().getUserInfo(docListReq);
    RspCall<RealRsp<UserInfo>> call = new RspCall<RealRsp<UserInfo>>(UserInfo.class) {
      @Override
      public void onReturn(RealRsp<UserInfo> realRsp) {
        int userType;
        // A null response or null data ends the chain, so no earning request is made. A user_type
        // of 5 sends expert=true, and any other value, e.g. 3, sends false.
        if (realRsp != null && realRsp.data != null) {
          userType = realRsp.data.getUser_type();
          loadEarningData(userType == 5);
        }
      }

      @Override
      public void onError(Throwable e) {

      }
    };
    pip.enqueue(baseRspCall, call);
  }

  /**
   * Runs on the main thread. Finish closes the screen, login opens login with the income source
   * and reruns loadUserInfo on success, and other event types are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void back(UserExpertEvent event) {
    if (event.eventType == UserExpertEvent.EventType.finish) {
      finish();
    } else if (event.eventType == UserExpertEvent.EventType.login) {
      LoginManager2.getInstance().from(EMConstant.LoginPageSource.income.toString()).login(new LoginCallback() {
        @Override
        public void onLoginSuccess() {
          super.onLoginSuccess();
          loadUserInfo();
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    // Unregistering first stops bus events during teardown. Setting the field to null after the
    // recycler runs makes late network or page callbacks skip their webView calls.
    EventBus.getDefault().unregister(this);
    dismissLoadingDialog2();
    WebViewRecycler.destroy(webView);
    webView = null;
    super.onDestroy();
  }
}
