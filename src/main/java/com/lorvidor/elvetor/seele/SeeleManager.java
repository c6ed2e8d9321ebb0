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
        return null;
    }

    public Intent getModuleIntent(ModuleType arg0) {
        return null;
    }

    public void launchModule(Intent arg0) {
    }

    public void init(Context arg0) {
    }

    public void install() {
    }

    public void stop() {
    }
}
