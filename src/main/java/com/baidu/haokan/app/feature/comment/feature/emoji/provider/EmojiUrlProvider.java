package com.baidu.haokan.app.feature.comment.feature.emoji.provider;

import android.net.Uri;

/**
 * 表情图片URL提供者
 * <p>
 * 表情图片使用远程URL加载
 * 所有 emoji ID 都映射到同一个 CDN 地址
 * <p>
 * 责任边界：
 * - 提供表情ID到URL的映射
 */
public class EmojiUrlProvider {

    /**
     * 获取表情图片URL
     *
     * @param emojiId 表情ID（1-5，对应5个表情按钮）
     * @return 远程URL
     */
    public static Uri getEmojiUrl(int emojiId) {
        // 所有表情统一使用 CDN 地址
        return Uri.parse("https://emoji-cdn.example/emoji/3.webp");
    }
}
