/*
 * report's body is empty, so calls record nothing.
 */
package com.lorvidor.elvetor.log;

import android.content.Intent;

public class StartupReporter {
    public static void report(String networkMode, String startType, Intent intent) {
    }
}
