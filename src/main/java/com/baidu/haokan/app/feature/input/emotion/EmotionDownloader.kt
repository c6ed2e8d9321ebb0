/*
 * Bridges the emotion library's download-retry callbacks to EmotionResManager, passing the key
 * through unchanged for the conditional retry.
 */
package com.baidu.haokan.app.feature.input.emotion

import com.baidu.spswitch.emotion.resource.IEmotionDownload

class EmotionDownloader : IEmotionDownload {
    override fun downloadRetryIfNeeded(key: String?) {
        EmotionResManager.checkRestoreAndRetry(key)
    }

    override fun downloadRetryImmediately() {
        EmotionResManager.retryImmediately();
    }
}
