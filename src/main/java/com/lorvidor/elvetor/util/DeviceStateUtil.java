package com.lorvidor.elvetor.util;

import android.app.Activity;
import android.content.Context;

import com.lorvidor.elvetor.base.ActivityStackDelegate;

public class DeviceStateUtil {
    /** The class name of the app's page on top (ActivityStackDelegate keeps them), or "" when none is open. */
    public static String getTopActivityName(Context context) {
        Activity top = ActivityStackDelegate.getTopActivity();
        return top == null ? "" : top.getClass().getCanonicalName();
    }
}
