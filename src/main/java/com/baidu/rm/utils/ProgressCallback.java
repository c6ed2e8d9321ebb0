package com.baidu.rm.utils;

/**
 * Progress of a copy or download: bytes done of bytes in all.
 */
public interface ProgressCallback {
    void onProgress(long current, long total);
}
