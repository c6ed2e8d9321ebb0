package com.baidu.message.im.adapters.item;

import android.view.LayoutInflater;

/**
 * A voice message the user sent; its bubble is marked while it plays.
 */
public class AudioMessageItem extends MeMessageItem {

    public AudioMessageItem(LayoutInflater inflater) {
        super(inflater);
    }

    public void startPlaying() {
        contentView.setActivated(true);
    }

    public void stopPlaying() {
        contentView.setActivated(false);
    }
}
