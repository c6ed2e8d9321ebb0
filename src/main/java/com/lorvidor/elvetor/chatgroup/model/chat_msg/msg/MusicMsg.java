/*
 * Voice message of main type 3, sub type 12 that stores a Music object as a JSON string in the
 * voice extra's lyric_id field. getMusic decodes that string lazily and caches the result, and
 * setMusic encodes it back and pushes the voice extra to the parent.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import android.text.TextUtils;

import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@ChatMsgType(mainType = 3, subType = 12)
public class MusicMsg extends VoiceMsg {
  protected transient Music music;

  public Music getMusic() {
    // getVoiceExtra creates the extra if it is missing, so this check never sees a null extra. An
    // empty or absent lyric_id yields null.
    if (TextUtils.isEmpty(getVoiceExtra().getLyric_id())) {
      return null;
    }
    // Decoded only once. Later calls return the cached object even if lyric_id has since changed.
    if (music == null) {
      music = JsonUtils.fromJson(voiceExtra.getLyric_id(), Music.class);
    }
    return music;
  }

  public void setMusic(Music music) {
    this.music = music;
    // A null music clears lyric_id, so a later getMusic returns null.
    if(music!=null)
    voiceExtra.setLyric_id(JsonUtils.toJson(music));
    else
      voiceExtra.setLyric_id(null);
    setVoiceExtra(voiceExtra);

  }

  @Override
  public MusicMsg parse(String msgJson) {
    super.parse(msgJson);
    // Called right after VoiceMsg.parse has filled the voice extra, so the music is decoded and
    // cached during parsing.
    getMusic();
    return this;
  }

  @Override
  public MusicMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(getVoiceExtra());

  }

  @Override
  public int getLogMessageType() {
    return 4;
  }
}
