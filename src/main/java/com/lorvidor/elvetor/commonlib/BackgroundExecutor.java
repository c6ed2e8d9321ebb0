package com.lorvidor.elvetor.commonlib;

import com.zalretor.android.lib.analysis.analyzer.YiAnalyzer;
import java.util.concurrent.Callable;

public class BackgroundExecutor {
    private static BackgroundExecutor sInstance;

    public static BackgroundExecutor get() {
        return null;
    }

    public static synchronized BackgroundExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable arg0) {
    }

    public void execute(YiAnalyzer arg0) {
    }

    public Object submit(Callable arg0) {
        return null;
    }

    public void submit(Runnable arg0) {
    }
}
