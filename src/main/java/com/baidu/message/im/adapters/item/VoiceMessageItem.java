package com.baidu.message.im.adapters.item;

import android.view.LayoutInflater;

/**
 * A voice message from the other side; its bubble is marked while it plays.
 */
public class VoiceMessageItem extends OtherMessageItem {

    public VoiceMessageItem(LayoutInflater inflater) {
        super(inflater);
    }

    public void startPlaying() {
        contentView.setActivated(true);
    }

    public void stopPlaying() {
        contentView.setActivated(false);
    }
}
