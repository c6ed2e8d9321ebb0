package com.lorvidor.elvetor.placelib.ad;

import android.app.Activity;
import java.lang.ref.WeakReference;

public class RewardAdShower {
    public static Object show(WeakReference<Activity> arg0, String arg1, String arg2, int arg3, String arg4, int arg5, long arg6) {
        return null;
    }
}
