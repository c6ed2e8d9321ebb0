/*
 * Loads an application page from the apply_url extra in the base web activity, beneath a spacer
 * view sized to the status bar. Login, error and JS-action hooks are left empty, and close
 * finishes the screen.
 */
package com.lorvidor.elvetor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.zalretor.login.base.LoginCallback;

public class LiveAnthorApplyActivity extends BaseWebActivity {

  @Override
  protected int getContentView() {
    return R.layout.activity_live_anchor_apply;
  }

  @Override
  protected void initData() {

    View statusView = findViewById(R.id.status_view);
    ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
    // Sizes the spacer to the status bar height so the page content begins below the bar.
    layoutParams.height = getStatusBarHeight();
    statusView.setLayoutParams(layoutParams);

    String applyUrl = getIntent().getStringExtra("apply_url");
    LogUtil2.info("LM","加载地址  "+applyUrl);

    // An empty or missing URL leaves the web view unloaded.
    if (!TextUtils.isEmpty(applyUrl)) {
      mWebView.loadUrl(applyUrl);
    }
  }

  @Override
  protected void loadDataError() {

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

  /**
   * Takes a View, which fits the handler form that a layout's onClick attribute calls.
   */
  public void close(View v) {
    finish();
  }
}
