/*
 * Base for feed scroll tips that observes a FeedFragment's lifecycle. ON_CREATE stores the
 * fragment, opens the "SETTING" preferences and reads the style switch. Resume and pause keep
 * isResumed current, and ON_DESTROY drops pending handler work. Subclasses send messages to the
 * main-looper handler, receive them in onTipMessage, and ask the host activity through
 * FeedActionListener whether a tip may appear.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.main.FeedActionListener;

/**
 * FeedScrollTip 负责对索引页面中的上下左右滚动提示框的逻辑处理
 */
public abstract class FeedScrollTip implements LifecycleObserver {

  protected Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      onTipMessage(msg);
    }
  };


  protected FeedFragment feedFragment;

  protected SharedPreferences prefs;
  // 是否使用新版提示样式
  protected boolean tipEnabled;

  // 是否处于 resume 状态
  protected boolean isResumed;


  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate(LifecycleOwner owner) {
    // The owner must be a FeedFragment attached to an activity. The fragment and prefs stay null
    // until this event, so no helper may run earlier.
    this.feedFragment = (FeedFragment) owner;
    this.prefs = feedFragment.getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
    this.tipEnabled = AppConfig2.isNewGuideStyle();
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume(LifecycleOwner owner) {
    isResumed = true;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause(LifecycleOwner owner) {
    isResumed = false;
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    // Passing null removes every pending message and runnable, so no delayed tip fires after
    // destruction.
    handler.removeCallbacksAndMessages(null);
  }

  protected boolean isActivityGone() {
    return feedFragment.getActivity() == null || feedFragment.getActivity()
        .isFinishing();
  }

  boolean isTipBlocked() {
    if (feedFragment.getActivity() instanceof FeedActionListener) {
      FeedActionListener listener = (FeedActionListener) feedFragment.getActivity();
      if (listener != null) {
        return listener.isTipShowing();
      }
    }
    return false;
  }

  /**
   * A host that is not a FeedActionListener yields false here, while isTipBlocked yields false,
   * meaning not blocked, so callers that check readiness first stop before the blocking check.
   */
  boolean isActivityReady() {
    if (feedFragment.getActivity() instanceof FeedActionListener) {
      FeedActionListener listener = (FeedActionListener) feedFragment.getActivity();
      if (listener != null) {
        return listener.canShowTip();
      }
    } else {
      return false;
    }
    return false;
  }

  Activity getHostActivity() {
    return feedFragment.getActivity();
  }

  protected void onTipMessage(Message msg) {

  }

}
