package com.zalretor.emoji;

import com.zalretor.emoji.data.EmojiEntity;

/**
 * What the chat input bar tells its host: keyboard height, text changes, the buttons, an emoji
 * picked, a message to send, and the voice recording's course.
 */
public interface ChatInputCallback {

    /**
     * The keyboard's height, 0 when it closed.
     */
    void OnSoftPop(int height);

    void onInputChange(String text);

    void sendMsg(String content);

    void clickAddBtn();

    void clickGift();

    void clickEmojiBtn(boolean fromAudio);

    void clickEmoji(int position, EmojiEntity entity, boolean fromRecent);

    void recordStart();

    void recordCancel(boolean cancel);

    void recordFinish(int time, String url);

    void recordShortCancel();

    void recordError(int code);

    void mayCancel();

    void mayRecover();
}
