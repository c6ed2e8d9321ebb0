package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class AppConfigUtils {
    public static Object getShareConfig(Context arg0) {
        return null; // GEN
    }

    public static Object getShareTitle(Context arg0) {
        return null; // GEN
    }

    public static Object getShareDescription(Context arg0) {
        return null; // GEN
    }

    public static String getAudioAtyUrl(Context arg0) {
        return null; // GEN
    }

    public static int getMaxAudioAty(Context arg0) {
        return 0; // GEN
    }

    public static int getMaxAudioShareCount(Context arg0) {
        return 0; // GEN
    }

    public static Object getCommentSuccessMsg(Context arg0) {
        return null; // GEN
    }

    public static Object getDeleteSuccessMsg(Context arg0) {
        return null; // GEN
    }

    public static Object getDeleteFailMsg(Context arg0) {
        return null; // GEN
    }

    public static boolean getAudioGuideSwitch(Context arg0) {
        return false; // GEN
    }

    public static boolean isFromChatGroup(Context arg0) {
        return false; // GEN
    }

    public static int getAudioShareLimit(Context arg0) {
        return 0; // GEN
    }
}
