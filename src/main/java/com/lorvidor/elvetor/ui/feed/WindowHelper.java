/*
 * A static setup call that accepts a window and makes no change to it.
 */
package com.lorvidor.elvetor.ui.feed;

import android.view.Window;

public class WindowHelper {
    public static void setup(Window arg0) {
    }
}
