/*
 * init takes a Context and does nothing with it.
 */
package com.zalretor.live.core;

import android.content.Context;

public class LiveInit {
    public static void init(Context arg0) {
    }
}
