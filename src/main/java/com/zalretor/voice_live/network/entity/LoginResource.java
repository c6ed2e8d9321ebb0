/*
 * Int constants for a user's permission level in a room, from NONE at -1 to GAME at 4, tied to
 * this annotation by IntDef. Because retention is SOURCE, lint checks callers at compile time, but
 * nothing checks the values at runtime.
 */
package com.zalretor.voice_live.network.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        LoginResource.NONE,
        LoginResource.ALL,
        LoginResource.CHAT,
        LoginResource.GIFT,
        LoginResource.JOIN_AUTHOR,
        LoginResource.GAME
})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginResource {
    /**
     * 没有权限
     */
    int NONE = -1;
    /**
     * 全部权限
     */
    int ALL = 0;
    /**
     * 聊天 + 送礼物 + 上麦 + 猜单词
     */
    int CHAT = 2;

    /**
     * 送礼物 + 上麦 + 猜单词
     */
    int GIFT = 1;
    /**
     * 上麦 + 猜单词
     */
    int JOIN_AUTHOR = 3;
    /**
     * 猜单词
     */
    int GAME = 4;
}
