/*
 * The "/square/trend" route screen, which hosts a SquareTrendFragment for one topic. onCreate
 * reads topicId from the Intent, hands it to the fragment with setSourceId, and places the
 * fragment in the content container. The back key is offered to the fragment first. onDestroy
 * clears the MediaControl callback listener.
 */
package com.zalretor.square.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.square.R;

@Route(path = "/square/trend")
public class SquareTrendActivity extends BaseMVPActivity {

  @Autowired(name = "topicId")
  public long topicId;

  @Autowired(name = "topicTitle")
  public String topicTitle;

  private SquareTrendFragment trendFragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_square_trend);
    setStatusBarTransparent(true);

    // Read again from the Intent with 0 as the default, overwriting any earlier value before it
    // reaches the fragment.
    topicId = getIntent().getLongExtra("topicId", 0L);
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    trendFragment = new SquareTrendFragment();
    trendFragment.setSourceId(topicId);

    fragmentTransaction.replace(R.id.content, trendFragment);
    // The commit allows state loss, so it does not throw if the activity state has already been
    // saved.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // If the fragment handles back itself, the key is consumed and the activity stays open.
      if (trendFragment.handleBackPressed()) {
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The listener is set to null so that MediaControl no longer calls back after this screen is
    // destroyed.
    MediaControl.getInstance().setCallBListen(null);
  }
}
