/*
 * Page start and end hooks taking a context; both bodies do nothing.
 */
package com.lorvidor.elvetor.base;

import android.content.Context;

public class MobClickProxy {
    public void onPageEnd(Context arg0) {
    }

    public void onPageStart(Context arg0) {
    }
}
