/*
 * Chat message of main type 4 that holds a styled tips text and a timestamp, neither of which is
 * serialized. The text is mirrored into the parent's extra slot by the setter and by updateExtra,
 * while the time is stamped locally whenever a message is parsed.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import android.text.SpannableString;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 4)
public class TipsMsg extends ChatGroupMsg {

  /**
   * Milliseconds from the local clock, set at parse time or by setTime. It is not read from the
   * JSON.
   */
  protected transient long time;
  /**
   * Transient, so Gson does not serialize the styled text.
   */
  protected transient SpannableString tipsContent;

  public long getTime() {
    return time;
  }

  public TipsMsg setTime(long time) {
    this.time = time;
    return this;
  }

  public SpannableString getTipsContent() {
    return tipsContent;
  }

  public TipsMsg setTipsContent(SpannableString tipsContent) {
    this.tipsContent = tipsContent;
    setExtra(tipsContent);

    return this;
  }

  @Override
  public TipsMsg parse(String msgJson) {
    super.parse(msgJson);
    // Overwrites any earlier time with the moment this device parsed the message.
    time = System.currentTimeMillis();
    return this;
  }

  @Override
  public TipsMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(tipsContent);
  }
}
