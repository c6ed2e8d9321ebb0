package com.lorvidor.elvetor.seele;

import com.lorvidor.elvetor.seele.SeeleUtil.ModuleType;

import android.content.Context;
import android.content.Intent;

public class SeeleManager {
    private static SeeleManager sInstance;

    public static synchronized SeeleManager getInstance() {
        if (sInstance == null) {
            sInstance = new SeeleManager();
        }
        return sInstance;
    }

    public static SeeleManager get(Context arg0) {
        return null; // GEN
    }

    public Intent getModuleIntent(ModuleType arg0) {
        return null; // GEN
    }

    public void launchModule(Intent arg0) {
        // GEN
    }

    public void init(Context arg0) {
        // GEN
    }

    public void install() {
        // GEN
    }

    public void stop() {
        // GEN
    }
}
