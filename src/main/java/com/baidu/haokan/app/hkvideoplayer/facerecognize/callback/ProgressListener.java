/*
 * Callback that receives a progress value as a long.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.callback;

public interface ProgressListener {
    void onProgress(long progress);
}
