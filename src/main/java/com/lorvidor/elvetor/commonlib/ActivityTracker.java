package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ActivityTracker {
    public static void untrack(Context arg0) {
    }
}
