/*
 * Lazily creates one shared instance under the class lock; init accepts a context but stores
 * nothing, so calling it again has no effect.
 */
package com.lorvidor.elvetor.qq;

import android.content.Context;

public class QqShareManager {
    private static QqShareManager sInstance;

    public static synchronized QqShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new QqShareManager();
        }
        return sInstance;
    }

    public void init(Context arg0) {
    }
}
