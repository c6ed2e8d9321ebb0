package com.lorvidor.elvetor.commonlib;

import android.filterfw.core.Scheduler;

public class ThreadSchedulers {
    public static Object ioToMain() {
        return null; // GEN
    }

    public static Object applySchedulers() {
        return null; // GEN
    }

    public static Scheduler mainThread() {
        return null; // GEN
    }
}
