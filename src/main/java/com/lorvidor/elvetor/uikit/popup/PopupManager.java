/*
 * Creates one shared instance lazily, under the class lock, so threads calling first at the same
 * time get the same object. dismiss has an empty body.
 */
package com.lorvidor.elvetor.uikit.popup;

public class PopupManager {
    private static PopupManager sInstance;

    public static synchronized PopupManager getInstance() {
        if (sInstance == null) {
            sInstance = new PopupManager();
        }
        return sInstance;
    }

    public void dismiss() {
    }
}
