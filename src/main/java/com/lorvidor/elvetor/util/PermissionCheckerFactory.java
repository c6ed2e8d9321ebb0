/*
 * Each call hands out a new PermissionChecker, which holds no state.
 */
package com.lorvidor.elvetor.util;

public class PermissionCheckerFactory {
    public static PermissionChecker get() {
        return new PermissionChecker();
    }
}
