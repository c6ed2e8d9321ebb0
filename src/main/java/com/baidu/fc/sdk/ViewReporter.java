/*
 * Static report entry point taking a source tag, a view and a position; its body is empty, so
 * calls have no effect.
 */
package com.baidu.fc.sdk;

import android.view.View;

public class ViewReporter {

    public static void report(String from, View view, int position) {
    }

}
