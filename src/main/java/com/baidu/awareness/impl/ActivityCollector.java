/*
 * Runs activity recognition on its own handler thread. start() creates the looper thread and posts
 * an immediate request to ActionFeatureExtractor, which calls back onFeaturesExtracted with a
 * feature vector. Each callback wraps the features in a tensor, runs a GBDT classifier, maps the
 * class id to an ActivityResult and reports it to the listener under type 8, or reports null when
 * features are missing or anything throws. Whatever the outcome, the next extraction is queued
 * after getRetryDelay(), so rounds repeat until stop() clears the queue and quits the thread.
 */
package com.baidu.awareness.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.awareness.model.ActivityResult;
import com.baidu.searchbox.ai.AlgorithmType;
import com.baidu.searchbox.ai.Tensor;
import com.baidu.searchbox.ai.infer.InferenceWrapper;

import java.nio.DoubleBuffer;

public class ActivityCollector extends BaseCollector implements ActionFeatureExtractor.FeatureCallback {
  public Handler mHandler;
  public HandlerThread workerThread;

  public ActivityCollector(Context context) {
    super(context);
  }

  @Override
  public Result getValue() {
    return getCurrentResult();
  }

  @Override
  public long getInterval() {
    // 6 * 60 * 1000 = 360000 ms. CollectionWhitePopup uses this as the idle window before it stops
    // a running collector that has no requests.
    return 6 * 60 * 1000L;
  }

  @Override
  public long getRetryDelay() {
    // Ten seconds less than the validity window of a new ActivityResult; used as the gap between
    // extraction rounds.
    return new ActivityResult().getValidDuration() - 10000L;
  }

  @Override
  public void start() {
    super.start();
    AwarenessLog.d("ActivityCollector started");
    workerThread = new HandlerThread("activity-collector-loop");
    workerThread.start();
    // scheduleTask dereferences mHandler, so it may only run after start() has created the handler
    // here.
    mHandler = new Handler(workerThread.getLooper());
    scheduleTask(0);
  }

  private void scheduleTask(long delay) {
    // Clearing the queue before posting leaves at most one pending extraction request on the
    // handler.
    mHandler.removeCallbacksAndMessages(null);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ActionFeatureExtractor.getInstance().startExtracting(mContext, ActivityCollector.this);
      }
    }, delay);
  }

  @Override
  public void stop() {
    super.stop();
    AwarenessLog.d("ActivityCollector stopped");
    // Extraction is stopped before the null check, so it happens even if start() never built the
    // handler.
    ActionFeatureExtractor.getInstance().stopExtracting();
    if (mHandler == null) {
      return;
    }
    mHandler.removeCallbacksAndMessages(null);
    workerThread.quitSafely();
    // A stop is reported to the listener as a null result for type 8.
    listener.onCollected(8, null);
  }

  @Override
  public void onFeaturesExtracted(double[] features) {
    // Debug-only dump of the vector; a null or zero-length array is logged as null.
    if (LogConfig.DEBUG) {
      if (features != null && features.length > 0) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i != features.length; ++i) {
          stringBuilder.append(features[i]).append(" ");
        }
        AwarenessLog.d(
                "ActivityCollector.Feature: " + stringBuilder.toString());
      } else {
        AwarenessLog.e("ActivityCollector.Feature: null");
      }
    }
    InferenceWrapper inferenceWrapper = null;
    Tensor tensor = null;
    try {
      // Only null counts as failure here; an empty array still goes on to inference.
      if (features == null) {
        listener.onCollected(8, null);
        return;
      }

      // A new classifier is loaded for every callback and released in the finally block.
      inferenceWrapper = new InferenceWrapper();
      inferenceWrapper.init(AlgorithmType.GBDT_CLASSIFIER, "com.baidu.ad.har");

      tensor = toTensor(features);
      int classId = inferenceWrapper.predictForClassId(tensor, 0.5f);
      ActivityResult result = toResult(classId);
      listener.onCollected(8, result);
    } catch (Exception e) {
      listener.onCollected(8, null);
      if (LogConfig.DEBUG) {
        e.printStackTrace();
      }
    } finally {
      // Rescheduling sits in finally, so the next round is queued after a success, after the early
      // return for null features and after an exception.
      scheduleTask(getRetryDelay());
      if (inferenceWrapper != null) {
        inferenceWrapper.close();
      }
      if (tensor != null) {
        // Closing the tensor may throw; catching it keeps a close failure from escaping the
        // callback after the result was already reported.
        try {
          tensor.close();
        } catch (Exception e) {
          if (LogConfig.DEBUG) {
            e.printStackTrace();
          }
        }
      }

    }
  }

  public ActivityResult getCurrentResult() {
    return null;
  }

  private ActivityResult toResult(int classId) {
    ActivityResult result = new ActivityResult();
    result.updateTime = System.currentTimeMillis();
    // Ids 0 to 5 map one-to-one. Any other id, for example 7, leaves activityType at its
    // ActivityResult default, while updateTime is still set.
    switch (classId) {
      case 5:
        result.activityType = 5;
        break;
      case 4:
        result.activityType = 4;
        break;
      case 3:
        result.activityType = 3;
        break;
      case 2:
        result.activityType = 2;
        break;
      case 1:
        result.activityType = 1;
        break;
      case 0:
        result.activityType = 0;
        break;
      default:
        break;
    }
    return result;
  }

  private Tensor toTensor(double[] input) {
    // Builds a rank-1 tensor whose single dimension is the feature count; for example, 24 doubles
    // give shape {24}.
    long[] shape = new long[1];

    DoubleBuffer buffer = DoubleBuffer.allocate(input.length);
    for (double value: input) {
      buffer.put(value);
    }
    shape[0] = input.length;

    return Tensor.createInstance(shape, buffer);
  }
}
