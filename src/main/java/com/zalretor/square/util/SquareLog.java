package com.zalretor.square.util;

import android.util.Log;

/**
 * The square's debug log, under the tag "square_" + the topic.
 */
public class SquareLog {

    public static void d(String topic, String message) {
        Log.d("square_" + topic, String.valueOf(message));
    }
}
