/*
 * addAccount takes a context and a string and performs no action.
 */
package com.lorvidor.elvetor.push;

import android.content.Context;

public class SyncAccountHelper {
    public void addAccount(Context context, String arg1) {
    }
}
