/*
 * Opens any given URL in the base web activity, with no login handling, error handling or
 * page-specific JS actions. openUrl routes here through ARouter with the URL as the url extra.
 * initData then shows the loading dialog and loads that URL.
 */
package com.lorvidor.elvetor.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.zalretor.login.base.LoginCallback;

@Route(path = "/act/commonWebView")
public class CommonWebViewActivity extends BaseWebActivity {

  @Override
  protected int getContentView() {
    return R.layout.activity_common_web_view;
  }

  @Override
  protected String initLoginFrom() {
    return null;
  }

  @Override
  protected LoginCallback initLoginCallback() {
    return null;
  }

  @Override
  protected void loadDataError() {

  }

  @Override
  protected void userUnLogin() {

  }

  @Override
  protected void userLogined() {

  }

  @Override
  protected JsAction initSelfAction() {
    return null;
  }

  @Override
  protected void loadPageStart() {

  }

  @Override
  public int getCommonAudioResId() {
    return 0;
  }

  @Override
  protected void initData() {
    if (getIntent() != null) {
      String url = getIntent().getStringExtra("url");
      showLoadingDialog();
      mWebView.loadUrl(url);
    }
  }

  public static void openUrl(String url) {
    // This path must match the @Route path above for ARouter to resolve this activity.
    ARouter.getInstance().build("/act/commonWebView").withString("url", url).navigation();
  }
}
