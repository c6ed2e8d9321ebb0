// Stand-in for the emotion panel SDK (com.baidu.spswitch), which is not served: the host's hook that
// the SDK calls when its emotion resources are missing or broken and a download should be retried.
package com.baidu.spswitch.emotion.resource;

public interface IEmotionDownload {
    void downloadRetryIfNeeded(String key);

    void downloadRetryImmediately();
}
