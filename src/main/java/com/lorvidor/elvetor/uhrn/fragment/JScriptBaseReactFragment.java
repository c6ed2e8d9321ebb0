/*
 * Hosts a React Native component using the application's ReactNativeHost instance manager, but
 * mounts it only once its name appears in ReactWhitelist.registeredComponents. onAttach takes the
 * manager and builds the root view on the application context. onCreateView returns that view
 * unmounted and prepares the launch options. onActivityCreated then starts tryStartReactApp, which
 * polls through a Handler. retryCount is reset in onCreate and bounds the polling; when the limit
 * is reached the fragment calls its own onDestroy.
 */
package com.lorvidor.elvetor.uhrn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.lorvidor.elvetor.commonlib.R;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.uhrn.util.ReactWhitelist;
import com.zalretor.android.lib.AppManger;

public abstract class JScriptBaseReactFragment extends Fragment {
  protected ReactRootView reactRootView;
  protected ReactInstanceManager reactInstanceManager;
  /**
   * Filled in createReactView and passed to startReactApplication, so view creation must come
   * before the mount.
   */
  private Bundle launchOptions;
  /**
   * Counts Handler reposts; reset in onCreate so each new fragment lifecycle gets the full budget.
   */
  private int retryCount = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return createReactView(inflater, container, savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Logger2.debug("onAttach");
    reactInstanceManager = ((ReactApplication) AppManger.getInstance().getApp())
        .getReactNativeHost().getReactInstanceManager();
    // Built on the application context, not the attaching context; only the background colour
    // comes from the fragment's context.
    reactRootView = new ReactRootView(AppManger.getInstance().getApp());
    reactRootView.setBackgroundColor(context.getResources().getColor(R.color.white));

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    reactRootView.setLayoutParams(layoutParams);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    retryCount = 0;
  }

  public ReactRootView createReactView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger2.debug("onCreateView");
    super.onCreate(savedInstanceState);
    launchOptions = new Bundle();
    launchOptions.putBoolean("debug", false);
    return reactRootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    tryStartReactApp();
  }

  // Waits for the component to be registered, retrying every 100 ms up to 30 times
  private void tryStartReactApp() {
    if (ReactWhitelist.registeredComponents.contains(getComponentName())){
      // The null check on the view's own manager keeps an already started view from being started
      // again when onActivityCreated runs a second time.
      if (reactInstanceManager != null && reactRootView != null
          && reactRootView.getReactInstanceManager() == null) {
        if (reactRootView.getId() != View.NO_ID) {
          reactRootView.setId(View.NO_ID);
        }
        reactRootView.startReactApplication(reactInstanceManager, getComponentName(), launchOptions);
      }
    }else {
      if (retryCount < 30 ){
        // The Handler uses the calling thread's looper. For example, if the component registers
        // after 250 ms, the checks at 0, 100 and 200 ms fail and the one at 300 ms mounts, leaving
        // retryCount at 3.
        new Handler().postDelayed(this::retryStart, 100);
        retryCount++;
      }else {
        // After the thirtieth repost, roughly three seconds, the view is detached and unmounted
        // instead of being mounted.
        onDestroy();
      }
    }

  }

  private void retryStart(){
    tryStartReactApp();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (reactRootView != null && reactRootView.getParent() != null
        && reactRootView.getParent() instanceof ViewGroup) {
      ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
    }
    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
      reactRootView = null;
    }

  }
  /**
   * Must match a name in the whitelist set, or the polling runs out and the view is torn down.
   */
  public abstract String getComponentName();

}
