/*
 * Callback receiving the current and total amount of progress.
 */
package com.baidu.rm.utils;

public interface ProgressListener {

    void onProgress(long cur, long total);
}
