/*
 * Holds a static AppInfo field and hands it out through the static getter getContext.
 */
package com.lorvidor.elvetor.commonlib;

public class AppInfo {
    private static com.lorvidor.elvetor.commonlib.AppInfo context;

    public static com.lorvidor.elvetor.commonlib.AppInfo getContext() {
        return context;
    }
}
