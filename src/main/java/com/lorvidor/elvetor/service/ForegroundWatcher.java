/*
 * Does not keep its Runnable; register and unregister accept a context and do nothing.
 */
package com.lorvidor.elvetor.service;

import android.content.Context;

public class ForegroundWatcher {
    public ForegroundWatcher(Runnable arg0) {
    }

    public void register(Context arg0) {
    }

    public void unregister(Context arg0) {
    }
}
