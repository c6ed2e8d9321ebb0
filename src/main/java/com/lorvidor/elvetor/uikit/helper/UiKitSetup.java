/*
 * Provides a static, argument-free init whose body performs no work.
 */
package com.lorvidor.elvetor.uikit.helper;

public class UiKitSetup {
    public static void init() {
    }
}
