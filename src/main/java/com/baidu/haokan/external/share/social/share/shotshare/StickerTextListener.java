/*
 * Receives the sticker edit box's whole text after each within-limit change.
 */
package com.baidu.haokan.external.share.social.share.shotshare;

/**
 * 文字贴纸变化回调接口，通知外部文字内容已更改
 */
public interface StickerTextListener {
    void onStickerTextChanged(String content);
}
