/*
 * Base for one collector per result type: it keeps the context and the result listener, and
 * supplies zero interval and retry delay and no-op start and stop for subclasses to override.
 */
package com.baidu.awareness.impl;

import android.content.Context;

public abstract class BaseCollector<T extends Result> {
  public boolean isRunning;// 当前是否在执行数据拉取

  public Context mContext;
  public CollectorListener listener;

  public BaseCollector(Context context) {
    mContext = context;
  }
  public void setListener(CollectorListener listener) {
    this.listener = listener;
  }

  public abstract T getValue();

  public long getInterval() {
    return 0;
  }

  public long getRetryDelay() {
    return 0;
  }

  public void start() {}

  public void stop() {}

  public interface CollectorListener {
    void onCollected(int type, Result result);
  }
}
