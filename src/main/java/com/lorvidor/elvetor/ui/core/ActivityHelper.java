package com.lorvidor.elvetor.ui.core;

import android.app.Activity;
import android.content.Context;

public class ActivityHelper {
    /** Whether the page is an activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Context arg0) {
        return arg0 instanceof Activity && !((Activity) arg0).isFinishing() && !((Activity) arg0).isDestroyed();
    }
}
