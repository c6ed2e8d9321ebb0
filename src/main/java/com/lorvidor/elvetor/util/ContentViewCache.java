/*
 * Static take and clear calls for a content view; in this class take returns null.
 */
package com.lorvidor.elvetor.util;

import android.view.View;

public class ContentViewCache {
    public static View take() {
        return null;
    }

    public static void clear() {
    }
}
