package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class SettingsStore {
    public static int getNotifyPromptCount(Context arg0) {
        return 0;
    }

    public static String getNotifyPromptTime(Context arg0) {
        return null;
    }

    public static void setNotifyPromptTime(Context arg0, String arg1) {
    }

    public static void setNotifyPromptCount(Context arg0, int arg1) {
    }

    public static void setCommentSwitch(Context arg0, Object arg1) {
    }

    public static Object getCommentSwitch(Context arg0) {
        return null;
    }

    public static void setCommentSwitch(Context arg0, String arg1) {
    }
}
