/*
 * Tips message of sub type -1 that adds a local clicked flag.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 4, subType = -1)
public class TipsWelcomeMsg extends TipsMsg {

  /**
   * Starts false and is transient, so it is never serialized.
   */
  private transient boolean isClicked = false;

  public boolean isClicked() {
    return isClicked;
  }

  public TipsWelcomeMsg setClicked(boolean clicked) {
    isClicked = clicked;
    return this;
  }

}
