package com.baidu.message.im.chat.upload;

/**
 * Told how a chat file's upload goes: progress in percent, success (with the uploaded file's
 * local path), or failure.
 */
public interface UploadStateListener {
    void onUploadProgress(String path, int progress);

    void onUploadSuccess(String path);

    void onFailed(int errorCode, String msg);
}
