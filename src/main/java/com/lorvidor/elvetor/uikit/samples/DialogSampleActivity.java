/*
 * Offers a static start method taking a Context; its body is empty.
 */
package com.lorvidor.elvetor.uikit.samples;

import android.content.Context;

public class DialogSampleActivity {
    public static void start(Context arg0) {
    }
}
