/*
 * Hosts a React Native component inside a fragment, using an instance manager from
 * ReactInstanceFactory rather than the application's host. onAttach builds a full-size white root
 * view. onCreateView goes through createReactView, which creates the manager once, remounts the
 * component named by getComponentName and logs an event. onDestroy detaches and unmounts the view.
 * The root view is state shared across these callbacks, so onAttach has to run before view
 * creation for anything to mount.
 */
package com.lorvidor.elvetor.uhrn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.lorvidor.elvetor.commonlib.R;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uhrn.instance.ReactInstanceFactory;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.zalretor.android.lib.AppManger;

public abstract class BaseReactFragment extends Fragment {
  /**
   * Created in onAttach and set to null in onDestroy, so it can outlive individual fragment views
   * in between.
   */
  protected ReactRootView reactRootView;
  protected ReactInstanceManager mReactInstanceManager;

  public abstract String getComponentName();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return createReactView(inflater, container, savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Logger2.debug("onAttach==");
    reactRootView = new ReactRootView(context);
    reactRootView.setBackgroundColor(context.getResources().getColor(R.color.white));

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    reactRootView.setLayoutParams(layoutParams);
  }

  public ReactRootView createReactView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger2.debug("onCreateView==");
    // Created only once per fragment instance; later view recreations reuse the same manager.
    if (mReactInstanceManager == null) {
      mReactInstanceManager = ReactInstanceFactory.create(AppManger.getInstance().getApp());
    }
    Bundle data = new Bundle();
    data.putBoolean("debug",false);
    // The mount is skipped when the factory returned null or the root view was already cleared by
    // onDestroy.
    if (mReactInstanceManager != null && reactRootView != null) {
      // startReactApplication refuses a root view that is already attached to an instance manager,
      // so a view recreated from the back stack is unmounted first.
      if (reactRootView.getReactInstanceManager() != null) {
        reactRootView.unmountReactApplication();
      }
      // React Native tracks root views through their view id and rejects a root view whose id is
      // already set.
      if (reactRootView.getId() != View.NO_ID){
        reactRootView.setId(View.NO_ID);
      }
      reactRootView.startReactApplication(mReactInstanceManager, getComponentName(), data);
    }
    EventLogger.getInstance().log("msg_center_on_create", "normal");
    return reactRootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger2.debug("onActivityCreated==");

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger2.debug("onDestroy==");
    // The root view may still sit in an old container, so it is detached before being unmounted.
    if (reactRootView != null && reactRootView.getParent() != null && reactRootView.getParent() instanceof ViewGroup) {
      ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
    }
    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
      // Cleared so the next onAttach builds a fresh root view.
      reactRootView = null;
    }
  }

}
