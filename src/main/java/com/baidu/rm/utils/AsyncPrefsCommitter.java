/*
 * Queues SharedPreferences editor commits onto one shared background thread, so they run one at a
 * time in submission order and the caller does not wait for the disk write.
 */
package com.baidu.rm.utils;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  通过单线程池异步 commit SharedPreferences 的改变
 */
public class AsyncPrefsCommitter {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void apply(final SharedPreferences.Editor editor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }
}
