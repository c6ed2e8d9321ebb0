package com.lorvidor.elvetor.route;

import android.content.Intent;

public class LaunchRouteResolver {
    private static boolean pendingRoute;

    public Object resolve(Intent arg0) {
        return null; // GEN
    }

    public Object init() {
        return null; // GEN
    }

    public static boolean hasPendingRoute() {
        return pendingRoute;
    }
}
