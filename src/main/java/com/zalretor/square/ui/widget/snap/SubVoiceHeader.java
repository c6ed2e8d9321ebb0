/*
 * Variant of TopicVoiceHeader with its own layout and empty press, release and cancel hints. Its
 * player is the shared AudioPlayerManager instance, bound to this header.
 */
package com.zalretor.square.ui.widget.snap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zalretor.square.R;
import com.zalretor.square.util.AudioPlayerManager;

public class SubVoiceHeader extends TopicVoiceHeader {

  public SubVoiceHeader(Context context) {
    this(context, null);
  }

  public SubVoiceHeader(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SubVoiceHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr, true);

    hintPress = "";
    hintRelease = "";
    hintCancel = "";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.square_view_topic_voice_head_sub;
  }

  @Override
  protected AudioPlayerManager createPlayer() {
    AudioPlayerManager player = AudioPlayerManager.getInstance();
    player.bindView(this);
    // The cast fails at runtime unless this header implements AudioPlayerManager.Listener.
    player.setListener((AudioPlayerManager.Listener) this);

    return player;
  }
}
