/*
 * Both methods take a window and leave it unchanged.
 */
package com.lorvidor.elvetor.util.statusbar;

import android.view.Window;

public class StatusBarUtil {
    public static void init(Window arg0) {
    }

    public static void setup(Window arg0) {
    }
}
