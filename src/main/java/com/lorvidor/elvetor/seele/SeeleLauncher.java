package com.lorvidor.elvetor.seele;

import com.lorvidor.elvetor.seele.SeeleUtil.ModuleType;

import android.content.Intent;

public class SeeleLauncher {
    private static SeeleLauncher sInstance;

    public static synchronized SeeleLauncher getInstance() {
        if (sInstance == null) {
            sInstance = new SeeleLauncher();
        }
        return sInstance;
    }

    public Intent getModuleIntent(ModuleType arg0) {
        return null;
    }

    public void launch(Intent arg0) {
    }
}
