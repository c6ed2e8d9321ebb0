/*
 * A lazily created singleton under the class lock; getLaunchIntent returns null for every module
 * type and launch ignores its intent, so callers must handle a null intent.
 */
package com.lorvidor.elvetor.seele;

import com.lorvidor.elvetor.seele.SeeleUtil.ModuleType;

import android.content.Intent;

public class SeeleModuleManager {
    private static SeeleModuleManager sInstance;

    public static synchronized SeeleModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new SeeleModuleManager();
        }
        return sInstance;
    }

    public Intent getLaunchIntent(ModuleType arg0) {
        return null;
    }

    public void launch(Intent arg0) {
    }
}
