/*
 * Reports the emoji feature as disabled: isEnabled always returns false.
 */
package com.baidu.haokan.app.feature.comment.feature.emoji;

/**
 * 功能开关：控制表情功能的开启和关闭
 */
public class EmojiFeatureToggle {

    /**
     * 是否启用表情功能
     * 当前：关闭
     */
    public static boolean isEnabled() {
        return false;
    }
}
