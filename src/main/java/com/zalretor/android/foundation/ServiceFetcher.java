/*
 * Looks up Android system services through one static Context; attachContext must run before
 * getSystemService, whose cast to T is unchecked.
 */
package com.zalretor.android.foundation;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ServiceFetcher {
    private static Context context;

    public static void attachContext(@NonNull Context app) {
        context = app;
    }

    public static <T> T getSystemService(@NonNull String service) {
        return (T) context.getSystemService(service);
    }
}
