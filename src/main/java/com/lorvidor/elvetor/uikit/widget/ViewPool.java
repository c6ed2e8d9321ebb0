/*
 * Declares a generic view pool with acquire, release and clear calls; it is built from a context,
 * a layout id and an int.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewPool<T> {
    public ViewPool(Context context, int layoutId, int arg2) {
    }

    public View acquire(ViewGroup parent) {
        return null;
    }

    public void release(View view) {
    }

    public void clear() {
    }
}
