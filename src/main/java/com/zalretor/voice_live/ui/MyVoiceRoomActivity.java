/*
 * Opens the screen for the user's own voice room, but only for a logged-in user; anyone else sees
 * a login prompt and the screen closes at once.
 */
package com.zalretor.voice_live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.voice_live.R;

public class MyVoiceRoomActivity extends BaseMVPActivity {

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, MyVoiceRoomActivity.class);
    // The bundle is empty, so the activity receives no arguments.
    Bundle bundle = new Bundle();
    intent.putExtras(bundle);

    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Checked before setContentView; finishing and returning skips the layout and window setup for
    // a logged-out user.
    if (!AccountUtils.isLogin(this)) {
      ToastUtil.show(this, "请登录");
      finish();
      return;
    }
    setContentView(R.layout.voice_activity_my_room);
    setStatusBarTransparent();
    DisplayUtil.setupWindow(getWindow());
  }



}
