package com.baidu.message.im.ui.material.widget.emojicon;

import android.view.View;

import com.baidu.message.im.ui.material.widget.emojicon.emoji.Emojicon;

/**
 * Where the emoji panel's taps go: one listener (the input bar) is registered at a time.
 */
public class EmojiconGridFragment {

    public interface EmojiconListener {
        void onEmojiconClicked(Emojicon emojicon);

        void onEmojiconBackspaceClicked(View v);
    }

    public static EmojiconListener listener;

    public static void register(EmojiconListener emojiconListener) {
        listener = emojiconListener;
    }

    public static void unregister() {
        listener = null;
    }
}
