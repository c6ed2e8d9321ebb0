/*
 * Runtime annotation naming a message's body type and, for commands, its operation; the string
 * constants are the values used with it.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息体类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MsgType {
  String MSG = "V8:Msg";
  String CMD = "V8:CmdMsg";

  String type() default MSG;

  String value() default "";

  /**
   * Operation names; each cmd_msg class here uses exactly one of these as its value, with type set
   * to CMD.
   */
  String CMD_RECALL = "recall";
  String CMD_LIKE = "like_message";
  String CMD_DISLIKE = "dislike_message";
  String CMD_WELCOME_BANNER = "welcome_message";
  String CMD_RED_PACKET = "red_envelope_display_msg";
  String CMD_UPDATE_MONEY = "updateMoney";
  String CMD_WELCOME = "welcome";
  String CMD_SING_ARENA = "user_pk_start";
  String CMD_SING_ARENA_START = "arena_session_start";
  String CMD_SING_ARENA_STOP = "arena_session_stop";
  String CMD_SING_ARENA_WAIT = "pk_line_up_count";
  String CMD_REMOVE = "remove";
}
