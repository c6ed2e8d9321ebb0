package com.baidu.message.im.chat.download;

/**
 * Told how a chat file's download goes: progress in percent, the local path, or an error code.
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onSuccess(String path);

    void onFailed(int errCode);
}
