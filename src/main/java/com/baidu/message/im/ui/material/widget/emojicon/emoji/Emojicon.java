package com.baidu.message.im.ui.material.widget.emojicon.emoji;

/**
 * One emoji of the emoji panel: the text it inserts.
 */
public class Emojicon {
    public String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji of a Unicode code point. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
