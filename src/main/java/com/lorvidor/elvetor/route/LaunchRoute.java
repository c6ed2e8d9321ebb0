package com.lorvidor.elvetor.route;

import android.content.Context;
import android.content.Intent;

public class LaunchRoute {
    public static long getPushVid(Intent arg0) {
        return 0; // GEN
    }

    public void launch(Context arg0) {
        // GEN
    }
}
