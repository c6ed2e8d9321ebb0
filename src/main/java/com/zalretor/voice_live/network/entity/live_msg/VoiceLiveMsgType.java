/*
 * Declares the string message types of the voice live room as constants on a runtime-retained
 * annotation. `VIEW_TYPE` fixes their order, and `Comment.setType` uses a type's index in that
 * array as its list view type. Because view types are positions, a new type should be appended at
 * the end of `VIEW_TYPE`. Inserting it earlier shifts the view type of every later entry.
 * `NO_CHECK_RID_MSG_TYPE` is a separate subset listing types by the same strings. Fields in an
 * annotation type are implicitly public, static and final.
 */
package com.zalretor.voice_live.network.entity.live_msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and allowed only on type declarations, so it can be read by reflection from an
 * annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface VoiceLiveMsgType {

  //音频直播 弹幕消息
  public final static String VOICE_DANMU = "audio_live_danmu";

  public final static String VOICE_WELCOME = "audio_live_welcome";

  //音频直播 收到礼物的提示
  public final static String VOICE_GIFT = "audio_live_gift";

  //音频直播 直播结束
  public final static String VOICE_FINISH = "audio_live_finish";

  // 直播间提示
  public final static String TOAST = "audio_toast";

  // 音频直播对话框类型的提示
  public final static String VOICE_DIALOG = "audio_live_dialog";

  //音频直播暂停
  public final static String VOICE_PAUSE = "audio_live_pause";

  //音频直播 恢复通知
  public final static String VOICE_RESUME = "audio_live_resume";

  // In `VIEW_TYPE` these two come after the four host up/down types, at indices 12 and 13, not in
  // declaration order.
  public static final String ALIVE_ANCHOR_UP = "audio_alive_anchor_up";
  public static final String ALIVE_ANCHOR_DOWN = "audio_alive_anchor_down";

  public static final String ALIVE_HOST_ACTIVE_UP = "audio_alive_host_active_up";
  public static final String ALIVE_HOST_PASSIVE_UP = "audio_alive_host_passive_up";
  public static final String ALIVE_HOST_ACTIVE_DOWN = "audio_alive_host_active_down";
  public static final String ALIVE_HOST_PASSIVE_DOWN = "audio_alive_host_passive_down";

  // 主持人的控制音频的消息
  public static final String ALIVE_HOST_SPEAK_ALLOWED = "audio_alive_host_speak_allowed";
  public static final String ALIVE_HOST_SPEAK_FORBIDDEN = "audio_alive_host_speak_forbidden";
  public static final String ALIVE_HOST_VOLUME = "audio_alive_host_volume";
  public static final String ALIVE_HOST_SPEAKING = "audio_alive_host_speaking";
  public static final String ALIVE_HOST_NOT_SPEAKING = "audio_alive_host_not_speaking";

  // The strings in this group lack the "audio_" prefix that most other types carry, so matching
  // must use the exact values.
  public static final String VOICE_POPUP = "live_popup";
  public static final String VOICE_FORCE_STOP = "live_force_stop";
  public static final String ANNOUNCEMENT = "announcement";

  public static final String ALIVE_HOST_SPEAK = "alive_host_speak";
  public static final String ALIVE_HOST_MUTE = "alive_host_mute";

  // View type 24.
  public static final String ALIVE_INVITE_JOIN_AUTHOR = "audio_alive_host_invited_up"; // 邀请连麦

  public static final String ALIVE_PLAY_METHOD = "alive_play_method";
  public static final String ALIVE_START_PLAY = "audio_alive_inform_pre_join_user";
  public static final String AUDIO_ALIVE_DOWN_ALL_MICRO = "audio_alive_down_all_micro";    // 下麦所有人
  public static final String AUDIO_ALIVE_MICRO_UP_REFUSE = "audio_alive_micro_up_refuse";    // 拒绝上麦
  // Same string as `VOICE_DIALOG`. Because `Comment.setType` takes the first match, a comment of
  // this type gets view type 5, never 29.
  public static final String AUDIO_LIVE_DIALOG = "audio_live_dialog";    // 对话窗
  public static final String AUDIO_LIVE_TOOL_RANDOM = "audio_alive_tool_random";
  public static final String AUDIO_LIVE_ROOM_USER_NUM = "audio_alive_room_user_num";   //房间人数
  // Last entry of `VIEW_TYPE`, index 32, out of 33 entries in all.
  public static final String AUDIO_LIVE_RECALL_MESSAGE = "audio_live_recall_message";   //撤回消息

  // 消息类型在此数组中的下标即为列表的视图类型
  public static final String[] VIEW_TYPE = {VOICE_DANMU, VOICE_WELCOME, VOICE_GIFT, VOICE_FINISH,
      TOAST, VOICE_DIALOG, VOICE_PAUSE, VOICE_RESUME, ALIVE_HOST_ACTIVE_UP,
      ALIVE_HOST_PASSIVE_UP, ALIVE_HOST_ACTIVE_DOWN, ALIVE_HOST_PASSIVE_DOWN,
      ALIVE_ANCHOR_UP, ALIVE_ANCHOR_DOWN, ALIVE_HOST_SPEAK_ALLOWED,
      ALIVE_HOST_SPEAK_FORBIDDEN, ALIVE_HOST_VOLUME, ALIVE_HOST_SPEAKING,
      ALIVE_HOST_NOT_SPEAKING, VOICE_POPUP, VOICE_FORCE_STOP, ANNOUNCEMENT, ALIVE_HOST_SPEAK,
      ALIVE_HOST_MUTE, ALIVE_INVITE_JOIN_AUTHOR, ALIVE_PLAY_METHOD, ALIVE_START_PLAY,
      AUDIO_ALIVE_DOWN_ALL_MICRO, AUDIO_ALIVE_MICRO_UP_REFUSE, AUDIO_LIVE_DIALOG, AUDIO_LIVE_TOOL_RANDOM,
      AUDIO_LIVE_ROOM_USER_NUM, AUDIO_LIVE_RECALL_MESSAGE};

  // Holds only `AUDIO_LIVE_RECALL_MESSAGE`.
  public static final String[] NO_CHECK_RID_MSG_TYPE = {AUDIO_LIVE_RECALL_MESSAGE};

  // Defaults to an empty array, so the annotation can be applied without arguments.
  public String[] value() default {};
}
