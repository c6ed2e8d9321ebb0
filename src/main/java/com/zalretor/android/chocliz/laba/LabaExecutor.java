/*
 * Holds two shared single-thread executors: one built at class load for playback work on a thread
 * named chocliz_play, and one built on first request for countdown work on chocliz_count_down.
 * Tasks on each executor run one at a time in submission order.
 */
package com.zalretor.android.chocliz.laba;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LabaExecutor {

  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(@NonNull Runnable r) {
      return new Thread(r, "chocliz_play");
    }
  });

  /**
   * Stays null until getCountDownExecutor is first called.
   */
  private static ExecutorService COUNT_DOWN_EXECUTOR;

  public static ExecutorService getExecutor() {
    return EXECUTOR;
  }

  public static ExecutorService getCountDownExecutor() {
    if (COUNT_DOWN_EXECUTOR == null) {
      COUNT_DOWN_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
          return new Thread(r, "chocliz_count_down");
        }
      });
    }
    return COUNT_DOWN_EXECUTOR;
  }
}
