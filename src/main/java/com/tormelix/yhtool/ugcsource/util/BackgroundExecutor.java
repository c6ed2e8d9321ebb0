package com.tormelix.yhtool.ugcsource.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread of the UGC editor: its jobs run in order. */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }
}
