/*
 * Offers a static start method taking a Context; its body is empty.
 */
package com.lorvidor.elvetor.uikit.samples;

import android.content.Context;

public class TabLayoutSampleActivity {
    public static void start(Context arg0) {
    }
}
