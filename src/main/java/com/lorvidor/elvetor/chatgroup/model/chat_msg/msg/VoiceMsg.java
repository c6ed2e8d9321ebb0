/*
 * Chat message of main type 3 whose voice data lives in a VoiceExtra that is decoded from the
 * message JSON and mirrored into the parent's extra slot. The file URL is kept in both the body
 * and the voice extra by updateUrl and parse. Subclasses build on the lazily created voiceExtra.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import android.text.TextUtils;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.VoiceExtra;

@ChatMsgType(mainType = 3)
public class VoiceMsg extends ChatGroupMsg {
  /**
   * Transient, so Gson skips it. It is often read through getVoiceExtra, which guarantees a
   * non-null value.
   */
  protected transient VoiceExtra voiceExtra;

  /**
   * Creates an empty VoiceExtra on first access, so callers never get null.
   */
  public VoiceExtra getVoiceExtra() {
    if (voiceExtra==null) {
      voiceExtra = new VoiceExtra();
    }
    return voiceExtra;
  }

  /**
   * Puts the URL in both the body and the voice extra, then re-sends the extra to the parent so
   * all three agree.
   */
  public void updateUrl(String url){
    this.setBody(url);
    this.getVoiceExtra().setFileUrl(url);
    setVoiceExtra(this.getVoiceExtra());
  }

  public void setVoiceExtra(VoiceExtra voiceExtra) {
    this.voiceExtra = voiceExtra;
    setExtra(voiceExtra);
  }

  @Override
  public VoiceMsg parse(String msgJson) {
    super.parse(msgJson);
    // The whole message JSON is read as a VoiceExtra, so voice fields come from its top level.
    setVoiceExtra(gson.fromJson(msgJson, VoiceExtra.class));
    // Gson's fromJson can return null, for example for empty input, so the field is checked
    // directly instead of using getVoiceExtra.
    if(voiceExtra!=null){
      // A non-empty file URL replaces whatever body the base parse left. An empty one leaves the
      // body as it was.
      if(!TextUtils.isEmpty(voiceExtra.getFileUrl()))
        this.setBody(voiceExtra.getFileUrl());
      // The remaining time starts at the full duration, e.g. 12 stays 12 until playback changes
      // it.
      voiceExtra.setRemain_duration(voiceExtra.getDuration());
    }

    return this;
  }

  @Override
  public VoiceMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(voiceExtra);

  }

  @Override
  public int getLogMessageType() {
    return 1;
  }
}
