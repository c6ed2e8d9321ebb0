package com.lorvidor.elvetor.ui.core;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Whether a page's screen is on show: its activity is resumed and not finishing. */
public class PageVisibility {
    public static boolean isShowing(Context arg0) {
        if (arg0 instanceof Activity && ((Activity) arg0).isFinishing()) {
            return false;
        }
        return arg0 instanceof LifecycleOwner
                && ((LifecycleOwner) arg0).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
