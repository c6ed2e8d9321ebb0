/*
 * Declares the string type codes of live room messages as constants on a runtime-retained
 * annotation for types, which has one optional value element. VIEW_TYPE gives each listed message
 * type a list view type equal to its position, which Comment reads through indexOf. LIVE_RESUME
 * sits at both 10 and 14, so index 14 is never produced. Types absent from the array (the battle,
 * invite, user-level, recall and update codes) map to -1. Inserting into the middle of VIEW_TYPE
 * shifts every later index.
 */
package com.zalretor.live.network.entity.live_msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 直播间消息类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LiveMsgType {

    //普通弹幕消息
    String LIVE_DANMU = "live_danmu";

    //欢迎语消息
    String LIVE_WELCOME = "live_welcome";

    //礼物弹幕信息
    String LIVE_GIFT = "live_gift";

    /**
     * Listed last in VIEW_TYPE at index 20, not next to LIVE_GIFT at 2, so the two get separate
     * view types.
     */
    String LIVE_GIFT_SPECIAL = "live_gift_special";

    String LIVE_FINISH = "live_finish";

    //弹出框消息
    String LIVE_POPUP = "live_popup";

    //强制结束直播消息
    String LIVE_FORCE_STOP = "live_force_stop";

    //系统消息
    String ANNOUNCEMENT = "announcement";

    //PK战斗信息消息
    String LIVE_BATTLE_INFO = "live_battle_info";

    //强制停止PK战斗消息
    String LIVE_BATTLE_STOP = "live_battle_stop";

    //toast消息
    String TOAST = "toast";

    //用户弹出框消息
    String LIVE_DIALOG = "live_dialog";

    //主播暂停
    String LIVE_PAUSE = "live_pause";

    //主播恢复
    String LIVE_RESUME = "live_resume";

    //麦麦音频消息弹幕
    String LIVE_VOICE_DANMU = "live_voice_danmu";

    //麦麦音频消息弹幕发送
    String LIVE_VOICE_DANMU_PAYED = "live_voice_danmu_payed";

    //数字弹幕
    String LIVE_NUMBER = "live_number";

    /**
     * Index 15 in VIEW_TYPE, right after the duplicated LIVE_RESUME.
     */
    String LIVE_WINDOW = "live_window";

    // 分享消息
    String LIVE_SHARE = "live_share";

    String LIVE_STAR = "live_star";

    // 发出语音弹幕邀请
    String LIVE_MAIMAI_INVITE = "live_maimai_invite";

    // 语音弹幕用户取消
    String LIVE_MAIMAI_INVITE_CANCEL = "live_maimai_invite_cancel";

    // 语音弹幕主播接听/拒绝
    String LIVE_MAIMAI_INVITE_REPLY = "live_maimai_invite_reply";

    // 语音弹幕邀请超时
    String LIVE_MAIMAI_INVITE_TIMEOUT = "live_maimai_invite_timeout";

    // 用户行为
    String LIVE_USER_ACTION = "live_user_action";

    String LIVE_NOTICE = "live_notice";

    /**
     * Absent from VIEW_TYPE, so a Comment of this type reports view type -1.
     */
    String LIVE_USER_LEVEL = "live_user_level";

    /**
     * Also absent from VIEW_TYPE, and so maps to -1.
     */
    String LIVE_RECALL_MESSAGE = "live_recall_message";

    // 直播更新公告
    String LIVE_UPDATE = "live_update";

    // 列表项的 viewType 即该数组中的下标
    String[] VIEW_TYPE = new String[]{
            LiveMsgType.LIVE_DANMU,                         //普通弹幕消息
            LiveMsgType.LIVE_WELCOME,                       //欢迎语消息
            LiveMsgType.LIVE_GIFT,                          //礼物弹幕信息
            LiveMsgType.LIVE_FINISH,
            LiveMsgType.LIVE_POPUP,                         //弹出框消息
            LiveMsgType.LIVE_FORCE_STOP,                    //强制结束直播消息
            LiveMsgType.ANNOUNCEMENT,                       //系统消息
            LiveMsgType.TOAST,                              //toast消息
            LiveMsgType.LIVE_DIALOG,                        //用户弹出框消息
            LiveMsgType.LIVE_PAUSE,
            LiveMsgType.LIVE_RESUME,
            LiveMsgType.LIVE_VOICE_DANMU,                   //麦麦音频消息弹幕
            LiveMsgType.LIVE_VOICE_DANMU_PAYED,             //麦麦音频消息弹幕发送
            LiveMsgType.LIVE_NUMBER,                        //数字弹幕
            LiveMsgType.LIVE_RESUME,
            LiveMsgType.LIVE_WINDOW,
            LiveMsgType.LIVE_SHARE,
            LiveMsgType.LIVE_STAR,
            LiveMsgType.LIVE_USER_ACTION,
            LiveMsgType.LIVE_NOTICE,
            LiveMsgType.LIVE_GIFT_SPECIAL,
    };

    /**
     * The default lets the annotation be applied without naming a type.
     */
    String value() default "";
}
