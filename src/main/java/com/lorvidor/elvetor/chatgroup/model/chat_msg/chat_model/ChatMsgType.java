/*
 * Runtime-retained annotation carrying a main and a sub type number, both 0 when omitted, so
 * reflection can read them.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChatMsgType {
  int mainType() default 0;

  int subType() default 0;
}
