/*
 * Entry point to the main-app bridge; each get call returns whatever MainAppBridge.create returns.
 */
package com.lorvidor.elvetor.util;

public class AppInfo {
    public static MainAppBridge get() {
        return MainAppBridge.create();
    }
}
