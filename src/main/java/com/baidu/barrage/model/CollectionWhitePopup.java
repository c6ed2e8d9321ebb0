package com.baidu.barrage.model;

/** What the view reports when drawing fails, and the text scale that every barrage view shares. */
public class CollectionWhitePopup {
    public static float textScale = 1f;

    public final Throwable error;

    public CollectionWhitePopup(Throwable error) {
        this.error = error;
    }
}
