package com.lorvidor.elvetor.seele;

import com.lorvidor.elvetor.seele.SeeleUtil.ModuleType;

import android.content.Context;
import android.content.Intent;

public class SeeleManager {
    private static SeeleManager sInstance;

    private Context context;

    public static synchronized SeeleManager getInstance() {
        if (sInstance == null) {
            sInstance = new SeeleManager();
        }
        return sInstance;
    }

    /** The manager, bound to the application of {@code context}. */
    public static SeeleManager get(Context context) {
        SeeleManager manager = getInstance();
        manager.init(context);
        return manager;
    }

    public Intent getModuleIntent(ModuleType arg0) {
        return null;
    }

    public void launchModule(Intent arg0) {
    }

    public void init(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** Binds the base context of a process that is not the main one, before its application exists. */
    public void attach(Context base) {
        if (base != null) {
            this.context = base;
        }
    }

    public void install() {
    }

    /** Stops the module install that InstallService runs. */
    public void stop() {
        if (context != null) {
            context.stopService(new Intent(context, InstallService.class));
        }
    }
}
