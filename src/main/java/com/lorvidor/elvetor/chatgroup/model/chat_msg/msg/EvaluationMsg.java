/*
 * Chat message model for main type 1, sub type 21 that carries an EvaluationMsgExtraInfo next to
 * the base ChatGroupMsg fields. The info is read from the same JSON as the base fields and is
 * copied into the parent's extra slot by the setter and by updateExtra.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.EvaluationMsgExtraInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.zalretor.android.lib.AppManger;

@ChatMsgType(mainType = 1, subType = 21)
public class EvaluationMsg extends ChatGroupMsg {

  private  EvaluationMsgExtraInfo extraInfo;

  public EvaluationMsgExtraInfo getExtraInfo() {
    return extraInfo;
  }

  /**
   * Stores the info and hands it to setExtra, so the field and the parent's extra slot agree.
   */
  public void setExtraInfo(EvaluationMsgExtraInfo extraInfo) {
    this.extraInfo = extraInfo;
    setExtra(extraInfo);
  }

  @Override
  public EvaluationMsg parse(String msgJson) {
  super.parse(msgJson);
  // The full message JSON is decoded a second time, so the extra info's fields come from the top
  // level of the object the parent just parsed.
  extraInfo = gson.fromJson(msgJson, EvaluationMsgExtraInfo.class);
    return this;
  }

  @Override
  public EvaluationMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    // Writes the fixed string resource into the passed preContent, not into this message.
    preContent.setBody(AppManger.getInstance().getApp().getString(R.string.gift_default_hint));
    return this;
  }
  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(extraInfo);

  }
}
