/*
 * Declares one callback, onBackground, taking no arguments and returning nothing.
 */
package com.lorvidor.elvetor.uikit.dialog;

public interface BackgroundListener {
    void onBackground();
}
