/*
 * A charge screen built on CampaignActivity, with its own layout, an inline LoadingView in place
 * of the base loading dialog, and no window transition animations. Its web view is hidden at
 * creation. The first successful page load slides the content panel up from below and reveals the
 * web view; later successful loads only set the web view visible again.
 */
package com.lorvidor.elvetor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.LoadingView;

@Route(path = "/charge/dialog")
public class ChargeDialogActivity extends CampaignActivity {

  private LoadingView loadingView;
  private WebView webView;
  private View contentView;

  private ObjectAnimator slideAnimator;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    contentView = findViewById(R.id.content);
    webView = findViewById(R.id.comment_web);
    // Stays hidden until loadDataSuccess reveals it.
    webView.setVisibility(View.INVISIBLE);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_charge_dialog;
  }

  @Override
  protected void loadDataError() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (slideAnimator != null) {
      slideAnimator.cancel();
      slideAnimator.removeAllListeners();
    }
  }

  private LoadingView getLoadingView() {
    // Looked up lazily on the first show or hide.
    if (loadingView == null) {
      loadingView = findViewById(R.id.loading);
    }
    return loadingView;
  }

  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {
    // Ignores the requested animations and always passes 0, 0, so the screen opens and closes with
    // no transition.
    super.overridePendingTransition(0, 0);
  }

  @Override
  protected boolean isDefaultAnim() {
    return true;
  }

  @Override
  protected void loadDataSuccess() {
    slideInContent();
  }

  private void slideInContent() {
    // Only the first success animates; later ones just show the web view.
    if (slideAnimator != null) {
      webView.setVisibility(View.VISIBLE);
      return;
    }

    ObjectAnimator animator = ObjectAnimator
        .ofFloat(contentView, "translationY", contentView.getHeight(), 0);
    animator.setDuration(300);
    animator.start();

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        webView.setVisibility(View.VISIBLE);
      }
    });

    slideAnimator = animator;
  }

  @Override
  public void showLoadingDialog() {
    getLoadingView().show();
  }

  @Override
  public void dismissLoadingDialog() {
    getLoadingView().hide();
  }
}
