package com.lorvidor.elvetor.uhrn;

import android.service.notification.Adjustment.Keys;

public class RouteConstants {
    public static Object Keys; // GEN

    public static final String URL = "url"; // GEN
}
