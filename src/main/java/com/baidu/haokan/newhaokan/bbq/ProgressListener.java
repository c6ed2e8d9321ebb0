/*
 * Callback reporting playback position, buffered position and total duration.
 */
package com.baidu.haokan.newhaokan.bbq;

public interface ProgressListener {
    void onProgress(long position, long bufferingPosition, long totalTime);
}
