/*
 * Shows a UGCProgressFragment and feeds it rising progress values from a Handler that reschedules
 * itself. initProgressFragment installs the fragment and posts the first message one second later.
 * Each handled message pushes the current value and queues the next one two seconds later until
 * the value passes 100. onDestroy drops any message still pending.
 */
package com.zalretor.ugc.shark;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.R;
import uhuh.ugc.shark.view.UGCProgressFragment;

public class FFmpegActivity extends BaseActivity {

  UGCProgressFragment progressFragment;

  int progress = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ffmpeg);

    initProgressFragment();
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every pending message, so handleMessage cannot update the fragment
    // after the activity is gone.
    progressHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (progress <= 100) {
        // The post-increment passes the old value, so the updates are 0, 1, …, 100 (101 calls).
        // They stop once progress reaches 101.
        progressFragment.updateProgress(progress++);

        // 1000 is the message's what code; the delay is 2000 ms.
        sendEmptyMessageDelayed(1000, 2000);
      }
    }
  };

  private void initProgressFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();

    progressFragment = new UGCProgressFragment();
    fragmentManager.beginTransaction()
        .replace(R.id.ffmpeg_container, progressFragment, "progress")
        .commitAllowingStateLoss();

    progressHandler.sendEmptyMessageDelayed(1000, 1000);
  }
}
