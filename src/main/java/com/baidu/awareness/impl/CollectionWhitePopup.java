/*
 * Front end that obtains collectors from CollectorFactory, starts and stops them, and relays what
 * they collect. startCollector marks a collector running and runs its start() on a cached thread
 * pool, with this object as its listener. onCollected moves each result onto the dispatcher before
 * calling FeatureCallback: onSuccess for a result, onFailure for null. checkPendingRequest
 * schedules or cancels a delayed stop per type, depending on whether the registry still has
 * requests.
 */
package com.baidu.awareness.impl;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CollectionWhitePopup implements BaseCollector.CollectorListener {
  public FeatureCallback callback;
  public CollectorFactory collectorFactory;
  public Executor mExecutor;
  public BackgroundDispatcher dispatcher;

  public CollectionWhitePopup(FeatureCallback callback, BackgroundDispatcher dispatcher, Context context) {
    this.callback = callback;
    collectorFactory = new CollectorFactory(context);
    mExecutor = Executors.newCachedThreadPool();
    this.dispatcher = dispatcher;
  }

  @SuppressWarnings("unchecked")
  public <T extends Result> T getResult(int type) {
    // Creates the collector if it is absent, but does not start it.
    final BaseCollector<T> collector = collectorFactory.getCollector(type, true);
    return collector.getValue();
  }

  public void startCollector(int type) {
    final BaseCollector collector = collectorFactory.getCollector(type, true);
    if (!collector.isRunning) {
      // Setting isRunning before the pool runs start() stops a second call from queuing another
      // start while the first is still pending.
      collector.isRunning = true;
      collector.setListener(this);
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          collector.start();
        }
      });
    }
  }

  public void stopCollector(int type) {
    final BaseCollector collector = collectorFactory.getCollector(type, false);
    if (collector != null && collector.isRunning) {
      collector.stop();
      collector.isRunning = false;
      // The collector is dropped from the factory, so the next startCollector builds a fresh
      // instance.
      collectorFactory.removeCollector(type);
    }
  }

  public void checkPendingRequest(final int type, CollectorRegistry registry) {
    final BaseCollector collector = collectorFactory.getCollector(type, false);
    if (collector != null && collector.isRunning) {
      if (!registry.hasData(type)) {
        long timestamp = registry.getTimestamp(type);
        // The delay is the part of the interval not yet elapsed since the registry timestamp,
        // floored at zero. With ActivityCollector's 360000 ms, a timestamp 100000 ms old gives
        // 260000 ms; one 400000 ms old gives 0, which stops the collector at once.
        long delay = collector.getInterval() - (System.currentTimeMillis() - timestamp);
        if (delay < 0) {
          delay = 0;
        }
        AwarenessLog.d("type: " + type + " doesn't has request, sendPendingCheckTask, pendingTime: " + delay);
        dispatcher.postDelayedTask(type, delay, new Runnable() {
          @Override
          public void run() {
            AwarenessLog.d("type: " + type + " been stopped");
            stopCollector(type);
          }
        });
      } else {
        AwarenessLog.d("type: " + type + " has request, cancel preCheckTask");
        dispatcher.cancelTask(type);
      }
    }
  }

  @Override
  public void onCollected(final int type, final Result result) {
    // Callbacks run on the same dispatcher that serves requestResult, never on the collector's own
    // thread.
    dispatcher.post(new Runnable() {
      @Override
      public void run() {
        if (result != null) {
          callback.onSuccess(result);
        } else {
          callback.onFailure(type);
        }
      }
    });
  }

  public interface FeatureCallback {
    <T extends Result> void onSuccess(T result);
    void onFailure(int type);
  }
}
