package com.lorvidor.elvetor.commonlib;

import android.content.Context;

import com.zalretor.cloud.Cloud;

/**
 * Settings of sharing and voice comments, read from the cloud configuration (AppConfig2 where it
 * has the key already).
 */
public class AppConfigUtils {
    /** Share mode: "0" shares a web page, anything else the audio itself (cloud key share_mode). */
    public static String getShareConfig(Context context) {
        return AppConfig2.getShareMode();
    }

    public static String getShareTitle(Context context) {
        return AppConfig2.getAudioShareTitle();
    }

    public static String getShareDescription(Context context) {
        return AppConfig2.getAudioShareDescription(context);
    }

    public static String getAudioAtyUrl(Context context) {
        return AppConfig2.getAudioAtyUrl();
    }

    public static int getMaxAudioAty(Context context) {
        return AppConfig2.getMaxAudioAty();
    }

    public static int getMaxAudioShareCount(Context context) {
        return AppConfig2.getMaxAudioShareCount();
    }

    /** Text shown after a comment was sent (cloud key comment_success_msg). */
    public static String getCommentSuccessMsg(Context context) {
        return Cloud.get().getString("comment_success_msg", "评论成功");
    }

    public static String getDeleteSuccessMsg(Context context) {
        return AppConfig2.getDeleteSuccessText();
    }

    public static String getDeleteFailMsg(Context context) {
        return AppConfig2.getDeleteFailText();
    }

    /** 1 shows the voice comment guide, 0 (the default) does not (cloud setting). */
    public static int getAudioGuideSwitch(Context context) {
        return Cloud.get().getInt("audio_guide_switch", 0);
    }

    public static boolean isFromChatGroup(Context context) {
        return AppConfig2.isFromChatGroup(context);
    }

    /** How many voice comments a user may share a day; the audio share count by default. */
    public static int getAudioShareLimit(Context context) {
        return Cloud.get().getInt("audio_share_limit", AppConfig2.getMaxAudioShareCount());
    }
}
