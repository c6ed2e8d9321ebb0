/*
 * show returns without displaying anything and keeps no state.
 */
package com.lorvidor.elvetor.startup.model;

public class StartupPopup {
    public void show() {
    }
}
