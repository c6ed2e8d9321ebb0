/*
 * Names the list-item layout for each kind of chat row. Each constant is an Android layout
 * resource id, so ChatMessage.layoutType stores a resource id directly. Text, lyric, voice,
 * notice, image and gif each have both a self variant and an incoming variant.
 */
package com.lorvidor.elvetor.chatgroup.model;

import androidx.annotation.LayoutRes;

import com.lorvidor.elvetor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files, so only the int constants are used at
 * run time.
 */
@Retention(value=RetentionPolicy.SOURCE)
public @interface ChatType {
    @LayoutRes
    int TYPE_SELF_TEXT = R.layout.chat_item_self_text;
    @LayoutRes
    int TYPE_SELF_LYRIC = R.layout.chat_item_self_lyric;
    @LayoutRes
    int TYPE_TEXT = R.layout.chat_item_text;
    @LayoutRes
    int TYPE_SELF_VOICE = R.layout.chat_item_self_voice;
    @LayoutRes
    int TYPE_VOICE = R.layout.chat_item_voice;
    @LayoutRes
    int TYPE_LYRIC = R.layout.chat_item_voice_background;
    @LayoutRes
    int TYPE_TIME = R.layout.chat_item_time;
    @LayoutRes
    int TYPE_TIPS = R.layout.chat_item_tips;
    @LayoutRes
    int TYPE_EMPTY = R.layout.chat_item_empty;
    @LayoutRes
    int TYPE_RED_PACKET = R.layout.chat_item_red_packet;
    @LayoutRes
    int TYPE_NOTICE = R.layout.chat_item_message_notice;
    @LayoutRes
    int TYPE_SELF_NOTICE = R.layout.chat_item_self_message_notice;
    @LayoutRes
    int TYPE_SELF_IMAGE = R.layout.chat_item_self_image;
    @LayoutRes
    int TYPE_IMAGE = R.layout.chat_item_image;
    @LayoutRes
    int TYPE_SELF_GIF = R.layout.chat_item_self_gif;
    @LayoutRes
    int TYPE_GIF = R.layout.chat_item_gif;
    @LayoutRes
    int TYPE_LIKE_TIPS = R.layout.chat_item_like_tips;
    @LayoutRes
    int TYPE_SUPPORT = R.layout.chat_item_support;
}
