package com.lorvidor.elvetor.log;

import android.content.Intent;

public class StartupReporter {
    public static void report(String arg0, String arg1, Intent arg2) {
    }
}
