/*
 * Starts a live push stream by handing the activity to the PushStreamManager singleton together
 * with a listener for its start, failure and stop events; init needs no setup.
 */
package com.zalretor.live;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zalretor.live.utils.push.PushStreamManager;

public class LiveServiceImpl implements LiveService {

  @Override
  public void init(Context context) {

  }

  @Override
  public void startStream(FragmentActivity activity) {
    PushStreamManager.getInstance().startPushStream(activity, new PushStreamManager.PushStreamListener() {
      @Override
      public void onPushStart() {

      }

      @Override
      public void onPushFail() {

      }

      @Override
      public void onPushStop() {

      }
    });
  }
}
