/*
 * Shows the live voice chat screen, started with a room id, a show id and a list position as
 * extras, and keeps the screen awake while it is open.
 */
package com.zalretor.voice_live.ui.voice_live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.zalretor.voice_live.R;

public class VoiceLiveActivity extends BaseMVPActivity {

  private final String tag = "VOICE_LIVE";


  /**
   * Extras go under the keys ROOM_ID, SHOW_ID and POSITION. FLAG_ACTIVITY_NEW_TASK lets the call
   * work from a non-Activity context such as a service or the application context.
   */
  public static void start(Context context, long roomId, long showId, int position) {
    Intent intent = new Intent(context, VoiceLiveActivity.class);
    Bundle bundle = new Bundle();
    bundle.putLong("ROOM_ID", roomId);
    bundle.putLong("SHOW_ID", showId);
    bundle.putInt("POSITION", position);
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.voice_activity_chat_view);
    // 防止屏幕休眠
    getWindow()
        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

}
