/*
 * Offers a static setup call that takes a window and changes nothing.
 */
package com.lorvidor.elvetor.ui.feed;

import android.view.Window;

public class FeedWindowHelper {
    public static void setup(Window arg0) {
    }
}
