/*
 * Extends the emoji chat input with a group voice mode. showVoice hides both the built-in audio
 * row and the voice/text button row and asks the optional callback to show its own voice control.
 * showText restores the button row and informs the callback. showOldVoice gives the parent's voice
 * mode with the built-in audio row instead. emojiFromAudio records that the emoji panel was opened
 * from group voice mode, so reset returns to it.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.zalretor.emoji.ChatInputView;
import com.zalretor.emoji.util.DensityUtils;
import com.zalretor.emoji.util.KeyboardUtils;

public class ChatGroupInputView extends ChatInputView {


  private View rlInputView;
  private Callback callback;

  public ChatGroupInputView setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }


  public ChatGroupInputView(Context context) {
    this(context, null);
  }

  public ChatGroupInputView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChatGroupInputView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setBackgroundColor(getResources().getColor(R.color.transparent));
    rlInputView = rootView.findViewById(R.id.rl_audio_input_view);
  }

  @Override
  public void showVoice() {
    super.showVoice();
    rlInputView.setVisibility(GONE);
    // The callback's voice bar stands over this row, so the row's buttons hide under it.
    ((View) mBtnVoiceOrText.getParent()).setVisibility(INVISIBLE);
    if (callback != null) {
      callback.showVoice();
    }
  }

  public void showOldVoice() {
    super.showVoice();
    rlInputView.setVisibility(VISIBLE);
  }


  @Override
  public void showText() {
    super.showText();
    rlInputView.setVisibility(GONE);
    ((View) mBtnVoiceOrText.getParent()).setVisibility(VISIBLE);
    if (callback != null) {
      callback.showText();
    }
  }

  public void hideGroupInputView(){
    setInputRootVisible(false);
  }

  public void showSoftKeyboard() {
    // Does nothing unless both inherited views exist.
    if (mEtChat != null && mLyKvml != null)
      KeyboardUtils.openSoftKeyboard(mEtChat, mLyKvml);
  }

  public interface Callback {

    void showVoice();

    void showText();

  }


  public void clickGroupEmoji() {
    emojiFromAudio = true;
    ((View) mBtnVoiceOrText.getParent()).setVisibility(VISIBLE);
    clickEmojiIcon(emojiFromAudio);
    hideGroupInputView();
  }


  @Override
  public void reset() {
    super.reset();
    // The flag is cleared before showVoice so the return to voice mode happens only once.
    if (emojiFromAudio) {
      emojiFromAudio = false;
      showVoice();
    }
  }

  @Override
  protected int getRootLayoutId() {
    // This layout must contain rl_audio_input_view, which the constructor looks up.
    return R.layout.view_chatgroup_keyboard_userdef;
  }
}
