package com.zalretor.emoji;

import com.zalretor.emoji.data.EmojiEntity;

/**
 * A ChatInputCallback that ignores everything; hosts override what they need.
 */
public class InputImpAdapter implements ChatInputCallback {

    @Override
    public void OnSoftPop(int height) {
    }

    @Override
    public void onInputChange(String text) {
    }

    @Override
    public void sendMsg(String content) {
    }

    @Override
    public void clickAddBtn() {
    }

    @Override
    public void clickGift() {
    }

    @Override
    public void clickEmojiBtn(boolean fromAudio) {
    }

    @Override
    public void clickEmoji(int position, EmojiEntity entity, boolean fromRecent) {
    }

    @Override
    public void recordStart() {
    }

    @Override
    public void recordCancel(boolean cancel) {
    }

    @Override
    public void recordFinish(int time, String url) {
    }

    @Override
    public void recordShortCancel() {
    }

    @Override
    public void recordError(int code) {
    }

    @Override
    public void mayCancel() {
    }

    @Override
    public void mayRecover() {
    }
}
